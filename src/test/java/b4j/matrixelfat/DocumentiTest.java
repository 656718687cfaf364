/*
 * Drives the running application's "Da inviare" and "Inviate" pages on the JavaFX thread and
 * checks each outcome against the company's SQLite Documenti table and the DaInviare and Inviate
 * folders under the data folder. In that table stato 0 marks documents still to send and stato 1
 * marks sent ones. start first generates invoices through the Genera button if fewer than five are
 * pending. It then starts a local SMTP server and points the mail fields at it; stop puts the
 * earlier field values back. The tests rely on their @Order sequence: each one sees the rows,
 * files and received messages that the earlier ones left.
 */
package b4j.matrixelfat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import anywheresoftware.b4j.objects.NodeWrapper;
import b4j.example.dateutils;
import jakarta.mail.BodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.transform.Scale;
import javafx.scene.web.WebEngine;
import javafx.stage.Stage;
import javafx.stage.Window;

/** Issue 4: documents to send, sent documents, viewing, printing and e-mail. */
@Order(3)
class DocumentiTest {
	/**
	 * Local SMTP server that every send reaches. Its received messages pile up from test to test,
	 * so later tests count from what earlier ones left.
	 */
	static GreenMail mail;
	/**
	 * The six mail fields as they were before start replaced them, in the order setMail takes, so
	 * stop can restore them.
	 */
	static String[] mailFields;

	@BeforeAll
	static void start() throws Exception {
		App.start();
		// Generation runs only when fewer than five documents are pending, because the tests below
		// use rows 0 to 2 and remove several rows.
		if (docs(0).size() < 5) {
			// generate the seed's invoices as the user does, answering the notices of discarded ones
			// (and discarding again any already sent)
			App.fx(() -> {
				main._datepicker1.setDateTicks(dateutils._setdate(2026, 12, 1));
				main._datepicker2.setDateTicks(dateutils._setdate(2026, 12, 31));
				main._textfield9.setText("1");
				// The number range 1 to 99999 with all of December 2026 takes in every seed
				// invoice.
				main._textfield10.setText("99999");
				return null;
			});
			// Pressed with later, not fx, because the handler opens notices and must not block the
			// calling thread while they wait for an answer.
			App.later(() -> App.press(main._button1));
			App.idle();
			long end = System.currentTimeMillis() + 120_000;
			// Each round answers at most one showing notice, with OK or Scarta, since && stops at
			// the first press. The loop ends only when no such dialog shows and the pagination is
			// enabled again.
			while (!App.fx(() -> App.tryAnswer("OK") == null && App.tryAnswer("Scarta") == null && !main._pagination1.getObject().isDisabled())) {
				assertTrue(System.currentTimeMillis() < end, "generation ends");
				Thread.sleep(200);
			}
		}
		assertTrue(docs(0).size() >= 5, "documents to send: " + docs(0).size());
		// Port 0 with dynamicPort lets the server choose a free port; tests read it back through
		// getSmtp().getPort().
		mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		mail.start();
		// The user and password the mail fields are set to; the fourth test sets the wrong
		// password "sbagliata" so the server refuses the login.
		mail.setUser("fatture@localhost", "fatture@localhost", "segreta");
		// Read before setMail overwrites the fields.
		mailFields = App.fx(() -> new String[] {main._txtcpvesmtp.getText(), main._txtcpveport.getText(),
				main._txtcpveuser.getText(), main._txtcpvepwd.getText(), main._txtcpvesender.getText(),
				main._txtcpvedestinatario1.getText()});
		setMail("localhost", String.valueOf(mail.getSmtp().getPort()), "fatture@localhost", "segreta",
				"fatture@localhost", "cliente@localhost");
	}

	@AfterAll
	static void stop() throws Exception {
		// Nothing is restored if start never created the server.
		if (mail != null) {
			mail.stop();
			// The saved array is passed straight as setMail's varargs.
			setMail(mailFields);
		}
	}

