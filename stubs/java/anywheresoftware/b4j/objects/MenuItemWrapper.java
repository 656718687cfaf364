/*
 * Stand-in for the B4J runtime's MenuItemWrapper: a menu item's text, and the menu bar whose items
 * all raise <event>_action with the clicked item as sender.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;

public class MenuItemWrapper<T extends MenuItem> extends AbsObjectWrapper<T> {
	public static class ConcreteMenuItemWrapper extends MenuItemWrapper<MenuItem> {
	}

	public static class MenuBarWrapper extends NodeWrapper<MenuBar> {
		@Override
		void bind(BA ba, String eventName) {
			super.bind(ba, eventName);
			if (ba.subExists(eventName + "_action")) {
				for (Menu menu : getObject().getMenus()) {
					bindItems(ba, eventName + "_action", menu);
				}
			}
		}

		private static void bindItems(BA ba, String event, Menu menu) {
			for (MenuItem item : menu.getItems()) {
				if (item instanceof Menu) {
					bindItems(ba, event, (Menu) item);
				} else {
					item.setOnAction(e -> ba.raiseEvent(item, event));
				}
			}
		}

		public double getWidth() {
			return getObject().getWidth();
		}
	}

	public String getText() {
		return getObject().getText();
	}
}
