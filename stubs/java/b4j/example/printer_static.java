/*
 * Stand-in for the jPrinting library's Printer statics: the default printer.
 */
package b4j.example;

import javafx.print.Printer;

public class printer_static {
	public static String _process_globals() {
		return "";
	}

	public static printer _getdefaultprinter() {
		printer p = new printer();
		p.printer = Printer.getDefaultPrinter();
		return p;
	}
}
