/*
 * Robolectric tests that drive ObnoviaPrinterPlugin as the engine would: the messenger is the
 * handlers map, so each test pulls the method and event handlers out by channel name and calls
 * them directly. Printing is checked through PrinterProxy.paper, the static roll the proxy appends
 * one line to per call. Calls made before the service connects answer the not-connected error;
 * start() sends "start" and then idles the main looper so the bind's connection callback runs.
 */
package obnovia.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import printer.PrinterProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ObnoviaPrinterPluginTest {
    /**
     * The not-connected error as call() renders it, "code: message".
     */
    private static final String NOT_CONNECTED = "PLUGIN_ERROR: Serviço não conectado. Chame start() primeiro.";
    /**
     * A base64 PNG that the tests expect to print as a 2x3 bitmap.
     */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAADCAIAAAA2iEnWAAAAEElEQVR4nGP4z8AARAwoFABE0AX7pM/egAAAAABJRU5ErkJggg==";

    /**
     * Channel name to handler, filled through the messenger lambda given at attach.
     */
    private final Map<String, Object> handlers = new HashMap<>();
    /**
     * Every event sent to the listener, in order.
     */
    private final List<Object> events = new ArrayList<>();
    private final ObnoviaPrinterPlugin plugin = new ObnoviaPrinterPlugin();

    @Before
    public void attach() {
        // paper is static, so lines from an earlier test would otherwise still be on it.
        PrinterProxy.paper.clear();
        // The messenger is handlers::put, so each handler the plug-in registers lands in the map
        // under its channel name.
        plugin.d(new E.c_2(RuntimeEnvironment.getApplication(), (W.f_2) handlers::put));
        ((W.h_2) handlers.get("obnovia_printer/events")).f(events::add);
    }

    /** The answer to one call, "CODE: message" for an error. */
    private Object call(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        // Reads key, value pairs, e.g. ("text", "early") gives {text=early}; an odd count throws
        // ArrayIndexOutOfBoundsException at i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // A one-slot array lets the anonymous result write back; the handler must answer before b
        // returns, or this stays null.
        Object[] answer = new Object[1];
        ((W.l_2) handlers.get("obnovia_printer/methods")).b(new E.c_2(method, arguments), new V.j_2() {
            public void c(Object value) {
                answer[0] = value;
            }

            public void a(String code, String message, Object details) {
                // Errors become a string so tests compare them like answers; details are dropped.
                answer[0] = code + ": " + message;
            }

            public void b() {
                // The fixed marker unknownMethodIsNotImplemented expects.
                answer[0] = "not implemented";
            }
        });
        return answer[0];
    }

    /** Starts the service and lets the main looper deliver its connection. */
    private void start() {
        // start answers true at once; the connection only arrives when the looper is idled.
        assertEquals(true, call("start"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPaper(String... lines) {
        // Compares the whole roll, so extra lines fail too; no arguments means nothing was
        // printed.
        assertEquals(Arrays.asList(lines), PrinterProxy.paper);
    }

    @Test
    public void startConnectsAndTellsTheListener() {
        assertEquals(NOT_CONNECTED, call("printText", "text", "early"));
        assertEquals(true, call("start"));
        // Still refused: start has answered, but the connection waits for the looper.
        assertEquals(NOT_CONNECTED, call("printerInit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, call("isConnected"));
        // Exactly one event, true, from the connection callback.
        assertEquals(Arrays.asList(true), events);
        // The refused calls printed nothing.
        assertPaper();
    }

    @Test
    public void stopDisconnectsOnlyAStartedService() {
        start();
        assertEquals(true, call("stop"));
        assertEquals(false, call("isConnected"));
        // stop unbound exactly one connection from the application.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        // A second stop answers false, as the service is no longer started.
        assertEquals(false, call("stop"));
    }

    @Test
    public void printsText() {
        start();
        assertEquals(true, call("printText", "text", "Obnovia"));
        // No text argument prints an empty line, the "" expected below.
        call("printText");
        // The attributes map prints as its toString, giving "TOTAL {bold=1}".
        call("printTextWithAttributes", "text", "TOTAL", "attributes", Map.of("bold", 1));
        // Columns are joined with " | " and followed by the attributes list.
        call("printColumnsTextWithAttributes", "columns", Arrays.asList("Item", "Qtd"),
                "attributes", Arrays.asList(Map.of("width", 20), Map.of("width", 10)));
        assertPaper("Obnovia", "", "TOTAL {bold=1}", "Item | Qtd [{width=20}, {width=10}]");
    }

    @Test
    public void printsInitQrCodeAndBarcode() {
        start();
        assertEquals(true, call("printerInit"));
        assertEquals(true, call("printQRCode", "text", "https://example.com"));
        assertEquals(true, call("printBarCode", "text", "789"));
        // One printerInit call puts two [init] lines on the roll; start alone prints none, as
        // printsText shows.
        assertPaper("[init]", "[init]", "[qr https://example.com]", "[barcode 789]");
    }

    @Test
    public void printsBase64BitmapsAndRefusesEmptyOnes() {
        start();
        assertEquals(true, call("printBase64Bitmap", "base64", PNG));
        assertEquals(true, call("printBase64Bitmap", "base64", PNG, "attributes", Map.of("align", 1)));
        // An empty string and a missing base64 argument both give INVALID_IMAGE and print nothing.
        assertEquals("INVALID_IMAGE: base64 inválido", call("printBase64Bitmap", "base64", ""));
        assertEquals("INVALID_IMAGE: base64 inválido", call("printBase64Bitmap"));
        assertPaper("[bitmap 2x3]", "[bitmap 2x3] {align=1}");
    }

    @Test
    public void feedsPaperAndSetsSpeed() {
        start();
        assertEquals(true, call("wrapPaper"));
        call("wrapPaper", "lines", 1);
        assertEquals(true, call("stepWrapPaper"));
        assertEquals(true, call("setPrinterSpeed"));
        String notInteger = (String) call("wrapPaper", "lines", "2");
        // A String for lines fails a cast and comes back as PLUGIN_ERROR carrying the exception's
        // message; nothing is printed.
        assertTrue(notInteger.startsWith("PLUGIN_ERROR: class java.lang.String cannot be cast"));
        assertPaper("", "", "", "", "[step 200]", "[speed 1]");
    }

    @Test
    public void answersThePrintersReadings() throws Exception {
        start();
        // The proxy's readings don't depend on the binder, so a fresh one gives the expected
        // answers.
        PrinterProxy printer = new PrinterProxy(null);
        assertEquals(printer.getFirmwareVersion(), call("getFirmwareVersion"));
        assertEquals(printer.getBootloaderVersion(), call("getBootloaderVersion"));
        assertEquals(printer.printerTemperature(null), call("printerTemperature"));
        assertEquals(printer.printerHasPaper(null), call("printerHasPaper"));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // A method the plug-in doesn't handle answers not implemented, even with no connection.
        assertEquals("not implemented", call("cut"));
    }

    @Test
    public void cancelStopsEventsAndDetachClearsHandlers() {
        ((W.h_2) handlers.get("obnovia_printer/events")).e();
        start();
        // The listener was cancelled first, so connecting sends no event.
        assertEquals(Arrays.asList(), events);
        // plugin.a(null) is expected to clear both channels, which the messenger records as null
        // entries.
        plugin.a(null);
        assertNull(handlers.get("obnovia_printer/methods"));
        assertNull(handlers.get("obnovia_printer/events"));
    }
}
