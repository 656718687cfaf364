/*
 * Starts the program once and checks it end to end through the static view fields of main. The
 * first test covers the main window (title, icon, width, five pages, bound views), demo mode on
 * company ESA, the log files, the company database tables and the stylesheet in each invoice
 * folder. The second test selects a company that has no database, expects the connection error,
 * then returns to ESA. That return leaves ESA selected for the menu test, which walks every page
 * and comes back to the first.
 */
package b4j.matrixelfat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4j.objects.NodeWrapper;
import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;
import javafx.stage.Stage;

/** Issue: the program builds and starts against the stand-ins. */
@Order(1)
class StartTest {
	/**
	 * This runs once for the class and no test restarts the program, so whatever one test changes
	 * in main's static fields is what the next test sees.
	 */
	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	@Test
	@Order(1)
	void startOpensTheMainWindowAndSetsUpTheEnvironment() throws Exception {
		Stage stage = App.fx(() -> (Stage) main._menubar1.getObject().getScene().getWindow());
		assertEquals("Generazione fatture elettroniche da Esatto ( by Example Software) Rel. 01.00.03", App.fx(stage::getTitle));
		assertFalse(App.fx(() -> stage.getIcons().isEmpty()));
		Rectangle2D screen = App.fx(() -> Screen.getPrimary().getVisualBounds());
		// The expected width is the visual width less 15% of its right edge. On a primary screen
		// spanning 0 to 1920 that is 1920 - 0 - 288 = 1632, with a tolerance of 1.
		assertEquals(screen.getMaxX() - screen.getMinX() - screen.getMaxX() * 0.15, App.fx(stage::getWidth), 1);
		assertEquals(5, (int) App.fx(() -> main._pagination1.getObject().getPageCount()));
		// The pagination may start no higher than the menu bar's height, so the menu bar does not
		// cover it.
		assertTrue(App.fx(() -> main._pagination1.getObject().getLayoutY() >= main._menubar1.getObject().getHeight()));
		Set<String> popupOrCode = new HashSet<>(java.util.List.of("_btnprint", "_docview", "_chkboxtv"));
		// getFields returns only public fields. Each NodeWrapper field outside the set above is
		// read as static and must already be bound to a view.
		for (Field f : main.class.getFields()) {
			if (NodeWrapper.class.isAssignableFrom(f.getType()) && !popupOrCode.contains(f.getName())) {
				NodeWrapper<?> view = (NodeWrapper<?>) f.get(null);
				assertTrue(view.IsInitialized(), f.getName() + " is bound to a view");
			}
		}
		// no licence key: demo mode; the data-source argument NOPE is unknown, so the company of the settings is used
		assertEquals(" DEMO ", App.fx(() -> main._label7.getText()));
		assertEquals("ESA", main._azienda);
		for (String log : new String[] {"log_apk", "log_job", "log_system"}) {
			assertTrue(Files.exists(App.data().resolve(log)), log);
		}
		// Each log entry is an array, and column 3 of the first log_job entry must hold the text
		// written at start.
		assertEquals("Apertura programma", App.log("log_job").get(0)[3]);
		// The database is read directly through the SQLite driver, and containsAll lets other
		// tables exist beside the two required ones.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + App.data().resolve("data/ESA.db"));
				ResultSet rs = c.createStatement().executeQuery("select name from sqlite_master where type = 'table'")) {
			Set<String> tables = new HashSet<>();
			while (rs.next()) {
				tables.add(rs.getString(1));
			}
			assertTrue(tables.containsAll(Set.of("Documenti", "ActiveKey")), tables.toString());
		}
		for (String folder : new String[] {"DaInviare", "Inviate", "Storico"}) {
			assertTrue(Files.exists(App.data().resolve(folder).resolve("FoglioStileAssoSoftware.xsl")), folder);
		}
	}

	@Test
	@Order(2)
	void aCompanyWithoutDatabaseShowsTheConnectionErrorAndTheProgramStaysOpen() throws Exception {
		int ghost = App.fx(() -> main._cbxcpvodbc.getObject().getItems().indexOf("GHOST"));
		App.fx(() -> {
			main._cbxcpvodbc.setSelectedIndex(ghost);
			return null;
		});
		String message = App.answer("OK");
		assertEquals("Connessione a ESATTO non riuscita su GHOST.CONTATTARE ASSISTENZA", message);
		assertTrue(App.fx(() -> main._menubar1.getObject().getScene().getWindow().isShowing()));
		// back to ESA: the environment is set up again on it
		App.fx(() -> {
			main._cbxcpvodbc.setSelectedIndex(main._cbxcpvodbc.getObject().getItems().indexOf("ESA"));
			return null;
		});
		// Setting up ESA again finishes later, so the test polls, with a limit of 30, until the
		// demo label and the connection are back.
		App.waitFor(() -> " DEMO ".equals(main._label7.getText()) && main._myodbc.IsInitialized(), 30);
		assertEquals("ESA", main._azienda);
	}

	@Test
	@Order(3)
	void theMenuSwitchesThePages() throws Exception {
		// The two arrays are parallel, and the final Genera checks that page 0 is reached again
		// from page 4.
		String[] items = {"Genera", "Da inviare", "Inviate", "Parametri", "Registri", "Genera"};
		int[] pages = {0, 1, 2, 3, 4, 0};
		for (int i = 0; i < items.length; i++) {
			String text = items[i];
			App.menu(text);
			assertEquals(pages[i], (int) App.fx(() -> main._pagination1.getSelectedIndex()), text);
			// One view per page, in the same order as the menu items; a non-null scene shows that
			// the page's layout is in the window.
			NodeWrapper<?> onPage = new NodeWrapper<?>[] {main._button1, main._tableview1, main._tableview2,
					main._accordionparam1, main._tblvlogs, main._button1}[i];
			assertNotNull(App.fx(() -> onPage.getObject().getScene()), text + " shows its layout");
		}
	}
}
