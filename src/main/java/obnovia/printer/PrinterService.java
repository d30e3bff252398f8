/*
 * Binds the device's printer service and forwards print calls to its proxy, always with the same
 * printerCallback. The fields are public and filled from outside: context and connection before
 * bind(), while printer stays null until PrinterServiceConnection sets it, so init and
 * printBarCode need a connected service.
 */
package obnovia.printer;

import callback.ServiceCallback;

import printer.PrinterProxy;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

/** The device's printer service as one "start" binds it. */
public class PrinterService {
    /** Package and action of the device's printer service. */
    public static final String SERVICE_PACKAGE = "printer.service";
    public static final String SERVICE_ACTION = "printer.service.PRINTER";

    public PrinterProxy printer;
    public PrinterCallback printerCallback;
    public ServiceConnection connection;
    public Context context;
    public ServiceCallback serviceCallback;

    public void bind() {
        // setPackage makes the intent explicit, which bindService requires from Android 5.0;
        // BIND_AUTO_CREATE creates the service if it isn't running.
        Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void init() throws RemoteException {
        printer.printerInit(printerCallback);
    }

    public void printBarCode(String data) throws RemoteException {
        printer.printBarCode(data, printerCallback);
    }
}
