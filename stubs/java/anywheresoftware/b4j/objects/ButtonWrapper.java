/*
 * Stand-in for the B4J runtime's ButtonWrapper: a Button raising <event>_action and, as every
 * node, <event>_mousepressed.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.control.Button;

public class ButtonWrapper extends NodeWrapper<Button> {
	@Override
	void bind(BA ba, String eventName) {
		super.bind(ba, eventName);
		Button button = getObject();
		if (ba.subExists(eventName + "_action")) {
			button.setOnAction(e -> ba.raiseEvent(button, eventName + "_action"));
		}
	}
}
