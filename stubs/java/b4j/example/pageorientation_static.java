/*
 * Stand-in for the jPrinting library's PageOrientation constants: the portrait orientation, held as
 * the javafx.print enum itself.
 */
package b4j.example;

import javafx.print.PageOrientation;

public class pageorientation_static {
	public static PageOrientation _portrait;

	public static String _process_globals() {
		_portrait = PageOrientation.PORTRAIT;
		return "";
	}
}
