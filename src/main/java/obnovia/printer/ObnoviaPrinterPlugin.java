/*
 * Routes named commands from a method channel to a PrinterService and replies through the result
 * object, with an error code on failure. Attaching (d) builds the method and event channel objects
 * over one messenger and registers this instance on both. Detaching (a) clears them and unbinds
 * any service. Commands in b share two fields: printerService, created by "start", and the
 * connected flag; checkConnected needs both before any print or query. Exceptions that escape a
 * case are answered as PLUGIN_ERROR with their message, and f and e keep or drop the event sink.
 */
package obnovia.printer;

import callback.ServiceCallback;

import V.j_2;

import W.f_2;
import W.g_2;
import W.h_2;
import W.l_2;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObnoviaPrinterPlugin implements S.a_2, l_2, h_2, T.a_2 {
    public I.a_2 methodChannel;
    public F.b_2 eventChannel;
    public Context context;
    public g_2 eventSink;
    public PrinterService printerService;
    /**
     * Starts false and is reset to false by stop and by detach; checkConnected requires it true
     * together with a non-null printerService.
     */
    public boolean connected = false;

    /**
     * One instance, built with this plugin, is handed to every PrinterService that start creates,
     * so a service replaced by a later start gets the same object.
     */
    public final ServiceCallback serviceCallback = new ServiceCallback(1, this);

    @Override
    public void d(E.c_2 binding) {
        // The context is kept for the PrinterService that start builds; the messenger comes from
        // binding.d and both channels share it.
        context = (Context) binding.c;
        f_2 messenger = (f_2) binding.d;
        methodChannel = new I.a_2(messenger, "obnovia_printer/methods");
        // After this, b receives the method calls; a passes null to remove the handler again.
        methodChannel.h(this);
        
        eventChannel = new F.b_2(messenger, "obnovia_printer/events");
        eventChannel.k(this);
    }

    /**
     * Releases the handlers and fields, and unbinds a started service as "stop" does.
     */
    @Override
    public void a(E.c_2 binding) {
        if (printerService != null) {
            printerService.context.unbindService(printerService.connection);
            printerService = null;
            connected = false;
        }
        // Both channel fields are dereferenced here, so a assumes d ran first; otherwise it throws
        // NullPointerException.
        methodChannel.h(null);
        eventChannel.k(null);
        methodChannel = null;
        eventChannel = null;
        // With context null, a start before the next d would give the new PrinterService a null
        // context.
        context = null;
    }

    @Override
    public void b(E.c_2 call, j_2 result) {
        try {
            // Switching on a null method name throws NullPointerException, which the outer catch
            // answers as PLUGIN_ERROR like any other escaped exception.
            switch ((String) call.c) {
                case "start":
                    // Nothing in this case sets connected. Commands guarded by checkConnected keep
                    // failing until it becomes true, even though start already answered true.
                    // A service bound by an earlier start is unbound first.
                    if (printerService != null) printerService.context.unbindService(printerService.connection);
                    // The connection wraps the service it belongs to, and the shared
                    // serviceCallback is set before bind() is called; printerCallback is set to
                    // null and is what the print calls below pass on.
                    PrinterService service = new PrinterService();
                    service.printerCallback = null;
                    service.connection = new PrinterServiceConnection(service);
                    service.context = context;
                    service.serviceCallback = serviceCallback;
                    printerService = service;
                    printerService.bind();
                    // true only means bind() returned without throwing; readiness is what
                    // isConnected reports.
                    result.c(true);
                    break;

                case "stop":
                    if (printerService != null) {
                        // Unbind errors are logged and ignored, so stop still clears the service
                        // and answers true; a second stop then finds no service and answers false.
                        try {
                            Log.d("PrinterSample", "OnPrinterStop");
                            printerService.context.unbindService(printerService.connection);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        printerService = null;
                        connected = false;
                        result.c(true);
                    } else {
                        result.c(false);
                    }
                    break;

                case "isConnected":
                    // Reports the flag alone, without looking at printerService.
                    result.c(connected);
                    break;

                case "printerInit":
                    // Every command from here down begins with checkConnected; its
                    // IllegalStateException reaches the outer catch and is answered as
                    // PLUGIN_ERROR with its message.
                    checkConnected();
                    printerService.init();
                    result.c(true);
                    break;

                case "printText":
                    checkConnected();
                    // A missing text argument prints an empty string instead of failing.
                    String text = (String) call.i("text");
                    if (text == null) text = "";
                    // Print failures are rethrown to the outer catch and answer PLUGIN_ERROR.
                    try {
                        printerService.printer.printText(text, printerService.printerCallback);
                    } catch (Exception e) {
                        throw e;
                    }
                    result.c(true);
                    break;

                case "printTextWithAttributes":
                    checkConnected();
                    String textAttr = (String) call.i("text");
                    Map<String, Object> attributes = (Map<String, Object>) call.i("attributes");
                    if (textAttr == null) textAttr = "";
                    // Missing attributes become an empty map, so the printer always receives a
                    // non-null map.
                    if (attributes == null) attributes = new HashMap<>();
                    try {
                        printerService.printer.printTextWithAttributes(textAttr, attributes, printerService.printerCallback);
                    } catch (Exception e) {
                        throw e;
                    }
                    result.c(true);
                    break;

                case "printColumnsTextWithAttributes":
                    checkConnected();
                    List<String> columnsList = (List<String>) call.i("columns");
                    List<Map<String, Object>> attributesList = (List<Map<String, Object>>) call.i("attributes");
                    // Missing columns become an empty array, while attributesList is passed on as
                    // it came, possibly null.
                    String[] columns = columnsList != null ? 
                        columnsList.toArray(new String[0]) : 
                        new String[0];
                    try {
                        printerService.printer.printColumnsTextWithAttributes(columns, attributesList, printerService.printerCallback);
                    } catch (Exception e) {
                        throw e;
                    }
                    result.c(true);
                    break;

                case "printQRCode":
                    checkConnected();
                    String qrText = (String) call.i("text");
                    if (qrText == null) qrText = "";
                    try {
                        // The printer is initialised again before each QR code, which plain text
                        // printing does not do.
                        printerService.init();
                        printerService.printer.printQRCode(qrText, printerService.printerCallback);
                    } catch (Exception e) {
                        throw e;
                    }
                    result.c(true);
                    break;

                case "printBarCode":
                    checkConnected();
                    String barCode = (String) call.i("text");
                    if (barCode == null) barCode = "";
                    // Goes through PrinterService's own printBarCode rather than the printer
                    // object; anything it throws reaches the outer catch.
                    printerService.printBarCode(barCode);
                    result.c(true);
                    break;

                case "printBase64Bitmap":
                    checkConnected();
                    String base64 = (String) call.i("base64");
                    Map<String, Object> bitmapAttributes = (Map<String, Object>) call.i("attributes");
                    android.graphics.Bitmap bitmap = null;
                    try {
                        // Null or empty input, an IllegalArgumentException from Base64.decode, or
                        // bytes BitmapFactory cannot decode (it returns null) all leave bitmap
                        // null and answer INVALID_IMAGE; checkConnected runs first, so a
                        // disconnected state is reported before a bad image.
                        if (base64 != null && !base64.isEmpty()) {
                            byte[] decoded = 
                                android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
                            bitmap = android.graphics.BitmapFactory.decodeByteArray(decoded, 0, 
                                decoded.length);
                        }
                    } catch (Exception e) {
                        bitmap = null;
                    }
                    if (bitmap == null) {
                        result.a("INVALID_IMAGE", "base64 inválido", null);
                        break;
                    }
                    // Any attributes map, even an empty one, selects the attribute print; only a
                    // missing map falls back to printBitmap.
                    if (bitmapAttributes != null) {
                        try {
                            printerService.printer.printBitmapWithAttributes(bitmap, bitmapAttributes, printerService.printerCallback);
                        } catch (Exception e) {
                            throw e;
                        }
                    } else {
                        try {
                            printerService.printer.printBitmap(bitmap, printerService.printerCallback);
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                    result.c(true);
                    break;

                case "wrapPaper":
                    checkConnected();
                    // Absent arguments take defaults: 3 lines here, 200 steps in stepWrapPaper and
                    // level 1 in setPrinterSpeed; a value that is not an Integer fails the cast
                    // and answers PLUGIN_ERROR.
                    Integer wrapLines = (Integer) call.i("lines");
                    try {
                        printerService.printer.wrapPaper(wrapLines != null ? wrapLines : 3, printerService.printerCallback);
                    } catch (Exception e) {
                        throw e;
                    }
                    result.c(true);
                    break;

                case "stepWrapPaper":
                    checkConnected();
                    Integer steps = (Integer) call.i("steps");
                    try {
                        printerService.printer.stepWrapPaper(steps != null ? steps : 200, printerService.printerCallback);
                    } catch (Exception e) {
                        throw e;
                    }
                    result.c(true);
                    break;

                case "setPrinterSpeed":
                    checkConnected();
                    Integer level = (Integer) call.i("level");
                    try {
                        printerService.printer.setPrinterSpeed(level != null ? level : 1, printerService.printerCallback);
                    } catch (Exception e) {
                        throw e;
                    }
                    result.c(true);
                    break;

                case "getFirmwareVersion":
                    checkConnected();
                    // Only RemoteException is swallowed, answering an empty string; other
                    // exceptions still reach the outer catch.
                    String firmware = "";
                    try {
                        firmware = printerService.printer.getFirmwareVersion();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    result.c(firmware);
                    break;

                case "getBootloaderVersion":
                    checkConnected();
                    // Same fallback as getFirmwareVersion: an empty string when the remote call
                    // throws RemoteException.
                    String bootloader = "";
                    try {
                        bootloader = printerService.printer.getBootloaderVersion();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    result.c(bootloader);
                    break;

                case "printerTemperature":
                    checkConnected();
                    // -1 is answered when the remote call throws RemoteException, so the caller
                    // cannot tell it apart from a reported -1.
                    int temperature = -1;
                    try {
                        temperature = printerService.printer.printerTemperature(printerService.printerCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    result.c(temperature);
                    break;

                case "printerHasPaper":
                    checkConnected();
                    // A failed call answers PLUGIN_ERROR, not false as with no paper.
                    boolean hasPaper = false;
                    try {
                        hasPaper = printerService.printer.printerHasPaper(printerService.printerCallback);
                    } catch (RemoteException e) {
                        throw e;
                    }
                    result.c(hasPaper);
                    break;

                default:
                    result.b();
                    break;
            }
        } catch (Throwable t) {
            // call.c may be null here when the switch failed on a missing name, and t.getMessage()
            // can also be null, for example for a bare NullPointerException.
            Log.e("ObnoviaPrinterPlugin", "Erro no método " + call.c, t);
            result.a("PLUGIN_ERROR", t.getMessage(), null);
        }
    }

    /**
     * Used by every printer command in b; a service object alone is not enough, the connected flag
     * must also be true.
     */
    public void checkConnected() {
        if (printerService == null || !connected) {
            throw new IllegalStateException("Serviço não conectado. Chame start() primeiro.");
        }
    }

    // Keeps the event sink while a listener is attached to the event channel.
    @Override
    public void f(g_2 sink) {
        eventSink = sink;
    }

    @Override
    public void c() {
    }

    /**
     * Left empty, as is g: the plugin keeps nothing from the N.d_2 binding.
     */
    @Override
    public void h(N.d_2 binding) {
    }

    @Override
    public void e() {
        // Drops the sink kept by f.
        eventSink = null;
    }

    @Override
    public void g(N.d_2 binding) {
    }

    @Override
    public void i() {
    }
}