	@Test
	@Order(1)
	void daInviareListsThePendingDocumentsCheckedAndKeepsAnUncheckedChoice() throws Exception {
		openDaInviare();
		List<String[]> pending = docs(0);
		// The table must list the pending ids in the same data, numero order that docs uses.
		assertEquals(ids(pending), shown());
		assertColours(pending);
		App.fx(() -> {
			for (int i = 0; i < rows(); i++) {
				assertTrue(box(i).isSelected());
			}
			// Column 1 holds the id label that shown reads, and it is kept hidden like column 8.
			assertFalse(main._tableview1.getObject().getColumns().get(1).isVisible());
			assertFalse(main._tableview1.getObject().getColumns().get(8).isVisible());
			// The view and delete buttons stay hidden until a row is selected; the idle below lets
			// the selection handler show them.
			assertFalse(main._btnvisuadoc.getObject().isVisible());
			assertFalse(main._btneliminadoc.getObject().isVisible());
			main._tableview1.getObject().getSelectionModel().select(1);
			return null;
		});
		App.idle();
		assertTrue(App.fx(() -> main._btnvisuadoc.getObject().isVisible() && main._btneliminadoc.getObject().isVisible()));
		// btnallleft unchecks every row and btnallright checks them all; all also fails on an
		// empty table.
		pressAndReload(main._btnallleft);
		assertTrue(App.fx(() -> all(false)));
		pressAndReload(main._btnallright);
		assertTrue(App.fx(() -> all(true)));
		// uncheck the second row, go to another page and back: the choice stays
		CheckBox second = App.fx(() -> box(1));
		App.fx(() -> {
			second.fire();
			return null;
		});
		App.menu("Inviate");
		App.menu("Da inviare");
		assertEquals(ids(docs(0)), shown());
		assertTrue(App.fx(() -> box(1) == second && !second.isSelected() && box(0).isSelected() && box(2).isSelected()));
	}

	@Test
	@Order(2)
	void eliminaAsksDeletesTheRowAndTheFileAndLogs() throws Exception {
		openDaInviare();
		List<String[]> before = docs(0);
		// The last document by data and numero, which is also the last table row.
		String[] last = before.get(before.size() - 1);
		select(before.size() - 1);
		App.later(() -> App.press(main._btneliminadoc));
		// "No" must leave both the row and its file (index 3 is nomefile) in place.
		assertEquals("Conferma eliminazione ?", App.answer("No"));
		assertEquals(ids(before), ids(docs(0)));
		assertTrue(Files.exists(folder("DaInviare").resolve(last[3])));
		App.later(() -> App.press(main._btneliminadoc));
		App.answer("Si");
		// The row count dropping by one is the sign that the deletion and reload have finished.
		App.waitFor(() -> rows() == before.size() - 1, 10);
		assertEquals(ids(before.subList(0, before.size() - 1)), ids(docs(0)));
		assertFalse(Files.exists(folder("DaInviare").resolve(last[3])));
		List<String[]> log = App.log("log_job");
		// Index 3 of a log entry holds the message; index 2 of a document holds numero and index 1
		// holds data.
		assertEquals("Doc. " + last[2] + " del " + last[1] + " cancellato dall'operatore.", log.get(log.size() - 1)[3]);
		assertEquals(ids(docs(0)), shown());
	}

