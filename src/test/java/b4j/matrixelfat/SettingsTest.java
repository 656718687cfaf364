/*
 * Drives the running program through its settings page, company data sources, activation-key
 * checks, log pages, window resize and shutdown, one ordered test at a time. App.start launches it
 * once, and every test shares its static state in main. Each test sets views on the JavaFX thread
 * through App.fx, runs handlers directly or through App.menu, and then reads back
 * configuration.cfg, SQLite files, log files or view values. Later tests depend on the config
 * file, company and flags left by earlier ones, and the last test ends the program, so nothing can
 * follow it.
 */
package b4j.matrixelfat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import javafx.application.Platform;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/** Issue 5: settings, company switch, activation key, logs, close and resize. */
@Order(4)
class SettingsTest {
	@BeforeAll
	static void start() throws Exception {
		// Runs once for the class, so configuration.cfg, main._azienda and the demo flag carry
		// over from one test to the next.
		App.start();
	}

	@Test
	@Order(1)
	void theSettingsPageWritesItsValuesWhenLeftAndAStartLoadsThemBack() throws Exception {
		// The folder is created first so that the path put in the field names a directory that
		// exists.
		Path archive = Files.createDirectories(App.data().resolve("Archivio"));
		// The page is opened before it is edited; leaving it through "Genera" below is the step
		// that makes it write configuration.cfg.
		App.menu("Parametri");
		App.fx(() -> {
			main._cbxcpvdefault.setSelectedIndex(2);
			main._txtcpvnoteintento.setText("Nota di prova");
			// the path that the folder chooser of btnposizionearchivi1 hands to the field
			main._txtposizionearchivi1.setText(archive.toString());
			main._cbxcpvsconti.setSelectedIndex(0);
			main._txtcpvetitolo.setText("Fatture di prova");
			return null;
		});
		// Switching to another menu page saves the settings, so the properties are then read
		// straight from disk.
		App.menu("Genera");
		Properties cfg = cfg();
		// Combo indices are saved as text, so index 2 is stored as "2".
		assertEquals("2", cfg.getProperty("FiltroTipoDocumenti"));
		assertEquals("Nota di prova", cfg.getProperty("NoteAggiuntiveDicEsenzione"));
		assertEquals(archive.toString(), cfg.getProperty("PosizioneArchivi"));
		assertEquals("0", cfg.getProperty("TipoGestioneSconti"));
		assertEquals("Fatture di prova", cfg.getProperty("ETitolo"));
		// a start reads the file (_paramread) and fills the views (_paramload)
		App.fx(() -> {
			// Each view is first set to a value that differs from the saved one, so the checks
			// below can only pass if the reload restored it.
			main._cbxcpvdefault.setSelectedIndex(0);
			main._txtcpvnoteintento.setText("");
			main._txtposizionearchivi1.setText("");
			main._cbxcpvsconti.setSelectedIndex(1);
			main._txtcpvetitolo.setText("");
			// The order matters: _paramread fills the in-memory settings from the file, and only
			// then can _paramload push them into the views.
			main._paramread();
			main._paramload();
			return null;
		});
		assertEquals(2, (int) App.fx(() -> main._cbxcpvdefault.getSelectedIndex()));
		// The generation page's combo is expected to follow the same FiltroTipoDocumenti value as
		// the settings combo.
		assertEquals(2, (int) App.fx(() -> main._cbxcgeneradefault.getSelectedIndex()));
		assertEquals("Nota di prova", App.fx(() -> main._txtcpvnoteintento.getText()));
		assertEquals(archive.toString(), App.fx(() -> main._txtposizionearchivi1.getText()));
		assertEquals(0, (int) App.fx(() -> main._cbxcpvsconti.getSelectedIndex()));
		assertEquals("Fatture di prova", App.fx(() -> main._txtcpvetitolo.getText()));
	}

