/*
 * Places btnposizionearchivi1 so that its right edge sits at 90% of the form width.
 */
package b4j.matrixelfat.designerscripts;

import anywheresoftware.b4j.objects.LayoutBuilder;

public class LS_frmcpvposizione {
	
	public static void LS_general(LayoutBuilder.LayoutData lda, int width, int height, float scale) {
		lda.get("btnposizionearchivi1").setLeft((int)(lda.get("txtposizionearchivi1").getLeft() + lda.get("txtposizionearchivi1").getPrefWidth() + 0.02 * width));
		// Width 800 with a 100-wide button gives a left of 620.
		lda.get("btnposizionearchivi1").setLeft((int)(0.9 * width - lda.get("btnposizionearchivi1").getPrefWidth()));
	}
}
