/*
 * Right-aligns btncancellainvio at 98% of the width, sizes tableview2 up to 2% before it, then
 * puts both buttons in the column to the right of the table.
 */
package b4j.matrixelfat.designerscripts;

import anywheresoftware.b4j.objects.LayoutBuilder;

public class LS_frmcinviate {
	
	public static void LS_general(LayoutBuilder.LayoutData lda, int width, int height, float scale) {
		lda.get("btncancellainvio").setLeft((int)(0.98 * width - lda.get("btncancellainvio").getPrefWidth()));
		lda.get("tableview2").setLeft((int)(0.02 * width));
		lda.get("tableview2").setPrefWidth((int)(lda.get("btncancellainvio").getLeft() - 0.02 * width - 0.02 * width));
		// Recomputed from the table: width 1000 with a 100-wide button gives 20 + 840 + 20 = 880,
		// matching the first placement in this example.
		lda.get("btncancellainvio").setLeft((int)(lda.get("tableview2").getLeft() + lda.get("tableview2").getPrefWidth() + 0.02 * width));
		lda.get("btnvisuainviate").setLeft((int)(lda.get("tableview2").getLeft() + lda.get("tableview2").getPrefWidth() + 0.02 * width));
	}
}
