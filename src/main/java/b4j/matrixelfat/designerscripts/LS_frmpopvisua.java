/*
 * Puts btnprint near the top, aligned with docview's left edge, and starts docview below the
 * button.
 */
package b4j.matrixelfat.designerscripts;

import anywheresoftware.b4j.objects.LayoutBuilder;

public class LS_frmpopvisua {
	
	public static void LS_general(LayoutBuilder.LayoutData lda, int width, int height, float scale) {
		lda.get("btnprint").setTop((int)(0.01 * height));
		lda.get("btnprint").setLeft((int)(lda.get("docview").getLeft()));
		// The gap is 2 scaled units, e.g. 4 at scale 2.
		lda.get("docview").setTop((int)(lda.get("btnprint").getTop() + lda.get("btnprint").getPrefHeight() + 2 * scale));
	}
}
