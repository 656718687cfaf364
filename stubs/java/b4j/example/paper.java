/*
 * Stand-in for the jPrinting library class Paper: wraps a javafx.print.Paper.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import javafx.print.Paper;

public class paper {
	public BA ba;
	public Paper paper;

	public String _initialize(BA ba) {
		this.ba = ba;
		return "";
	}
}
