/*
 * Stand-in for the B4J runtime's LabelWrapper: a Label's text and text colour.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.Label;
import javafx.scene.paint.Paint;

public class LabelWrapper extends NodeWrapper<Label> {
	public void Initialize(BA ba, String eventName) {
		setObject(new Label());
		bind(ba, eventName.toLowerCase());
	}

	public String getText() {
		return getObject().getText();
	}

	public void setText(String text) {
		getObject().setText(text);
	}

	public void setTextColor(Paint color) {
		getObject().setTextFill(color);
	}
}
