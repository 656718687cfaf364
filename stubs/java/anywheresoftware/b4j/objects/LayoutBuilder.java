/*
 * Stand-in for the B4J runtime's LayoutBuilder: loads a layout (Files/NAME.fxml), binds each named
 * view to main's field _name and wires its events, and runs the layout's designer script, again each
 * time the pane it was loaded into changes size.
 */
package anywheresoftware.b4j.objects;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.function.DoubleSupplier;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import javafx.beans.InvalidationListener;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Region;
import javafx.scene.web.WebView;

public class LayoutBuilder {
	private static final String MODULE = "b4j.matrixelfat.main";
	private static final String SCRIPTS = "b4j.matrixelfat.designerscripts.LS_";

	/** The views of a layout by id, as the designer scripts read and change them. */
	public static class LayoutData {
		private final HashMap<String, ViewData> views = new HashMap<>();

		public ViewData get(String id) {
			ViewData view = views.get(id.toLowerCase(Locale.ROOT));
			if (view == null) {
				throw new IllegalArgumentException("No view '" + id + "' in the layout");
			}
			return view;
		}
	}

	/** Position and preferred size of one view; only the values a script sets are applied back. */
	public static class ViewData {
		private final Node node;
		private int left, top, prefWidth, prefHeight;
		private boolean leftSet, topSet, prefWidthSet, prefHeightSet;

		ViewData(Node node) {
			this.node = node;
			left = (int) node.getLayoutX();
			top = (int) node.getLayoutY();
			prefWidth = (int) prefWidth(node);
			prefHeight = (int) prefHeight(node);
		}

		public int getLeft() {
			return left;
		}

		public void setLeft(int left) {
			this.left = left;
			leftSet = true;
		}

		public int getTop() {
			return top;
		}

		public void setTop(int top) {
			this.top = top;
			topSet = true;
		}

		public int getPrefWidth() {
			return prefWidth;
		}

		public void setPrefWidth(int prefWidth) {
			this.prefWidth = prefWidth;
			prefWidthSet = true;
		}

		public int getPrefHeight() {
			return prefHeight;
		}

		public void setPrefHeight(int prefHeight) {
			this.prefHeight = prefHeight;
			prefHeightSet = true;
		}

		void apply() {
			if (leftSet) {
				node.setLayoutX(left);
			}
			if (topSet) {
				node.setLayoutY(top);
			}
			if (node instanceof WebView) {
				if (prefWidthSet) {
					((WebView) node).setPrefWidth(prefWidth);
				}
				if (prefHeightSet) {
					((WebView) node).setPrefHeight(prefHeight);
				}
			} else if (node instanceof Region) {
				if (prefWidthSet) {
					((Region) node).setPrefWidth(prefWidth);
				}
				if (prefHeightSet) {
					((Region) node).setPrefHeight(prefHeight);
				}
			}
		}

		private static double prefWidth(Node node) {
			if (node instanceof WebView) {
				return ((WebView) node).getPrefWidth();
			}
			return node instanceof Region ? ((Region) node).getPrefWidth() : 0;
		}

		private static double prefHeight(Node node) {
			if (node instanceof WebView) {
				return ((WebView) node).getPrefHeight();
			}
			return node instanceof Region ? ((Region) node).getPrefHeight() : 0;
		}
	}

	final String name;
	final AnchorPane root;
	final LayoutData data = new LayoutData();

	private LayoutBuilder(String name, AnchorPane root) {
		this.name = name;
		this.root = root;
	}

	/** Loads the layout and binds its named views; the caller then runs the script and places the root. */
	static LayoutBuilder load(BA ba, String name) throws Exception {
		FXMLLoader loader = new FXMLLoader();
		AnchorPane root;
		try (InputStream in = File.open(File.getDirAssets(), name + ".fxml")) {
			root = loader.load(in);
		}
		// the script places the views for the pane's size, so their extent must not keep the pane from shrinking
		root.setMinSize(0, 0);
		LayoutBuilder layout = new LayoutBuilder(name, root);
		Class<?> module = Class.forName(MODULE);
		for (java.util.Map.Entry<String, Object> e : loader.getNamespace().entrySet()) {
			if (e.getValue() instanceof Node) {
				Node node = (Node) e.getValue();
				String id = e.getKey().toLowerCase(Locale.ROOT);
				layout.data.views.put(id, new ViewData(node));
				bindView(ba, module, id, node);
			}
		}
		return layout;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void bindView(BA ba, Class<?> module, String id, Node node) throws Exception {
		Field field;
		try {
			field = module.getField("_" + id);
		} catch (NoSuchFieldException e) {
			return;
		}
		if (!NodeWrapper.class.isAssignableFrom(field.getType())) {
			return;
		}
		NodeWrapper wrapper = (NodeWrapper) field.get(null);
		if (wrapper == null) {
			wrapper = (NodeWrapper) field.getType().getDeclaredConstructor().newInstance();
			field.set(null, wrapper);
		}
		((AbsObjectWrapper) wrapper).setObject(node);
		String eventName = node.getUserData() instanceof String ? (String) node.getUserData() : id;
		wrapper.bind(ba, eventName.toLowerCase(Locale.ROOT));
	}

	/** Runs the designer script with the size that the pane gives now, and again each time the pane changes size. */
	void runScript(Region pane, DoubleSupplier width, DoubleSupplier height) throws Exception {
		runScript(width.getAsDouble(), height.getAsDouble());
		InvalidationListener resized = o -> {
			try {
				runScript(width.getAsDouble(), height.getAsDouble());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		pane.widthProperty().addListener(resized);
		pane.heightProperty().addListener(resized);
	}

	/** Runs the designer script LS_<name> with the size of the place the layout goes, then applies what it set. */
	void runScript(double width, double height) throws Exception {
		Class<?> script;
		try {
			script = Class.forName(SCRIPTS + name.toLowerCase(Locale.ROOT));
		} catch (ClassNotFoundException e) {
			return;
		}
		Method general = script.getMethod("LS_general", LayoutData.class, int.class, int.class, float.class);
		general.invoke(null, data, (int) width, (int) height, 1f);
		for (ViewData view : data.views.values()) {
			view.apply();
		}
	}
}