	@Test
	@Order(3)
	void confermaSendsOneMailWithTheCheckedDocumentsAndMovesThem() throws Exception {
		openDaInviare();
		List<String[]> before = docs(0);
		// "NO" changes nothing
		App.later(() -> App.press(main._btnconfermainvio));
		// The button here is "NO", in capitals, unlike the "No" of the delete confirmation.
		assertEquals("Vuoi inviare i documenti selezionati ?", App.answer("NO"));
		App.idle();
		assertEquals(ids(before), ids(docs(0)));
		assertEquals(0, mail.getReceivedMessages().length);
		// only the first two rows checked
		pressAndReload(main._btnallleft);
		App.fx(() -> {
			box(0).fire();
			box(1).fire();
			return null;
		});
		App.later(() -> App.press(main._btnconfermainvio));
		App.answer("Si");
		assertTrue(mail.waitForIncomingEmail(20_000, 1));
		// The table loses the two sent rows and the pagination is enabled again once the reload is
		// done.
		App.waitFor(() -> rows() == before.size() - 2 && !main._pagination1.getObject().isDisabled(), 20);
		List<String[]> sent = before.subList(0, 2);
		// Exactly the two checked documents must now have stato 1, and the rest must still be
		// pending.
		assertEquals(ids(sent), ids(docs(1)));
		assertEquals(ids(before.subList(2, before.size())), ids(docs(0)));
		MimeMessage[] received = mail.getReceivedMessages();
		assertEquals(1, received.length);
		MimeMessage m = received[0];
		String[] texts = App.fx(() -> new String[] {main._txtcpvetitolo.getText(), main._txtcpvetestoiniziale.getText(),
				main._txtcpvetestofinale.getText()});
		assertEquals(texts[0], m.getSubject());
		assertEquals("cliente@localhost", m.getAllRecipients()[0].toString());
		// The sender is also asked for a read receipt through the Return-Receipt-To header.
		assertEquals("fatture@localhost", m.getHeader("Return-Receipt-To")[0]);
		MimeMultipart parts = (MimeMultipart) m.getContent();
		// Expected body: initial text and a newline, then "Doc. <numero> del <data>" plus a blank
		// line for each sent document, then a blank line and the final text.
		StringBuilder body = new StringBuilder(texts[1] + "\n");
		for (String[] d : sent) {
			body.append("Doc. ").append(d[2]).append(" del ").append(d[1]).append("\n\n");
		}
		body.append("\n").append(texts[2]);
		// Mail transport carries lines as CRLF, so they are folded back to "\n" before comparing.
		assertEquals(body.toString(), parts.getBodyPart(0).getContent().toString().replace("\r\n", "\n"));
		// One text part plus one attachment per sent document.
		assertEquals(3, parts.getCount());
		for (int i = 0; i < sent.size(); i++) {
			BodyPart part = parts.getBodyPart(i + 1);
			assertEquals(sent.get(i)[3], part.getFileName());
			// Each attachment has the file's name and the same text as the file now in Inviate,
			// and the file has left DaInviare.
			assertEquals(Files.readString(folder("Inviate").resolve(sent.get(i)[3])),
					new String(part.getInputStream().readAllBytes(), "UTF-8").replace("\r\n", "\n"));
			assertFalse(Files.exists(folder("DaInviare").resolve(sent.get(i)[3])));
		}
		// Unsent documents keep their files in DaInviare only.
		for (String[] d : docs(0)) {
			assertTrue(Files.exists(folder("DaInviare").resolve(d[3])));
			assertFalse(Files.exists(folder("Inviate").resolve(d[3])));
		}
	}

	@Test
	@Order(4)
	void aRefusedMailRollsBackAndLeavesTheFilesWhereTheyWere() throws Exception {
		openDaInviare();
		List<String[]> before = docs(0);
		// The wrong password makes the server refuse authentication, so the send fails.
		setMail("localhost", String.valueOf(mail.getSmtp().getPort()), "fatture@localhost", "sbagliata",
				"fatture@localhost", "cliente@localhost");
		// The right password goes back even when this test fails, so the later sends still work.
		try {
			App.later(() -> App.press(main._btnconfermainvio));
			App.answer("Si");
			App.waitFor(() -> !main._pagination1.getObject().isDisabled(), 30);
		} finally {
			setMail("localhost", String.valueOf(mail.getSmtp().getPort()), "fatture@localhost", "segreta",
					"fatture@localhost", "cliente@localhost");
		}
		// Still only the message from the send test.
		assertEquals(1, mail.getReceivedMessages().length);
		// The failed send leaves every document pending and every file in DaInviare.
		assertEquals(ids(before), ids(docs(0)));
		// the transaction is closed: nothing waits to be committed by a later one
		assertTrue(App.fx(() -> main._mysqllite.getObject().getAutoCommit()));
		for (String[] d : before) {
			assertTrue(Files.exists(folder("DaInviare").resolve(d[3])));
			assertFalse(Files.exists(folder("Inviate").resolve(d[3])));
		}
		assertEquals(ids(before), shown());
	}

