/*
 * Stand-in for the jPrinting library's Paper constants: the A4 paper.
 */
package b4j.example;

import javafx.print.Paper;

public class paper_static {
	public static paper _a4;

	public static String _process_globals() {
		_a4 = new paper();
		_a4.paper = Paper.A4;
		return "";
	}
}
