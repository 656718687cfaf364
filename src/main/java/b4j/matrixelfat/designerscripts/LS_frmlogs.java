/*
 * Stretches tblvlogs across the middle 90% of the width and aligns cbxlogs with its left edge;
 * width 1000 gives left 50 and width 900.
 */
package b4j.matrixelfat.designerscripts;

import anywheresoftware.b4j.objects.LayoutBuilder;

public class LS_frmlogs {
	
	public static void LS_general(LayoutBuilder.LayoutData lda, int width, int height, float scale) {
		lda.get("tblvlogs").setLeft((int)(0.05 * width));
		lda.get("tblvlogs").setPrefWidth((int)(0.95 * width - 0.05 * width));
		lda.get("cbxlogs").setLeft((int)(lda.get("tblvlogs").getLeft()));
	}
}
