/*
 * Right-aligns btnconfermainvio at 98% of the width, stretches tableview1 from a 2% margin to 2%
 * short of that button, and puts the other buttons in the column to the right of the table.
 */
package b4j.matrixelfat.designerscripts;

import anywheresoftware.b4j.objects.LayoutBuilder;

public class LS_frmcdainviare {
	
	public static void LS_general(LayoutBuilder.LayoutData lda, int width, int height, float scale) {
		lda.get("btnconfermainvio").setLeft((int)(0.98 * width - lda.get("btnconfermainvio").getPrefWidth()));
		lda.get("tableview1").setLeft((int)(0.02 * width));
		// Reads the button's left set above, so it must run after it; width 1000 with a 100-wide
		// button gives 880 - 20 - 20 = 840.
		lda.get("tableview1").setPrefWidth((int)(lda.get("btnconfermainvio").getLeft() - 0.02 * width - 0.02 * width));
		// Left = 20 + 840 + 20 = 880, the same column as btnconfermainvio.
		lda.get("btnallleft").setLeft((int)(lda.get("tableview1").getLeft() + lda.get("tableview1").getPrefWidth() + 0.02 * width));
		lda.get("btnallright").setLeft((int)(lda.get("tableview1").getLeft() + lda.get("tableview1").getPrefWidth() + 0.02 * width));
		lda.get("btnvisuadoc").setLeft((int)(lda.get("tableview1").getLeft() + lda.get("tableview1").getPrefWidth() + 0.02 * width));
		lda.get("btneliminadoc").setLeft((int)(lda.get("tableview1").getLeft() + lda.get("tableview1").getPrefWidth() + 0.02 * width));
	}
}
