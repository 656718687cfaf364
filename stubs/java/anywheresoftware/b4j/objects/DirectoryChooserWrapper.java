/*
 * Stand-in for the B4J runtime's DirectoryChooserWrapper: a folder dialog returning the chosen
 * path, or "" when cancelled.
 */
package anywheresoftware.b4j.objects;

import java.io.File;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.stage.DirectoryChooser;

public class DirectoryChooserWrapper extends AbsObjectWrapper<DirectoryChooser> {
	public void Initialize() {
		setObject(new DirectoryChooser());
	}

	public void setInitialDirectory(String dir) {
		getObject().setInitialDirectory(new File(dir));
	}

	public String Show(Form owner) {
		File dir = getObject().showDialog(owner == null ? null : owner.getStage());
		return dir == null ? "" : dir.getAbsolutePath();
	}
}
