/*
 * Stand-in for the jPrinting library class Printer: wraps a javafx.print.Printer and makes its page
 * layouts.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import javafx.print.PageOrientation;
import javafx.print.Printer;

public class printer {
	public BA ba;
	public Printer printer;

	public String _initialize(BA ba) {
		this.ba = ba;
		return "";
	}

	/** A page layout of this printer; marginType names a Printer.MarginType, e.g. "HARDWARE_MINIMUM". */
	public pagelayout _createpagelayout2(paper paper, PageOrientation orientation, String marginType) {
		pagelayout layout = new pagelayout();
		layout.layout = printer.createPageLayout(paper.paper, orientation, Printer.MarginType.valueOf(marginType));
		return layout;
	}
}