	@Test
	@Order(5)
	void segnaSoloComeInviatiMarksAndMovesWithoutMail() throws Exception {
		openDaInviare();
		List<String[]> before = docs(0);
		// Marks a document as sent without sending a mail.
		markOnlyTheFirstAsSent(before.size());
		// The message count stays at one, the message from the earlier send test.
		assertEquals(1, mail.getReceivedMessages().length);
		assertEquals(ids(before.subList(1, before.size())), ids(docs(0)));
		// contains, because the documents sent earlier have stato 1 too.
		assertTrue(ids(docs(1)).contains(before.get(0)[0]));
		assertFalse(Files.exists(folder("DaInviare").resolve(before.get(0)[3])));
		assertTrue(Files.exists(folder("Inviate").resolve(before.get(0)[3])));
		// with the sent folder moved away the copy fails, and the document stays in DaInviare
		Path moved = folder("Inviate.spostata");
		// With no Inviate folder, copying the file there cannot succeed.
		Files.move(folder("Inviate"), moved);
		// The documents still pending after the first mark.
		List<String[]> left = docs(0);
		try {
			markOnlyTheFirstAsSent(left.size());
			// The file must still be in DaInviare after the failed copy.
			assertTrue(Files.exists(folder("DaInviare").resolve(left.get(0)[3])));
		} finally {
			Files.move(moved, folder("Inviate"));
		}
		// The second mark still took the row off the list, as markOnlyTheFirstAsSent waits for, so
		// the file is moved into Inviate by hand. This keeps the folder in step with the table for
		// the later tests that open sent documents.
		Files.move(folder("DaInviare").resolve(left.get(0)[3]), folder("Inviate").resolve(left.get(0)[3]));
	}

	@Test
	@Order(6)
	void inviateListsTheSentDocumentsSortableOnlyByNumero() throws Exception {
		App.menu("Inviate");
		App.idle();
		App.waitFor(() -> !main._pagination1.getObject().isDisabled(), 10);
		// Column 0 of the Inviate table holds the document id.
		List<String> shown = App.fx(() -> {
			List<String> ids = new ArrayList<>();
			for (Object[] row : main._tableview2.getObject().getItems()) {
				ids.add(String.valueOf(row[0]));
			}
			return ids;
		});
		assertEquals(ids(docs(1)), shown);
		App.fx(() -> {
			List<TableColumn<Object[], ?>> columns = main._tableview2.getObject().getColumns();
			for (int i = 0; i < columns.size(); i++) {
				// Only column 3, which holds the number, may be sorted; columns 0 and 7 stay
				// hidden.
				assertEquals(i == 3, columns.get(i).isSortable(), "column " + i);
				assertEquals(i != 0 && i != 7, columns.get(i).isVisible(), "column " + i);
			}
			// The view button appears only once a row is selected.
			assertFalse(main._btnvisuainviate.getObject().isVisible());
			main._tableview2.getObject().getSelectionModel().select(0);
			return null;
		});
		App.idle();
		assertTrue(App.fx(() -> main._btnvisuainviate.getObject().isVisible()));
	}

	@Test
	@Order(7)
	void visualizzaShowsTheDocumentThroughTheStylesheetInAPopup() throws Exception {
		openDaInviare();
		String[] doc = docs(0).get(0);
		select(0);
		App.later(() -> App.press(main._btnvisuadoc));
		// Waits for the popup of that file and for its page to finish loading.
		Stage popup = popup(doc[3]);
		// The popup is 1024 pixels wide, within one pixel.
		assertEquals(1024, App.fx(popup::getWidth), 1);
		// The web view loads the file straight from the DaInviare folder.
		assertTrue(page().endsWith("/DaInviare/" + doc[3]));
		String text = text();
		// The file stores dates as yyyy-MM-dd, so finding dd-MM-yyyy text shows that the
		// stylesheet was applied.
		assertTrue(text.contains(" del " + day(doc[1])) && text.contains("Totale documento"), text);
		App.fx(() -> {
			popup.close();
			return null;
		});
		// the same for a sent document, from Inviate
		App.menu("Inviate");
		App.idle();
		String[] sent = docs(1).get(0);
		List<String> before = ids(docs(0));
		App.fx(() -> {
			// The first sent document, listed first in the Inviate table.
			main._tableview2.getObject().getSelectionModel().select(0);
			return null;
		});
		App.later(() -> App.press(main._btnvisuainviate));
		Stage sentPopup = popup(sent[3]);
		assertTrue(page().endsWith("/Inviate/" + sent[3]));
		assertTrue(text().contains(" del " + day(sent[1])));
		App.fx(() -> {
			sentPopup.close();
			return null;
		});
	}

