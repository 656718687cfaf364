/*
 * Stand-in for the B4J runtime's CheckboxWrapper: a CheckBox with a text, a checked state, a tag
 * and the <event>_checkedchange(checked) event.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.CheckBox;

public class CheckboxWrapper extends NodeWrapper<CheckBox> {
	private static final String TAG = "tag";

	public void Initialize(BA ba, String eventName) {
		setObject(new CheckBox());
		bind(ba, eventName.toLowerCase());
	}

	@Override
	void bind(BA ba, String eventName) {
		super.bind(ba, eventName);
		CheckBox box = getObject();
		if (ba.subExists(eventName + "_checkedchange")) {
			box.selectedProperty().addListener((p, o, checked) -> raiseLater(ba, box, eventName + "_checkedchange",
					checked));
		}
	}

	public String getText() {
		return getObject().getText();
	}

	public void setText(String text) {
		getObject().setText(text);
	}

	public boolean getChecked() {
		return getObject().isSelected();
	}

	public void setChecked(boolean checked) {
		getObject().setSelected(checked);
	}

	public Object getTag() {
		return getObject().getProperties().get(TAG);
	}

	public void setTag(Object tag) {
		getObject().getProperties().put(TAG, tag);
	}
}
