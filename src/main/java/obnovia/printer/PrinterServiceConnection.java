/*
 * Android calls back on the main thread once bind() connects: the binder is wrapped in a
 * PrinterProxy stored on the PrinterService, then true goes to its ServiceCallback, and a lost
 * connection reports false.
 */
package obnovia.printer;

import printer.PrinterProxy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Joins one PrinterService to the bound printer and reports the connection to its callback. */
public class PrinterServiceConnection implements ServiceConnection {
    private final PrinterService service;

    public PrinterServiceConnection(PrinterService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Set before reporting, so whatever reacts to true already finds the printer;
        // serviceCallback must be set beforehand.
        service.printer = new PrinterProxy(binder);
        service.serviceCallback.onConnectionChanged(true);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service.serviceCallback.onConnectionChanged(false);
    }
}
