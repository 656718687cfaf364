/*
 * Stand-in for the jPrinting library class PageLayout: wraps a javafx.print.PageLayout.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import javafx.print.PageLayout;

public class pagelayout {
	public BA ba;
	public PageLayout layout;

	public String _initialize(BA ba) {
		this.ba = ba;
		return "";
	}

	public double _getprintablewidth() {
		return layout.getPrintableWidth();
	}

	public double _getprintableheight() {
		return layout.getPrintableHeight();
	}
}