	@Test
	@Order(8)
	void stampaPrintsTheScaledPageOnThePdfPrinter() throws Exception {
		openDaInviare();
		String[] doc = docs(0).get(0);
		select(0);
		App.later(() -> App.press(main._btnvisuadoc));
		Stage popup = popup(doc[3]);
		// The PDFs already present, so only files written by this test are counted.
		Set<Path> before = pdfs();
		// a cancelled print dialog prints nothing
		App.later(() -> App.press(main._btnprint));
		// The inner call approves the first print dialog and returns it. The outer call then
		// closes the next, different dialog as a cancel.
		answerAwtDialog(answerAwtDialog(null, true), false);
		// Gives a print that should not happen five seconds to show up.
		Thread.sleep(5000);
		assertEquals(before, pdfs());
		App.later(() -> App.press(main._btnprint));
		// This time both dialogs are approved.
		java.awt.Window setup = answerAwtDialog(null, true);
		answerAwtDialog(setup, true);
		long end = System.currentTimeMillis() + 60_000;
		Set<Path> added = new HashSet<>();
		// Polls for up to 60 s for a file that was not there before.
		while (added.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(500);
			added = pdfs();
			added.removeAll(before);
		}
		assertEquals(1, added.size(), "a new PDF in " + pdfDirs());
		Path pdf = added.iterator().next();
		// Gives the printer time to finish writing the file before its header is read.
		Thread.sleep(1000);
		// ISO-8859-1 maps each byte to one character, so the binary file can be read as text and
		// checked for the "%PDF" header.
		assertTrue(new String(Files.readAllBytes(pdf), "ISO-8859-1").startsWith("%PDF"));
		App.fx(() -> {
			assertFalse(main._btnprint.getObject().isVisible());
			// The first transform of the view scales it equally in both directions, to between 0.3
			// and 1 of its size.
			Scale s = (Scale) main._docview.getObject().getTransforms().get(0);
			assertEquals(s.getX(), s.getY());
			assertTrue(s.getX() > 0.3 && s.getX() < 1, "scale " + s.getX());
			popup.close();
			return null;
		});
	}

	@Test
	@Order(9)
	void theTestMailSendsTestTxtAndReportsTheOutcome() throws Exception {
		// Messages are counted first, so the test mail is the one at index count.
		int count = mail.getReceivedMessages().length;
		App.later(() -> App.press(main._btntest));
		assertEquals("Invio completato", App.answer("OK"));
		// The test mail has a body that mentions "Fattura 1" and one attachment, Test.txt, with a
		// fixed text.
		MimeMessage m = mail.getReceivedMessages()[count];
		MimeMultipart parts = (MimeMultipart) m.getContent();
		assertTrue(parts.getBodyPart(0).getContent().toString().contains("Fattura 1"));
		assertEquals("Test.txt", parts.getBodyPart(1).getFileName());
		assertEquals("Test allegato invio fatture", new String(parts.getBodyPart(1).getInputStream().readAllBytes(), "UTF-8"));
		// the default port 0: no server there, the error notice
		setMail("localhost", "0", "fatture@localhost", "segreta", "fatture@localhost", "cliente@localhost");
		App.later(() -> App.press(main._btntest));
		assertEquals("Error invio", App.answer("OK"));
		// The working settings go back for the next test.
		setMail("localhost", String.valueOf(mail.getSmtp().getPort()), "fatture@localhost", "segreta",
				"fatture@localhost", "cliente@localhost");
	}

	@Test
	@Order(10)
	void aSentDocumentGeneratedAgainWithANewProgressiveShowsItsNumberInRed() throws Exception {
		// The first sent document. Its number becomes both ends of the range, so only that invoice
		// is generated again.
		String[] sent = docs(1).get(0);
		List<String> before = ids(docs(0));
		// The range fields are saved here and restored in finally.
		String[] range = App.fx(() -> new String[] {main._textfield9.getText(), main._textfield10.getText()});
		App.fx(() -> {
			main._datepicker1.setDateTicks(dateutils._setdate(2026, 12, 1));
			main._datepicker2.setDateTicks(dateutils._setdate(2026, 12, 31));
			main._textfield9.setText(sent[2]);
			main._textfield10.setText(sent[2]);
			return null;
		});
		try {
			App.later(() -> App.press(main._button1));
			// The first notice says the document was already sent; the second dialog is answered
			// with the new-progressive button.
			assertTrue(App.answer("OK").contains("risulta gi\u00e0 inviato"));
			App.answer("Genera con nuovo progressivo (obbligatorio se doc. gi\u00e0 pervenuto a SDI)");
			App.waitFor(() -> !main._pagination1.getObject().isDisabled(), 30);
		} finally {
			App.fx(() -> {
				main._textfield9.setText(range[0]);
				main._textfield10.setText(range[1]);
				return null;
			});
		}
		openDaInviare();
		List<String[]> pending = docs(0);
		assertEquals(ids(pending), shown());
		List<String> added = new ArrayList<>();
		// The pending files whose id was not pending before this run.
		pending.stream().filter(d -> !before.contains(d[0])).forEach(d -> added.add(d[3]));
		assertEquals(1, added.size());
		// A new progressive puts "_X" in the file name.
		assertTrue(added.get(0).contains("_X"), added.get(0));
		assertColours(pending);
	}

