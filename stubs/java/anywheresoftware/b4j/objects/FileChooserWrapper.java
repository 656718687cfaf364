/*
 * Stand-in for the B4J runtime's FileChooserWrapper: an open-file dialog returning the chosen path,
 * or "" when cancelled.
 */
package anywheresoftware.b4j.objects;

import java.io.File;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.stage.FileChooser;

public class FileChooserWrapper extends AbsObjectWrapper<FileChooser> {
	public void Initialize() {
		setObject(new FileChooser());
	}

	public void setInitialDirectory(String dir) {
		getObject().setInitialDirectory(new File(dir));
	}

	public String ShowOpen(Form owner) {
		File file = getObject().showOpenDialog(owner == null ? null : owner.getStage());
		return file == null ? "" : file.getAbsolutePath();
	}
}
