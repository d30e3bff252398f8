/*
 * Stores the printer service's connection state on the plug-in and, when the plug-in has an event
 * sink, passes the new state to it; PrinterServiceConnection calls this with true on connect and
 * false on disconnect.
 */
package callback;

import obnovia.printer.ObnoviaPrinterPlugin;

/** Tells the plug-in, and its event listener, whether the printer service is connected. */
public class ServiceCallback {
    public final int id;
    private final ObnoviaPrinterPlugin plugin;

    public ServiceCallback(int id, ObnoviaPrinterPlugin plugin) {
        this.id = id;
        this.plugin = plugin;
    }

    public void onConnectionChanged(boolean connected) {
        plugin.connected = connected;
        if (plugin.eventSink != null) {
            plugin.eventSink.a(connected);
        }
    }
}
