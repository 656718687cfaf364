/*
 * Stand-in for the B4J runtime's Form: a window (Stage) whose scene root is an AnchorPane, with
 * the close-request and resize events of the main form.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class Form {
	private Stage stage;
	private AnchorPane root;
	private boolean resized;

	/** Makes the program's primary stage the main form, raising mainform_closerequest and mainform_resize. */
	public void initWithStage(BA ba, Stage stage, double width, double height) {
		init(ba, stage, "mainform", width, height);
	}

	/** Makes a new window of that size. */
	public void Initialize(BA ba, String eventName, double width, double height) {
		init(ba, new Stage(), eventName.toLowerCase(), width, height);
	}

	private void init(BA ba, Stage stage, String eventName, double width, double height) {
		this.stage = stage;
		root = new AnchorPane();
		root.setPrefSize(width, height);
		Scene scene = new Scene(root, width, height);
		stage.setScene(scene);
		if (ba.subExists(eventName + "_closerequest")) {
			stage.setOnCloseRequest(e -> {
				NodeWrapper.ConcreteEventWrapper event = new NodeWrapper.ConcreteEventWrapper();
				event.setObject(e);
				ba.raiseEvent(this, eventName + "_closerequest", event);
			});
		}
		if (ba.subExists(eventName + "_resize")) {
			// raised once the new size has been laid out, so that the handler reads the views' new sizes
			scene.widthProperty().addListener((p, o, n) -> resized = true);
			scene.heightProperty().addListener((p, o, n) -> resized = true);
			scene.addPostLayoutPulseListener(() -> {
				if (resized) {
					resized = false;
					NodeWrapper.raiseLater(ba, this, eventName + "_resize", scene.getWidth(), scene.getHeight());
				}
			});
		}
	}

	public Stage getStage() {
		return stage;
	}

	public PaneWrapper.ConcretePaneWrapper getRootPane() {
		PaneWrapper.ConcretePaneWrapper pane = new PaneWrapper.ConcretePaneWrapper();
		pane.setObject(root);
		return pane;
	}

	public void setTitle(String title) {
		stage.setTitle(title);
	}

	public void setIcon(Image icon) {
		stage.getIcons().setAll(icon);
	}

	public void Show() {
		stage.show();
	}

	public void ShowAndWait() {
		stage.showAndWait();
	}

	public void setResizable(boolean resizable) {
		stage.setResizable(resizable);
	}

	public double getWindowWidth() {
		return stage.getWidth();
	}

	public double getWindowHeight() {
		return stage.getHeight();
	}

	public void setWindowWidth(double width) {
		stage.setWidth(width);
	}

	public void setWindowHeight(double height) {
		stage.setHeight(height);
	}

	public void setWindowLeft(double left) {
		stage.setX(left);
	}

	public void setWindowTop(double top) {
		stage.setY(top);
	}
}
