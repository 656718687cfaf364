/*
 * Stand-in for the B4J runtime's PaneWrapper: a pane that loads layouts and sets the mouse cursor,
 * and an AnchorPane made in code that holds and anchors nodes.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class PaneWrapper<T extends Pane> extends NodeWrapper<T> {
	public static class ConcretePaneWrapper extends PaneWrapper<Pane> {
	}

	public static class AnchorPaneWrapper extends PaneWrapper<AnchorPane> {
		public void Initialize(BA ba, String eventName) {
			setObject(new AnchorPane());
			bind(ba, eventName.toLowerCase());
		}

		/** Adds the node at left, top; a width or height of -1 keeps the node's own size. */
		public void AddNode(Node node, double left, double top, double width, double height) {
			node.relocate(left, top);
			if (node instanceof Region) {
				Region r = (Region) node;
				if (width >= 0) {
					r.setPrefWidth(width);
				}
				if (height >= 0) {
					r.setPrefHeight(height);
				}
			}
			getObject().getChildren().add(node);
		}

		/** Anchors the node at those distances from the left and right edges. */
		public void FillHorizontally(Node node, double left, double right) {
			AnchorPane.setLeftAnchor(node, left);
			AnchorPane.setRightAnchor(node, right);
		}
	}

	/** Loads the layout into this pane, stretched over it, laid out for the pane's size as it changes. */
	public void LoadLayout(BA ba, String name) throws Exception {
		Pane pane = getObject();
		LayoutBuilder layout = LayoutBuilder.load(ba, name);
		layout.runScript(pane, () -> size(pane.getWidth(), pane.getPrefWidth()), () -> size(pane.getHeight(), pane.getPrefHeight()));
		AnchorPane.setLeftAnchor(layout.root, 0d);
		AnchorPane.setRightAnchor(layout.root, 0d);
		AnchorPane.setTopAnchor(layout.root, 0d);
		AnchorPane.setBottomAnchor(layout.root, 0d);
		pane.getChildren().add(layout.root);
	}

	/** The laid-out size, or the preferred one while the pane has not been laid out yet. */
	static double size(double actual, double pref) {
		return actual > 0 ? actual : pref;
	}

	public void setMouseCursor(Cursor cursor) {
		getObject().setCursor(cursor);
	}
}
