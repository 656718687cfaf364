/*
 * Right-aligns the four combo boxes cbxcpvannotazioni, cbxcpvdescrpagam, cbxcpvsconti and
 * cbxcpvtotalimerce so that each one ends at 95% of the form width.
 */
package b4j.matrixelfat.designerscripts;

import anywheresoftware.b4j.objects.LayoutBuilder;

public class LS_frmcpvsconti {
	
	public static void LS_general(LayoutBuilder.LayoutData lda, int width, int height, float scale) {
		// The first pass puts each box just right of its label, 1% of the width past the label's
		// end.
		lda.get("cbxcpvannotazioni").setLeft((int)(lda.get("lblcpvsconti1").getLeft() + lda.get("lblcpvsconti1").getPrefWidth() + 0.01 * width));
		lda.get("cbxcpvdescrpagam").setLeft((int)(lda.get("label1").getLeft() + lda.get("label1").getPrefWidth() + 0.01 * width));
		lda.get("cbxcpvsconti").setLeft((int)(lda.get("label2").getLeft() + lda.get("label2").getPrefWidth() + 0.01 * width));
		lda.get("cbxcpvtotalimerce").setLeft((int)(lda.get("label3").getLeft() + lda.get("label3").getPrefWidth() + 0.01 * width));
		// This pass sets the final left from the width alone: width 1000 with a 200-wide box gives
		// 750.
		lda.get("cbxcpvannotazioni").setLeft((int)(0.95 * width - lda.get("cbxcpvannotazioni").getPrefWidth()));
		lda.get("cbxcpvdescrpagam").setLeft((int)(0.95 * width - lda.get("cbxcpvdescrpagam").getPrefWidth()));
		lda.get("cbxcpvsconti").setLeft((int)(0.95 * width - lda.get("cbxcpvsconti").getPrefWidth()));
		lda.get("cbxcpvtotalimerce").setLeft((int)(0.95 * width - lda.get("cbxcpvtotalimerce").getPrefWidth()));
	}
}
