/*
 * Each input line is split at the first whitespace run into a method name and optional JSON, which
 * fromJson turns into the Map and List forms the plug-in reads, and is handed to the method
 * handler with a result that prints the answer. The main looper is idled after every call so a
 * start's connection arrives before the next line. At the end the plug-in is given a(null) and the
 * printed roll is dumped.
 */
package obnovia.printer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import printer.PrinterProxy;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Plays the Flutter engine's part: attaches the plug-in, listens on its events and hands it each
 * call of the file named by the system property "calls", one a line: the method name and,
 * optionally, its arguments as a JSON object.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterExample {
    @Test
    public void run() throws Exception {
        Map<String, Object> handlers = new HashMap<>();
        // handlers::put records each channel's handler so it can be fetched below.
        W.f_2 messenger = handlers::put;
        ObnoviaPrinterPlugin plugin = new ObnoviaPrinterPlugin();
        plugin.d(new E.c_2(RuntimeEnvironment.getApplication(), messenger));
        ((W.h_2) handlers.get("obnovia_printer/events")).f(event -> System.out.println("event: " + event));
        W.l_2 methods = (W.l_2) handlers.get("obnovia_printer/methods");

        // Without the property the path is example/calls.txt from the working directory; a missing
        // file throws and fails the run.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // The limit of 2 keeps spaces inside the JSON, e.g. printText {"text": "a b"} gives
            // "printText" and the whole object.
            String[] parts = line.split("\\s+", 2);
            // A line with no JSON passes null arguments; malformed JSON throws JSONException and
            // stops the run.
            Object arguments = parts.length > 1 ? fromJson(new JSONObject(parts[1])) : null;
            methods.b(new E.c_2(parts[0], arguments), new V.j_2() {
                public void c(Object answer) {
                    System.out.println(parts[0] + " -> " + answer);
                }

                public void a(String code, String message, Object details) {
                    System.out.println(parts[0] + " -> error " + code + ": " + message);
                }

                public void b() {
                    System.out.println(parts[0] + " -> not implemented");
                }
            });
            // Lets the connection from a start line arrive before the next call is made.
            shadowOf(Looper.getMainLooper()).idle();
        }
        plugin.a(null);
        System.out.println("paper:");
        // paper holds every line the proxy printed, since its list is static.
        PrinterProxy.paper.forEach(System.out::println);
    }

    /** Objects and arrays become Map and List, as the engine's codec gives them. */
    static Object fromJson(Object value) throws Exception {
        // Converts recursively, so nested objects and arrays become nested Maps and Lists.
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fromJson(((JSONArray) value).get(i)));
            }
            return list;
        }
        // JSONObject.NULL marks a JSON null; other scalars pass as org.json parsed them, so
        // {"lines": 2} gives an Integer.
        return value == JSONObject.NULL ? null : value;
    }
}
