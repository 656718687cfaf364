/*
 * Stacks the ten labels label1e to label10e down the form and lines each text field up with the
 * top of its label. label1e starts at 2% of the height, and every next label starts below the
 * previous one's preferred height plus a 1% gap. The fields copy the label tops, so the labels
 * must be placed first.
 */
package b4j.matrixelfat.designerscripts;

import anywheresoftware.b4j.objects.LayoutBuilder;

public class LS_frmcpvemail {
	
	public static void LS_general(LayoutBuilder.LayoutData lda, int width, int height, float scale) {
		lda.get("label1e").setTop((int)(0.02 * height));
		// Each step reads the top set on the line above, so the order is required; height 600 with
		// label1e 25 high gives 12 + 25 + 6 = 43.
		lda.get("label2e").setTop((int)(lda.get("label1e").getTop() + lda.get("label1e").getPrefHeight() + 0.01 * height));
		lda.get("label3e").setTop((int)(lda.get("label2e").getTop() + lda.get("label2e").getPrefHeight() + 0.01 * height));
		lda.get("label4e").setTop((int)(lda.get("label3e").getTop() + lda.get("label3e").getPrefHeight() + 0.01 * height));
		lda.get("label5e").setTop((int)(lda.get("label4e").getTop() + lda.get("label4e").getPrefHeight() + 0.01 * height));
		lda.get("label6e").setTop((int)(lda.get("label5e").getTop() + lda.get("label5e").getPrefHeight() + 0.01 * height));
		lda.get("label7e").setTop((int)(lda.get("label6e").getTop() + lda.get("label6e").getPrefHeight() + 0.01 * height));
		lda.get("label8e").setTop((int)(lda.get("label7e").getTop() + lda.get("label7e").getPrefHeight() + 0.01 * height));
		lda.get("label9e").setTop((int)(lda.get("label8e").getTop() + lda.get("label8e").getPrefHeight() + 0.01 * height));
		lda.get("label10e").setTop((int)(lda.get("label9e").getTop() + lda.get("label9e").getPrefHeight() + 0.01 * height));
		
		// Only top is set here; the horizontal positions of the fields are not touched by this
		// method.
		lda.get("txtcpvesender").setTop((int)(lda.get("label1e").getTop()));
		lda.get("txtcpveuser").setTop((int)(lda.get("label2e").getTop()));
		lda.get("txtcpvepwd").setTop((int)(lda.get("label3e").getTop()));
		lda.get("txtcpvesmtp").setTop((int)(lda.get("label4e").getTop()));
		lda.get("txtcpveport").setTop((int)(lda.get("label5e").getTop()));
		lda.get("txtcpvetitolo").setTop((int)(lda.get("label6e").getTop()));
		lda.get("txtcpvetestoiniziale").setTop((int)(lda.get("label7e").getTop()));
		lda.get("txtcpvetestofinale").setTop((int)(lda.get("label8e").getTop()));
		lda.get("txtcpvedestinatario1").setTop((int)(lda.get("label9e").getTop()));
		lda.get("txtcpvedestinatario2").setTop((int)(lda.get("label10e").getTop()));
	}
}