	@Test
	@Order(2)
	void theDefaultsFillTheKeysMissingFromTheFile() throws Exception {
		// The file is overwritten with only two keys, so every other expected entry must come from
		// the program's defaults.
		Files.writeString(App.data().resolve("configuration.cfg"), "PercIvaDefault=10.00\nUltimoDoc=41\n");
		App.fx(() -> {
			main._paramread();
			main._paramload();
			return null;
		});
		String folder = App.data().toString();
		java.util.Map<Object, Object> expected = new java.util.LinkedHashMap<>();
		String[] pairs = {"PercIvaDefault", "10.00", "UltimoDoc", "41", "ODBC", "-1", "ActiveKey", "DEMO",
				"FiltroTipoDocumenti", "0", "FiltroStatoDocumenti", "0", "NoteAggiuntiveDicEsenzione", "",
				"TipoGestioneSconti", "1", "StampaTotaliMerce", "0", "StampaAnnotazioni", "1", "StampaDescrPagamento", "0",
				"PosizioneArchivi", folder, "EIndirizzoMittente", "", "EUser", "", "EPassword", "", "ESMTP", "",
				"EPorta", "0", "ETitolo", "Invio fatture elettroniche", "EPrimaRiga",
				"In allegato inviamo i seguenti documenti: ", "EUltimaRiga", "Distinti saluti", "EDestinatario1", "",
				"EDestinatario2", "destinatario@posta.example"};
		// The array alternates key and value, so stepping by two puts pairs[i] as the key and
		// pairs[i + 1] as its value.
		for (int i = 0; i < pairs.length; i += 2) {
			expected.put(pairs[i], pairs[i + 1]);
		}
		// Both sides become hash-based maps, so only the entries are compared and their order
		// plays no part.
		assertEquals(expected, new java.util.HashMap<>(main._scelte.getObject()));
		// no saved data source: the one named ESA; the next document follows the last saved one
		assertEquals("ESA", App.fx(() -> main._cbxcpvodbc.getObject().getValue()));
		assertEquals("ESA", main._azienda);
		// UltimoDoc 41 in the file gives 42 in the next-document field, one past the last saved
		// document.
		assertEquals("42", App.fx(() -> main._textfield9.getText()));
		assertEquals("10.00", App.fx(() -> main._txtcpvpercivadefault.getText()));
		assertEquals(folder, App.fx(() -> main._txtposizionearchivi1.getText()));
		assertEquals(1, (int) App.fx(() -> main._cbxcpvannotazioni.getSelectedIndex()));
		// no saved data source and none named ESA: the rest of the settings still load
		App.fx(() -> {
			// Removing item 0 drops "ESA" from the list, so neither a saved source nor the named
			// one is found; annotazioni is set to 0 so the check can show it is still restored to
			// 1.
			main._cbxcpvodbc.getItems().RemoveAt(0);
			main._cbxcpvannotazioni.setSelectedIndex(0);
			// The finally block puts "ESA" back at index 0 and reselects it on both combos even if
			// _paramload throws, so later tests still start from that company.
			try {
				main._paramload();
			} finally {
				main._cbxcpvodbc.getObject().getItems().add(0, "ESA");
				main._cbxcpvodbc.setSelectedIndex(0);
				main._cbxcpvodbc2.setSelectedIndex(0);
			}
			return null;
		});
		assertEquals(1, (int) App.fx(() -> main._cbxcpvannotazioni.getSelectedIndex()));
		assertEquals("ESA", main._azienda);
	}

	@Test
	@Order(3)
	void theDefaultVatFieldReformatsNumbersAndResetsText() throws Exception {
		App.fx(() -> {
			main._txtcpvpercivadefault.setText("5");
			return null;
		});
		// App.idle lets the field's listener run before the text is read: "5" is expected to
		// become "05.00", and non-numeric text is expected to fall back to "22.00".
		App.idle();
		assertEquals("05.00", App.fx(() -> main._txtcpvpercivadefault.getText()));
		App.fx(() -> {
			main._txtcpvpercivadefault.setText("cinque");
			return null;
		});
		App.idle();
		assertEquals("22.00", App.fx(() -> main._txtcpvpercivadefault.getText()));
	}

