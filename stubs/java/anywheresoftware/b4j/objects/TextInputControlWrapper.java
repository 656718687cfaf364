/*
 * Stand-in for the B4J runtime's TextInputControlWrapper: the text of a text control and its
 * <event>_textchanged(old, new) and <event>_focuschanged(hasFocus) events; TextFieldWrapper is the
 * one-line field.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;

public class TextInputControlWrapper<T extends TextInputControl> extends NodeWrapper<T> {
	public static class TextFieldWrapper extends TextInputControlWrapper<TextField> {
	}

	@Override
	void bind(BA ba, String eventName) {
		super.bind(ba, eventName);
		T control = getObject();
		if (ba.subExists(eventName + "_textchanged")) {
			control.textProperty().addListener((p, o, n) -> raiseLater(ba, control, eventName + "_textchanged", o, n));
		}
		if (ba.subExists(eventName + "_focuschanged")) {
			control.focusedProperty().addListener((p, o, n) -> raiseLater(ba, control, eventName + "_focuschanged", n));
		}
	}

	public String getText() {
		return getObject().getText();
	}

	public void setText(String text) {
		getObject().setText(text);
	}
}
