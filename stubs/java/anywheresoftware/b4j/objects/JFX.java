/*
 * Stand-in for the B4J runtime's JFX object: modal message boxes, image loading, the primary
 * screen's bounds, and the cursor and colour constants.
 */
package anywheresoftware.b4j.objects;

import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * Builds modal JavaFX Alert dialogs through the private alert and button helpers. Msgbox2 maps the
 * clicked button to -1 or -2, and cancel or a closed window to -3. The class also loads images and
 * reads the primary screen's visual bounds. This stub holds only two cursors and two colours,
 * where the B4J library's Cursors and Colors offer many more.
 */
public class JFX {
	/** Icon values of Msgbox2: the names of the Alert types they show. */
	public static final String MSGBOX_CONFIRMATION = "CONFIRMATION";
	public static final String MSGBOX_WARNING = "WARNING";

	public static class Cursors {
		public static final Cursor WAIT = Cursor.WAIT;
		public static final Cursor DEFAULT = Cursor.DEFAULT;
	}

	public static class Colors {
		public static final Paint Red = Color.RED;
		public static final Paint Black = Color.BLACK;
	}

	// Fields named as the classes, so that JFX.Cursors.WAIT and _fx.Cursors.WAIT both compile.
	public static final Cursors Cursors = new Cursors();
	public static final Colors Colors = new Colors();

	public static class ImageWrapper extends AbsObjectWrapper<Image> {
	}

	public static class ScreenWrapper extends AbsObjectWrapper<Screen> {
		private Rectangle2D bounds() {
			return getObject().getVisualBounds();
		}

		public double getMinX() {
			return bounds().getMinX();
		}

		public double getMaxX() {
			return bounds().getMaxX();
		}

		public double getMinY() {
			return bounds().getMinY();
		}

		public double getMaxY() {
			return bounds().getMaxY();
		}
	}

	public static void Msgbox(Form owner, String text, String title) {
		Alert alert = alert(Alert.AlertType.INFORMATION, owner, text, title);
		alert.getButtonTypes().setAll(ButtonType.OK);
		alert.showAndWait();
	}

	/** Returns -1 for the positive button, -2 for the negative one, -3 for cancel or a closed window. */
	public static int Msgbox2(Form owner, String text, String title, String positive, String cancel, String negative,
			String icon) {
		Alert alert = alert(Alert.AlertType.valueOf(icon), owner, text, title);
		ButtonType yes = button(positive, ButtonData.YES);
		ButtonType no = button(negative, ButtonData.NO);
		ButtonType esc = button(cancel, ButtonData.CANCEL_CLOSE);
		alert.getButtonTypes().clear();
		for (ButtonType b : new ButtonType[] {yes, esc, no}) {
			if (b != null) {
				alert.getButtonTypes().add(b);
			}
		}
		boolean[] windowClosed = {false};
		alert.getDialogPane().getScene().getWindow().addEventFilter(WindowEvent.WINDOW_CLOSE_REQUEST,
				e -> windowClosed[0] = true);
		ButtonType result = alert.showAndWait().orElse(null);
		if (windowClosed[0] || result == null || result == esc) {
			return -3;
		}
		return result == yes ? -1 : -2;
	}

	private static ButtonType button(String text, ButtonData data) {
		if (text == null || text.isEmpty() || text.equals("null")) {
			return null;
		}
		return new ButtonType(text, data);
	}

	private static Alert alert(Alert.AlertType type, Form owner, String text, String title) {
		Alert alert = new Alert(type);
		Stage stage = owner == null ? null : owner.getStage();
		if (stage != null && stage.isShowing()) {
			alert.initOwner(stage);
		}
		alert.setTitle(title);
		alert.setHeaderText(null);
		alert.setContentText(text);
		return alert;
	}

	public static ImageWrapper LoadImage(String dir, String name) throws IOException {
		ImageWrapper image = new ImageWrapper();
		try (InputStream in = File.open(dir, name)) {
			image.setObject(new Image(in));
		}
		return image;
	}

	public static ScreenWrapper getPrimaryScreen() {
		ScreenWrapper screen = new ScreenWrapper();
		screen.setObject(Screen.getPrimary());
		return screen;
	}
}