	@Test
	@Order(4)
	void choosingAnotherCompanySetsTheEnvironmentUpOnIt() throws Exception {
		// choose waits until _azienda has changed and button1 is enabled again, so the checks
		// below see a finished environment setup.
		choose("ALFA");
		// The switch must create data/ALFA.db and point the SQLite connection at it, while the
		// second connection reads that company's registry table.
		assertTrue(Files.exists(App.data().resolve("data/ALFA.db")));
		assertTrue(App.fx(() -> main._mysqllite.getObject().getMetaData().getURL()).endsWith("data/ALFA.db"));
		try (ResultSet rs = main._myodbc.getObject().createStatement()
				.executeQuery("select Ragione_sociale from AnagraficaAzienda1")) {
			assertTrue(rs.next());
			assertEquals("Alfa Meccanica di Precisione S.r.l.", rs.getString(1));
		}
		// no key for ALFA: the demo check puts it in demo mode
		assertTrue(main._flagdemo);
		assertEquals(" DEMO ", App.fx(() -> main._label7.getText()));
		java.util.List<String[]> apk = App.log("log_apk");
		// Column 3 of the newest log_apk entry records the end of the environment setup together
		// with the demo flag.
		assertEquals("End_InizializzaAmbiente - FlagDemo = true", apk.get(apk.size() - 1)[3]);
		// Switching back restores ESA, which the later tests rely on.
		choose("ESA");
		assertTrue(App.fx(() -> main._mysqllite.getObject().getMetaData().getURL()).endsWith("data/ESA.db"));
	}

	@Test
	@Order(5)
	void withoutAValidKeyTheProgramStaysInDemo() throws Exception {
		// A plain text file in place of a key store makes _caricakeyext return false, and demo
		// mode stays on.
		Path dir = Files.createTempDirectory("chiavi");
		Path text = Files.writeString(dir.resolve("testo.key"), "non sono una chiave");
		assertFalse(App.fx(() -> main._caricakeyext(text.toString())));
		assertTrue(main._flagdemo);
		// a store whose key does not match its partita IVA
		assertEquals("Chiave attivazione non valida. Il programma procede in versione demo.",
				checkKey(keyFile(dir, "errata.key", 12345L)));
		// a key that matches a partita IVA of no company here
		assertEquals("Chiave attivazione non valida per questa partita iva. Il programma procede in versione demo.",
				checkKey(keyFile(dir, "altra.key", validFormula())));
	}

