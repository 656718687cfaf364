/*
 * Gives btnarchiviokey the same preferred height as txtarchiviokey so the two controls line up.
 */
package b4j.matrixelfat.designerscripts;

import anywheresoftware.b4j.objects.LayoutBuilder;

public class LS_frmcpvactivationkey {
	
	public static void LS_general(LayoutBuilder.LayoutData lda, int width, int height, float scale) {
		lda.get("btnarchiviokey").setPrefHeight((int)(lda.get("txtarchiviokey").getPrefHeight()));
	}
}
