/*
 * Stand-in for the B4XCollections library module: the program only runs its process globals, and it
 * has none to set up.
 */
package b4j.matrixelfat;

public class b4xcollections {
	public static String _process_globals() {
		return "";
	}
}
