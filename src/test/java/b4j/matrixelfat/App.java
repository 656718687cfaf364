package b4j.matrixelfat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

/**
 * The program as its users start it, once for all the tests: main.main in its own thread, with
 * a fresh home folder (the data folder), the stand-in databases in a fresh folder and the
 * "C:\windows" folder with ODBC.ini in the working folder. The first argument is a data-source
 * name that does not exist, so every start also goes through the fallback of _tconnessione.
 */
final class App {
	static Path home;
	static Thread launcher;

	static synchronized void start() throws Exception {
		if (launcher != null) {
			return;
		}
		home = Files.createTempDirectory("matrixelfat");
		System.setProperty("user.home", home.toString());
		System.setProperty("pervasive.data", home.resolve("pervasive").toString());
		Path ini = Paths.get("C:\\windows");
		Files.createDirectories(ini);
		Files.write(ini.resolve("ODBC.ini"), ("[ODBC 32 bit Data Sources]\nESA=Pervasive ODBC Engine Interface\n"
				+ "ALFA=Pervasive ODBC Engine Interface\nGHOST=Pervasive ODBC Engine Interface\n")
				.getBytes(StandardCharsets.UTF_8));
		launcher = new Thread(() -> main.main(new String[] {"NOPE"}), "launcher");
		launcher.setDaemon(true);
		launcher.start();
		while (anywheresoftware.b4j.objects.FxBA.application == null) {
			Thread.sleep(100);
		}
		waitFor(() -> main._label7 != null && main._label7.IsInitialized() && main._button1.getObject() != null
				&& !main._button1.getObject().isDisabled(), 60);
		idle();
	}

	static Path data() {
		return home.resolve("MatrixElFat");
	}

	/** The entries of a log file, read back as _caricatablogs does. */
	static java.util.List<String[]> log(String name) throws Exception {
		java.util.List<String[]> entries = new java.util.ArrayList<>();
		anywheresoftware.b4a.randomaccessfile.RandomAccessFile raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
		raf.Initialize(data().toString(), name, true);
		while (raf.CurrentPosition < raf.getSize()) {
			for (Object e : (java.util.List<?>) raf.ReadObject(raf.CurrentPosition)) {
				entries.add((String[]) e);
			}
		}
		raf.Close();
		return entries;
	}

	static javafx.scene.control.MenuItem item(String text) {
		for (javafx.scene.control.Menu menu : main._menubar1.getObject().getMenus()) {
			for (javafx.scene.control.MenuItem item : menu.getItems()) {
				if (item.getText().equals(text)) {
					return item;
				}
			}
		}
		throw new AssertionError(text);
	}

	/** Chooses a menu item, as the user does. */
	static void menu(String text) throws Exception {
		fx(() -> {
			item(text).fire();
			return null;
		});
		idle();
	}

	/** Presses a view with the mouse (on the JavaFX thread), as the user does; returns null for use in callables. */
	static Object press(anywheresoftware.b4j.objects.NodeWrapper<?> view) {
		view.getObject().fireEvent(new javafx.scene.input.MouseEvent(javafx.scene.input.MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0,
				javafx.scene.input.MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null));
		return null;
	}

	/** Runs on the JavaFX thread and waits for the result. */
	static <T> T fx(Callable<T> work) throws Exception {
		CompletableFuture<T> f = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				f.complete(work.call());
			} catch (Throwable t) {
				f.completeExceptionally(t);
			}
		});
		return f.get(60, TimeUnit.SECONDS);
	}

	/** Starts work on the JavaFX thread without waiting: for handlers that open dialogs. */
	static void later(Callable<?> work) {
		Platform.runLater(() -> {
			try {
				work.call();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		});
	}

	/** Lets queued events, timers of resumable subs and layout passes run. */
	static void idle() throws Exception {
		for (int i = 0; i < 6; i++) {
			Thread.sleep(60);
			fx(() -> null);
		}
	}

	static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			if (fx(condition)) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Waits for a dialog, returns its text and presses the button with the given text. */
	static String answer(String button) throws Exception {
		String[] text = new String[1];
		waitFor(() -> (text[0] = tryAnswer(button)) != null, 30);
		idle();
		return text[0];
	}

	/** Presses the button of a showing dialog, if there is one (on the JavaFX thread); returns the dialog's text. */
	static String tryAnswer(String button) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane) {
				DialogPane pane = (DialogPane) w.getScene().getRoot();
				for (ButtonType type : pane.getButtonTypes()) {
					if (type.getText().equals(button)) {
						((Button) pane.lookupButton(type)).fire();
						return pane.getContentText();
					}
				}
			}
		}
		return null;
	}

}
