/*
 * Places pagination1 at a 2% left margin and just below menubar1, with top set to the menubar's
 * preferred height plus 2% of the height, e.g. 30 + 14 = 44 for height 700.
 */
package b4j.matrixelfat.designerscripts;

import anywheresoftware.b4j.objects.LayoutBuilder;

public class LS_frmmain {
	
	public static void LS_general(LayoutBuilder.LayoutData lda, int width, int height, float scale) {
		lda.get("pagination1").setLeft((int)(0.96 * width - lda.get("pagination1").getPrefWidth()));
		lda.get("pagination1").setLeft((int)(0.02 * width));
		lda.get("pagination1").setTop((int)(0.98 * height - lda.get("pagination1").getPrefHeight()));
		lda.get("pagination1").setTop((int)(lda.get("menubar1").getPrefHeight() + 0.02 * height));
	}
}
