/*
 * Stand-in for the jPrinting library's PrinterJob statics: creates a job on the default printer.
 */
package b4j.example;

import javafx.print.PrinterJob;

public class printerjob_static {
	public static String _process_globals() {
		return "";
	}

	public static printerjob _createprinterjob() {
		printerjob j = new printerjob();
		j.job = PrinterJob.createPrinterJob();
		return j;
	}
}
