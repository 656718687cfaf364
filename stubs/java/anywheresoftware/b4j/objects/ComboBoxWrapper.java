/*
 * Stand-in for the B4J runtime's ComboBoxWrapper: a ComboBox whose items are a List, its selected
 * index and the <event>_selectedindexchanged(index, value) event.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ComboBox;

public class ComboBoxWrapper extends NodeWrapper<ComboBox<Object>> {
	@Override
	void bind(BA ba, String eventName) {
		super.bind(ba, eventName);
		ComboBox<Object> combo = getObject();
		if (ba.subExists(eventName + "_selectedindexchanged")) {
			combo.getSelectionModel().selectedIndexProperty().addListener((p, o, n) -> {
				int index = n.intValue();
				Object value = index >= 0 && index < combo.getItems().size() ? combo.getItems().get(index) : null;
				raiseLater(ba, combo, eventName + "_selectedindexchanged", index, value);
			});
		}
	}

	/** The combo's own item list: changes show at once. */
	public List getItems() {
		List items = new List();
		items.setObject(getObject().getItems());
		return items;
	}

	public int getSelectedIndex() {
		return getObject().getSelectionModel().getSelectedIndex();
	}

	public void setSelectedIndex(int index) {
		getObject().getSelectionModel().select(index);
	}
}
