package obnovia.printer;

/** The callback that print calls hand to the printer. */
public interface PrinterCallback {
}
