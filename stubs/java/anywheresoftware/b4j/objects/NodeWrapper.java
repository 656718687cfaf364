/*
 * Stand-in for the B4J runtime's NodeWrapper: the base of the view wrappers (visibility, enabled
 * state, preferred size, mouse events) and the event and node wrappers that handlers receive.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {
	public static class MouseEventWrapper extends AbsObjectWrapper<MouseEvent> {
	}

	public static class ConcreteEventWrapper extends AbsObjectWrapper<Event> {
	}

	public static class ConcreteNodeWrapper extends NodeWrapper<Node> {
	}

	/**
	 * Wires the events of the wrapped node whose subs exist in the module, under eventName. The
	 * subclasses add the events of their own node type.
	 */
	void bind(BA ba, String eventName) {
		Node node = getObject();
		if (ba.subExists(eventName + "_mousepressed")) {
			node.setOnMousePressed(e -> ba.raiseEvent(node, eventName + "_mousepressed", mouseEvent(e)));
		}
		if (ba.subExists(eventName + "_mouseclicked")) {
			node.setOnMouseClicked(e -> ba.raiseEvent(node, eventName + "_mouseclicked", mouseEvent(e)));
		}
	}

	private static MouseEventWrapper mouseEvent(MouseEvent e) {
		MouseEventWrapper w = new MouseEventWrapper();
		w.setObject(e);
		return w;
	}

	/** Raises a property-change event after the running code returns, with the values given now. */
	static void raiseLater(BA ba, Object sender, String event, Object... params) {
		Platform.runLater(() -> ba.raiseEvent(sender, event, params));
	}

	public void setVisible(boolean visible) {
		getObject().setVisible(visible);
	}

	public void setEnabled(boolean enabled) {
		getObject().setDisable(!enabled);
	}

	public double getPrefWidth() {
		return ((Region) getObject()).getPrefWidth();
	}

	public double getPrefHeight() {
		return ((Region) getObject()).getPrefHeight();
	}

	public void setPrefWidth(double width) {
		((Region) getObject()).setPrefWidth(width);
	}

	public void setPrefHeight(double height) {
		((Region) getObject()).setPrefHeight(height);
	}
}