	@Test
	@Order(6)
	void loadingAKeyFileStoresItsMapAndSetsTheEnvironmentUpAgain() throws Exception {
		// validFormula gives the key that the check computes for partita IVA 99999999999, so this
		// file loads and its fields fill the labels.
		Path key = keyFile(Files.createTempDirectory("chiave"), "licenza.key", validFormula());
		assertTrue(App.fx(() -> main._caricakeyext(key.toString())));
		assertEquals("99999999999", App.fx(() -> main._lblcpvpiva.getText()));
		assertEquals("Prova Chiave S.r.l.", App.fx(() -> main._lblcpvragsoc.getText()));
		assertEquals("PRV", App.fx(() -> main._lblcpvsiglaazienda.getText()));
		assertEquals("Valida dal 01-01-2025 - Illimitata.", App.fx(() -> main._lblcpvvalidità.getText()));
		assertEquals("0399-9999-9999", App.fx(() -> main._txtcpvactkey.getText()));
		// A separate JDBC connection reads ESA.db directly, to check that a row pairing that
		// partita IVA with the computed key was written.
		try (Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + App.data().resolve("data/ESA.db"));
				PreparedStatement p = c.prepareStatement("select count(*) from ActiveKey where partita = ? and actkey = ?")) {
			p.setString(1, "99999999999");
			p.setString(2, "39999999999");
			ResultSet rs = p.executeQuery();
			assertEquals(1, rs.getInt(1));
		}
		// the steps of _btnarchiviokey_mousepressed after its file chooser and prompts
		App.fx(() -> {
			// These calls repeat the handler's work in the same order: save the map in a store
			// named "Licenza_" plus the trimmed partita IVA, clear the demo flag, write the key,
			// and set up the environment again, whose check turns demo mode back on.
			main._kvs._initialize(main.ba, App.data().toString(), "Licenza_" + main._wpiva.trim());
			main._kvs._putencrypted("MAPPA", main._wmap.getObject(), "KVS_PASSWORD_PLACEHOLDER");
			main._flagdemo = false;
			main._creakey();
			main._inizializzaambiente();
			main._end_inizializzaambiente();
			return null;
		});
		// A new store opened on the same folder and name reads the map back, which shows that it
		// was saved to disk and not only held in memory.
		keyvaluestore2 stored = new keyvaluestore2();
		stored._initialize(main.ba, App.data().toString(), "Licenza_99999999999");
		java.util.Map<?, ?> map = (java.util.Map<?, ?>) stored._getencrypted("MAPPA", "KVS_PASSWORD_PLACEHOLDER");
		assertEquals("99999999999", map.get("PIVA"));
		// KEY comes back as a long: (1 + 15) × 99999999999 / 40 = 39999999999.6, which the cast
		// cuts to 39999999999.
		assertEquals(39999999999L, map.get("KEY"));
		assertTrue(main._flagdemo);
		assertEquals(" DEMO ", App.fx(() -> main._label7.getText()));
		// The environment setup ends by enabling button1 again, even in demo mode.
		assertTrue(App.fx(() -> !main._button1.getObject().isDisabled()));
	}

	@Test
	@Order(7)
	void logEntriesAreReadBackFromTheirOwnLogInTheOrderWritten() throws Exception {
		// The type index chooses both the tag and the log that _caricatablogs loads, so this array
		// must stay in the same order as those indices.
		String[] tags = {main._wj, main._wa, main._ws};
		for (int i = 0; i < 3; i++) {
			// The loop index is copied because the lambda can only capture an effectively final
			// variable.
			int type = i;
			java.util.List<?> entries = App.fx(() -> {
				main._scrivilog(tags[type], "05", "prima " + tags[type]);
				main._scrivilog(tags[type], "06", "seconda " + tags[type]);
				main._caricatablogs(type);
				return new java.util.ArrayList<Object>(main._lfrase.getObject());
			});
			// Reading the last two entries checks that new writes are appended at the end in the
			// order written; columns 0, 2 and 3 hold the tag, the code and the text.
			String[] first = (String[]) entries.get(entries.size() - 2);
			String[] second = (String[]) entries.get(entries.size() - 1);
			assertEquals(tags[type], first[0]);
			assertEquals("05", first[2]);
			assertEquals("prima " + tags[type], first[3]);
			assertEquals("seconda " + tags[type], second[3]);
		}
	}

	@Test
	@Order(8)
	void theLogsPageShowsTheLogsAndClearsTheChosenOne() throws Exception {
		App.fx(() -> {
			main._scrivilog(main._wj, "07", "Ultima riga del registro");
			// as a failed step before leaves the shared outcome flag (a rejected key, for one)
			main._esitobool = false;
			return null;
		});
		App.menu("Registri");
		// The table fills asynchronously, so the test waits until its row count matches log_job on
		// disk before comparing the rows one by one.
		App.waitFor(() -> rows().size() == App.log("log_job").size(), 10);
		java.util.List<String[]> job = App.log("log_job");
		java.util.List<Object> shown = App.fx(SettingsTest::rows);
		for (int i = 0; i < job.size(); i++) {
			assertEquals(Arrays.asList(job.get(i)), Arrays.asList((Object[]) shown.get(i)));
		}
		assertEquals("Ultima riga del registro", ((Object[]) shown.get(job.size() - 1))[3]);
		// The log password widens the choice to all three logs and shows the clear button; any
		// other text, as at the end of this test, leaves only the first log.
		password("LOG_PASSWORD_PLACEHOLDER");
		assertEquals(java.util.List.of("Operativo", "Programma", "Sistema"), App.fx(() -> java.util.List.copyOf(main._cbxlogs.getObject().getItems())));
		assertTrue(App.fx(() -> main._btnazzeralog.getObject().isVisible()));
		App.fx(() -> {
			main._cbxlogs.setSelectedIndex(1);
			return null;
		});
		// Index 1 selects the program log, whose file is log_apk.
		App.waitFor(() -> rows().size() == App.log("log_apk").size(), 10);
		// The press is queued with App.later because its confirmation dialog blocks; App.answer
		// replies "Si" and returns the prompt text.
		App.later(() -> App.press(main._btnazzeralog));
		assertEquals("Conferma ?", App.answer("Si"));
		App.waitFor(() -> rows().isEmpty(), 10);
		// Only the chosen log is emptied, while log_job keeps its lines.
		assertTrue(App.log("log_apk").isEmpty());
		assertFalse(App.log("log_job").isEmpty());
		password("altro");
		assertEquals(java.util.List.of("Operativo"), App.fx(() -> java.util.List.copyOf(main._cbxlogs.getObject().getItems())));
		assertFalse(App.fx(() -> main._btnazzeralog.getObject().isVisible()));
	}

	@Test
	@Order(9)
	void resizingTheWindowLaysOutThePaginationAndItsPagesForTheNewSize() throws Exception {
		Stage stage = App.fx(() -> (Stage) main._menubar1.getObject().getScene().getWindow());
		App.menu("Da inviare");
		for (double w : new double[] {1000, 1400}) {
			// as a window manager does when the user drags the frame: the X server resizes the window
			assertEquals(0, new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", "^Generazione fatture", "windowsize", "%@",
					String.valueOf((int) w), "850").inheritIO().start().waitFor());
			// The resize reaches the scene asynchronously; a 20-pixel tolerance is allowed, and
			// App.idle then lets the layout pass finish.
			App.waitFor(() -> Math.abs(stage.getScene().getWidth() - w) < 20, 10);
			App.idle();
			double width = App.fx(() -> stage.getScene().getWidth());
			assertEquals(width, App.fx(() -> main._menubar1.getObject().getWidth()), 1);
			// _mainform_resize: the menu bar's width less 20; LS_frmmain: left at 2% of the width
			double page = width - Common.DipToCurrent(20);
			assertEquals(page, App.fx(() -> main._pagination1.getObject().getPrefWidth()), 0.01);
			assertEquals(page, App.fx(() -> main._pagination1.getObject().getWidth()), 0.01);
			assertEquals((int) (0.02 * width), App.fx(() -> main._pagination1.getObject().getLayoutX()), 0.01);
			// LS_frmcdainviare for the page's width: buttons 2% from the right, the table from 2% to 2% short of them
			javafx.scene.control.Button confirm = main._btnconfermainvio.getObject();
			javafx.scene.control.TableView<?> table = main._tableview1.getObject();
			double left = App.fx(confirm::getLayoutX);
			// With a page of 980 and a preferred button width of 100: 0.98 × 980 − 100 = 860.4,
			// which is cut to 860.
			assertEquals((int) (0.98 * page - confirm.getPrefWidth()), left, 0.01);
			double tableLeft = App.fx(table::getLayoutX), tableWidth = App.fx(table::getWidth);
			assertEquals((int) (0.02 * page), tableLeft, 0.01);
			// With that left edge of 860 and a page of 980, the table width is (int)(860 − 39.2) =
			// 820.
			assertEquals((int) (left - 0.04 * page), tableWidth, 0.01);
			// The delete button sits 2% of the page past the table's right edge.
			assertEquals((int) (tableLeft + tableWidth + 0.02 * page), App.fx(() -> main._btneliminadoc.getObject().getLayoutX()), 0.01);
		}
	}

	/** The last test: the program ends. */
	@Test
	@Order(10)
	void closingWritesTheSettingsLogsClosesTheFilesAndEndsTheProgram() throws Exception {
		Stage stage = App.fx(() -> (Stage) main._menubar1.getObject().getScene().getWindow());
		// the window's close button; JavaFX then hides the window and, the last one closed, would end
		// the program: kept running here so that the menu's Chiudi can be tried too
		App.fx(() -> {
			// With implicit exit off, hiding the last window does not stop the JavaFX platform, so
			// the menu's Chiudi can still run afterwards.
			Platform.setImplicitExit(false);
			main._txtcpvetitolo.setText("Chiusa la finestra");
			// The event reaches the stage's close-request handler just as the title-bar close
			// button would, so the program saves its settings, logs the closing and closes its
			// files.
			stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));
			return null;
		});
		assertFalse(App.fx(stage::isShowing));
		assertClosed("Chiusa la finestra", 1);
		// Chiudi in the menu, with the logs open again as at a start
		App.fx(() -> {
			// The first closing closed the logs; reopening them lets the second closing write its
			// own line, so two closing lines are then expected.
			main._aprilogs();
			main._txtcpvetitolo.setText("Chiuso dal menu");
			App.item("Chiudi").fire();
			return null;
		});
		// The launcher thread must end within 30 seconds once Chiudi has run.
		App.launcher.join(30000);
		assertFalse(App.launcher.isAlive(), "the program has ended");
		assertClosed("Chiuso dal menu", 2);
	}

	private static void assertClosed(String title, int closings) throws Exception {
		// The title typed just before closing must be in the file, which shows that the settings
		// were saved on close.
		assertEquals(title, cfg().getProperty("ETitolo"));
		java.util.List<String[]> job = App.log("log_job");
		// Counting back from the end, the last `closings` entries of log_job must each be the
		// closing line.
		for (int i = 1; i <= closings; i++) {
			assertEquals("Chiusura programma", job.get(job.size() - i)[3]);
		}
		assertTrue(main._mysqllite.getObject().isClosed());
		assertTrue(main._myodbc.getObject().isClosed());
		// Each log object must throw IOException from getSize, and the test takes that as proof
		// the log is closed.
		assertThrows(IOException.class, () -> main._owj.getSize());
		assertThrows(IOException.class, () -> main._owa.getSize());
		assertThrows(IOException.class, () -> main._ows.getSize());
	}

	private static Properties cfg() throws IOException {
		Properties p = new Properties();
		// The file is read again on every call, so the result reflects whatever the program wrote
		// last.
		try (Reader r = Files.newBufferedReader(App.data().resolve("configuration.cfg"))) {
			p.load(r);
		}
		return p;
	}

	private static void choose(String company) throws Exception {
		App.fx(() -> {
			// indexOf returns -1 for a name that is not in the list, so only names the combo holds
			// can be chosen.
			main._cbxcpvodbc2.setSelectedIndex(main._cbxcpvodbc2.getObject().getItems().indexOf(company));
			return null;
		});
		// The combo's handler does the switch; the wait allows up to 30 seconds for _azienda to
		// change and button1 to be enabled again.
		App.waitFor(() -> company.equals(main._azienda) && !main._button1.getObject().isDisabled(), 30);
	}

	private static void password(String text) throws Exception {
		App.fx(() -> {
			main._txtlogaspassword.setText(text);
			return null;
		});
		// App.idle lets the field's handler apply the text before the caller checks the log list
		// and the clear button.
		App.idle();
	}

	/** The rows of the log table; on the JavaFX thread. */
	private static java.util.List<Object> rows() {
		// The items are copied so that later changes to the table do not alter the list being
		// compared.
		return new java.util.ArrayList<Object>(main._tblvlogs.getObject().getItems());
	}

	/** The key _controllakey expects for version 1 and partita IVA 99999999999 alone. */
	private static long validFormula() {
		// (1 + 15) × 99999999999 / 40 × 1 = 39999999999.6, and the cast keeps 39999999999.
		return (long) ((1.0 + 15.0) * 99999999999.0 / 40.0 * 1);
	}

	/** A key store as the key files are made, for partita IVA 99999999999, which no company has. */
	private static Path keyFile(Path dir, String name, long key) throws Exception {
		Map.MyMap map = new Map.MyMap();
		map.put("Versione", "1");
		map.put("SIGLA", "PRV");
		map.put("RAGSOC", "Prova Chiave S.r.l.");
		map.put("PIVA", "99999999999");
		map.put("KEY", key);
		// GregorianCalendar counts months from zero, so 0 is the first month and 11 the last.
		map.put("DataVal", new java.util.GregorianCalendar(2025, 0, 1).getTimeInMillis());
		map.put("DataEnd", new java.util.GregorianCalendar(2099, 11, 31).getTimeInMillis());
		map.put("Multi", false);
		// The extra partita IVA entries are left empty, so only PIVA carries a value.
		for (String extra : new String[] {"PIVAII", "PIVAIII", "PIVAIV"}) {
			map.put(extra, "");
		}
		keyvaluestore2 store = new keyvaluestore2();
		store._initialize(main.ba, dir.toString(), name);
		// The map is saved under "MAPPA"; _caricakeyext later reads the file back from this folder
		// and name.
		store._putencrypted("MAPPA", map, "<kvs-password>");
		return dir.resolve(name);
	}

	/** Loads the key file and leaves the serial field, which runs _controllakey; returns its message. */
	private static String checkKey(Path key) throws Exception {
		assertTrue(App.fx(() -> main._caricakeyext(key.toString())));
		// Leaving the field runs _controllakey, which shows a blocking message; queuing it with
		// App.later lets App.answer press OK and return that message.
		App.later(() -> main._txtcpvactkey_focuschanged(false));
		String message = App.answer("OK");
		assertTrue(main._flagdemo);
		assertEquals(" DEMO ", App.fx(() -> main._label7.getText()));
		return message;
	}
}