	/** The number is red for the documents generated with a new progressive (X, Y), black for the others. */
	private static void assertColours(List<String[]> pending) throws Exception {
		// Row i of the table must be pending.get(i); callers first check shown against the same
		// list.
		for (int i = 0; i < pending.size(); i++) {
			String file = pending.get(i)[3];
			// A final copy of i for use inside the lambda.
			int row = i;
			assertEquals(file.contains("_X") || file.contains("_Y") ? Color.RED : Color.BLACK,
					App.fx(() -> number(row).getTextFill()), file);
		}
	}

	// --- helpers ---

	private static List<String[]> docs(int stato) throws Exception {
		// Each call opens its own JDBC connection to data/<_azienda>.db. Every entry holds id,
		// data, numero and nomefile at indices 0 to 3, sorted by data, then numero.
		List<String[]> docs = new ArrayList<>();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + App.data().resolve("data/" + main._azienda + ".db"));
				PreparedStatement ps = c.prepareStatement(
						"select id, data, numero, nomefile from Documenti where stato = ? order by data, numero")) {
			ps.setInt(1, stato);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					docs.add(new String[] {rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)});
				}
			}
		}
		return docs;
	}

	private static List<String> ids(List<String[]> docs) {
		List<String> ids = new ArrayList<>();
		docs.forEach(d -> ids.add(d[0]));
		return ids;
	}

	/** yyyyMMdd as the stylesheet shows it, dd-MM-yyyy. */
	private static String day(String yyyymmdd) {
		// For example, "20261201" becomes "01" + "-" + "12" + "-" + "2026", that is "01-12-2026".
		return yyyymmdd.substring(6) + "-" + yyyymmdd.substring(4, 6) + "-" + yyyymmdd.substring(0, 4);
	}

	private static Path folder(String name) {
		return App.data().resolve(name);
	}

	private static List<String> shown() throws Exception {
		return App.fx(() -> {
			List<String> ids = new ArrayList<>();
			for (Object[] row : main._tableview1.getObject().getItems()) {
				// Column 1 of each row is a Label whose text is the id.
				ids.add(((Label) row[1]).getText());
			}
			return ids;
		});
	}

	private static int rows() {
		// Reads the table, so it is called only on the JavaFX thread, inside fx or waitFor.
		return main._tableview1.getObject().getItems().size();
	}

	private static CheckBox box(int row) {
		// Column 0 of each row is the row's CheckBox.
		return (CheckBox) main._tableview1.getObject().getItems().get(row)[0];
	}

	private static Label number(int row) {
		// Column 4 is a Pane whose first child is the Label that shows the number.
		return (Label) ((Pane) main._tableview1.getObject().getItems().get(row)[4]).getChildren().get(0);
	}

	private static boolean all(boolean checked) {
		for (int i = 0; i < rows(); i++) {
			if (box(i).isSelected() != checked) {
				return false;
			}
		}
		// Returns false for an empty table even though no box differs.
		return rows() > 0;
	}

	private static void pressAndReload(NodeWrapper<?> view) throws Exception {
		// Pressed through fx, since these buttons open no dialog. An enabled pagination then marks
		// the end of the reload.
		App.fx(() -> App.press(view));
		App.idle();
		App.waitFor(() -> !main._pagination1.getObject().isDisabled(), 10);
	}

	/** Page "Da inviare", freshly loaded with every row checked. */
	private static void openDaInviare() throws Exception {
		App.menu("Da inviare");
		// btnallright reloads the page with every row checked, whatever the earlier tests left.
		pressAndReload(main._btnallright);
	}

	/** Checks only the first of the listed rows and answers "Segna solo come inviati" to Conferma invio. */
	private static void markOnlyTheFirstAsSent(int listed) throws Exception {
		// Every row is unchecked first, so firing box 0 leaves only the first row checked.
		pressAndReload(main._btnallleft);
		App.fx(() -> {
			box(0).fire();
			return null;
		});
		App.later(() -> App.press(main._btnconfermainvio));
		App.answer("Segna solo come inviati");
		// listed must be the row count before the call; the wait ends when one row has gone and
		// the reload is over.
		App.waitFor(() -> rows() == listed - 1 && !main._pagination1.getObject().isDisabled(), 20);
	}

	private static void select(int row) throws Exception {
		App.fx(() -> {
			main._tableview1.getObject().getSelectionModel().select(row);
			return null;
		});
		App.idle();
	}

	/**
	 * Order: SMTP host, port, user, password, sender, first recipient; values needs at least six
	 * entries.
	 */
	private static void setMail(String... values) throws Exception {
		App.fx(() -> {
			main._txtcpvesmtp.setText(values[0]);
			main._txtcpveport.setText(values[1]);
			main._txtcpveuser.setText(values[2]);
			main._txtcpvepwd.setText(values[3]);
			main._txtcpvesender.setText(values[4]);
			main._txtcpvedestinatario1.setText(values[5]);
			return null;
		});
	}

	/** Waits for the viewer popup of that file, loaded. */
	private static Stage popup(String file) throws Exception {
		// AtomicReference carries the window found inside the lambda out to the caller.
		AtomicReference<Stage> popup = new AtomicReference<>();
		App.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Stage && w.isShowing() && ("Visualizza documento " + file).equals(((Stage) w).getTitle())) {
					popup.set((Stage) w);
				}
			}
			// The popup's page is _docview's engine; the window counts as ready only when that
			// engine has loaded its page.
			return popup.get() != null && engine().getLoadWorker().getState() == javafx.concurrent.Worker.State.SUCCEEDED;
		}, 30);
		// Lets layout passes, such as the scaling of the view, run before the caller checks
		// anything.
		App.idle();
		return popup.get();
	}

	private static WebEngine engine() {
		return main._docview.getObject().getEngine();
	}

	private static String page() throws Exception {
		return App.fx(() -> engine().getLocation());
	}

	private static String text() throws Exception {
		// The whole text of the loaded page, tags left out.
		return App.fx(() -> String.valueOf(engine().executeScript("document.documentElement.textContent")));
	}

	/**
	 * Presses the default (OK, Print) button of the AWT dialog that JavaFX printing shows, other than the one given,
	 * or closes it as a cancel.
	 */
	private static java.awt.Window answerAwtDialog(java.awt.Window previous, boolean approve) throws Exception {
		// Polls every 300 ms for up to 30 s. Windows are searched on the AWT event thread with
		// invokeAndWait. The first showing JDialog that has a default button and is not previous
		// gets its button clicked, or is sent WINDOW_CLOSING when approve is false. The dialog is
		// returned so the next call can skip it.
		AtomicReference<java.awt.Window> pressed = new AtomicReference<>();
		long end = System.currentTimeMillis() + 30_000;
		while (pressed.get() == null) {
			assertTrue(System.currentTimeMillis() < end, "an AWT print dialog shows");
			Thread.sleep(300);
			java.awt.EventQueue.invokeAndWait(() -> {
				for (java.awt.Window w : java.awt.Window.getWindows()) {
					if (w != previous && w.isShowing() && w instanceof javax.swing.JDialog
							&& ((javax.swing.JDialog) w).getRootPane().getDefaultButton() != null) {
						if (approve) {
							((javax.swing.JDialog) w).getRootPane().getDefaultButton().doClick();
						} else {
							w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
						}
						pressed.set(w);
						return;
					}
				}
			});
		}
		return pressed.get();
	}

	private static List<Path> pdfDirs() {
		// The output folders of a CUPS PDF printer: the user's HOME/PDF and the spool folder for
		// anonymous jobs.
		return List.of(Paths.get(System.getenv("HOME"), "PDF"), Paths.get("/var/spool/cups-pdf/ANONYMOUS"));
	}

	private static Set<Path> pdfs() throws Exception {
		Set<Path> pdfs = new HashSet<>();
		for (Path dir : pdfDirs()) {
			if (Files.isDirectory(dir)) {
				// Missing folders are skipped, and only files ending in .pdf count.
				try (Stream<Path> files = Files.list(dir)) {
					files.filter(p -> p.toString().endsWith(".pdf")).forEach(pdfs::add);
				}
			}
		}
		return pdfs;
	}
}
