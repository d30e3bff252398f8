// Stand-in for the device's printer service as the plug-in reaches it through the bound binder:
// the device cannot run here, so each call prints one line onto a paper roll.
package printer;

import obnovia.printer.PrinterCallback;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrinterProxy {
    /** Everything printed, a line per call. */
    public static final List<String> paper = new ArrayList<>();

    private final IBinder binder;

    public PrinterProxy(IBinder binder) {
        this.binder = binder;
    }

    /**
     * Every call here ignores the binder and its callback and only appends to paper, where the
     * device's service receives the call and the callback through the binder.
     */
    public void printerInit(PrinterCallback callback) throws RemoteException {
        paper.add("[init]");
    }

    public void printText(String text, PrinterCallback callback) throws RemoteException {
        paper.add(text);
    }

    public void printTextWithAttributes(String text, Map<String, Object> attributes, PrinterCallback callback)
            throws RemoteException {
        paper.add(text + " " + attributes);
    }

    public void printColumnsTextWithAttributes(String[] columns, List<Map<String, Object>> attributes,
            PrinterCallback callback) throws RemoteException {
        paper.add(String.join(" | ", columns) + " " + attributes);
    }

    public void printQRCode(String text, PrinterCallback callback) throws RemoteException {
        paper.add("[qr " + text + "]");
    }

    public void printBarCode(String data, PrinterCallback callback) throws RemoteException {
        paper.add("[barcode " + data + "]");
    }

    public void printBitmap(Bitmap bitmap, PrinterCallback callback) throws RemoteException {
        paper.add("[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
    }

    public void printBitmapWithAttributes(Bitmap bitmap, Map<String, Object> attributes, PrinterCallback callback)
            throws RemoteException {
        paper.add("[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "] " + attributes);
    }

    public void wrapPaper(int lines, PrinterCallback callback) throws RemoteException {
        for (int i = 0; i < lines; i++) {
            paper.add("");
        }
    }

    public void stepWrapPaper(int steps, PrinterCallback callback) throws RemoteException {
        paper.add("[step " + steps + "]");
    }

    public void setPrinterSpeed(int level, PrinterCallback callback) throws RemoteException {
        paper.add("[speed " + level + "]");
    }

    /**
     * Fixed readings here and below (40 and true), where a device reports its own.
     */
    public String getFirmwareVersion() throws RemoteException {
        return "stand-in firmware 1.0";
    }

    public String getBootloaderVersion() throws RemoteException {
        return "stand-in bootloader 1.0";
    }

    public int printerTemperature(PrinterCallback callback) throws RemoteException {
        return 40;
    }

    public boolean printerHasPaper(PrinterCallback callback) throws RemoteException {
        return true;
    }
}
