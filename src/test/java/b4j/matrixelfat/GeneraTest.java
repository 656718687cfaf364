/*
 * Checks invoice generation from the accounting seed in demo mode. The tests set the Genera page's
 * date, number and type filters and press Genera, or call the generation routines directly. They
 * then read the written XML files with XPath, under the archive root's Storico and DaInviare
 * folders, and query the Documenti table of data/ESA.db over JDBC. start saves the type filter,
 * four output settings and the intent note, and restore puts them back after the last test. The
 * tests build on each other in @Order: genera writes the files the later checks read, and several
 * tests first regenerate single invoices with other settings.
 */
package b4j.matrixelfat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

import anywheresoftware.b4j.objects.NodeWrapper;

/** Issue 3: invoice generation on page Genera, from the ESA seed, in demo mode. */
@Order(2)
class GeneraTest {
	/** Day of December 2026 of each seed invoice (index = invoice number). */
	static final int[] DAY = {0, 1, 2, 3, 4, 7, 9, 10, 11, 14, 15};
	/**
	 * Text of the dialog, with a Scarta button, that follows the already-sent notice.
	 */
	static final String SENT = "Attenzione! Fattura gi\u00e0 inviata in elaborazione.";
	/**
	 * Button of that dialog that generates the document again under a new progressive.
	 */
	static final String NEW = "Genera con nuovo progressivo (obbligatorio se doc. gi\u00e0 pervenuto a SDI)";
	/**
	 * Button of that dialog that deletes the sent record and inserts it again under the same
	 * progressive.
	 */
	static final String SAME = "Reinserisci con stesso progressivo";
	/**
	 * Indices of the type filter, sconti, totali merce, annotazioni and descrizione pagamento, in
	 * that order. restore gives index 0 back directly and indices 1 to 4 through settings.
	 */
	static int[] saved;
	static String savedNote;

	@BeforeAll
	static void start() throws Exception {
		App.start();
		saved = App.fx(() -> new int[] {main._cbxcgeneradefault.getSelectedIndex(), main._cbxcpvsconti.getSelectedIndex(),
				main._cbxcpvtotalimerce.getSelectedIndex(), main._cbxcpvannotazioni.getSelectedIndex(),
				main._cbxcpvdescrpagam.getSelectedIndex()});
		savedNote = App.fx(main._txtcpvnoteintento::getText);
	}

	@AfterAll
	static void restore() throws Exception {
		App.fx(() -> {
			main._cbxcgeneradefault.setSelectedIndex(saved[0]);
			main._txtcpvnoteintento.setText(savedNote);
			return null;
		});
		settings(saved[1], saved[2], saved[3], saved[4]);
	}

	// ---- helpers

	static LocalDate day(int invoice) {
		// For example, day(5) reads DAY[5] = 7 and gives 2026-12-07. Number 0 would give day 0 and
		// throw.
		return LocalDate.of(2026, 12, DAY[invoice]);
	}

	/** Sets the date and number ranges and the document type filter (2: all). */
	static void range(int from, int to, String n1, String n2, int type) throws Exception {
		// The pickers get a LocalDate directly. The numbers are strings so that empty and
		// non-numeric input can be tried. Type 0 selects invoices only, 1 credit notes only and 2
		// both.
		App.fx(() -> {
			main._datepicker1.getObject().setValue(day(from));
			main._datepicker2.getObject().setValue(day(to));
			main._textfield9.setText(n1);
			main._textfield10.setText(n2);
			main._cbxcgeneradefault.setSelectedIndex(type);
			return null;
		});
	}

	/**
	 * sconti 1 summarizes discounts in one line and 0 applies them to each line. totali 0 always
	 * adds the goods totals, 1 only when they differ and 2 never.
	 */
	static void settings(int sconti, int totali, int annotazioni, int pagamento) throws Exception {
		App.fx(() -> {
			main._cbxcpvsconti.setSelectedIndex(sconti);
			main._cbxcpvtotalimerce.setSelectedIndex(totali);
			main._cbxcpvannotazioni.setSelectedIndex(annotazioni);
			main._cbxcpvdescrpagam.setSelectedIndex(pagamento);
			return null;
		});
	}

	/** Presses Genera; the dialogs it opens are answered with the given buttons, in order. */
	static void generate(String... answers) throws Exception {
		// Pressed inside fx. Each following dialog is then answered in turn, with up to 30 s to
		// appear, and the enabled pagination marks the end of the run.
		App.fx(() -> {
			App.press(main._button1);
			return null;
		});
		for (String a : answers) {
			App.answer(a);
		}
		App.waitFor(() -> !main._pagination1.getObject().isDisabled(), 60);
		App.idle();
	}

	static void generate(int from, int to) throws Exception {
		// Number range matching the invoice range, with both document types.
		range(from, to, "" + from, "" + to, 2);
		generate();
	}

	/** Positions the cursors on one invoice as _loopfatture does, with the recipient that demo mode masks. */
	static void position(int n) throws Exception {
		// After the query, the steps below run for just the first invoice. The SDI code and PEC
		// are then read, trimmed, from Libero_1 and Libero_2, so _generafattura can be called on
		// its own.
		range(n, n, "" + n, "" + n, 2);
		App.fx(() -> {
			main._tryfatture();
			main._cursorfatture.NextRow();
			main._trymovimenti();
			main._trycliente();
			main._fatannotazioni_1 = "";
			main._fatannotazioni_2 = "";
			main._trypagamenti(main._cursorfatture.GetString("Cod_Pagamento"));
			main._clifor_codicesdi = main._cursorclienti.GetString("Libero_1").trim();
			main._clifor_pec = main._cursorclienti.GetString("Libero_2").trim();
			return null;
		});
	}

	static Path archive(String folder, String prefix) throws Exception {
		// The archive root comes from _txtposizionearchivi1; files are named "ITP_IVA_DEMO_" +
		// prefix + ".xml".
		return Paths.get(App.fx(main._txtposizionearchivi1::getText), folder, "ITP_IVA_DEMO_" + prefix + ".xml");
	}

	static Document xml(String prefix) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// Namespace-aware parsing lets the root's namespace URI be read and checked.
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().parse(archive("Storico", prefix).toFile());
	}

	/** The text of every node the path selects, joined by '|'. */
	static String v(Document d, String path) throws Exception {
		// count(...) expressions come back as a number string, for example "0"; paths are joined
		// texts, and no match gives "".
		if (path.startsWith("count(")) {
			return XPathFactory.newInstance().newXPath().evaluate(path, d);
		}
		NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(path, d, XPathConstants.NODESET);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			out.add(nodes.item(i).getTextContent());
		}
		return String.join("|", out);
	}

	/** Checks pairs of path and expected text in the invoice file with that prefix. */
	static void check(String prefix, String... pairs) throws Exception {
		// pairs alternates path and expected text, so it has an even length.
		Document d = xml(prefix);
		for (int i = 0; i < pairs.length; i += 2) {
			assertEquals(pairs[i + 1], v(d, pairs[i]), prefix + " " + pairs[i]);
		}
	}

	static String line(int n, String field) {
		// For example, line(3, "Descrizione") gives "//DettaglioLinee[NumeroLinea=3]/Descrizione".
		return "//DettaglioLinee[NumeroLinea=" + n + "]/" + field;
	}

	static List<String> rows(String sql) throws Exception {
		// Each row becomes its columns joined by ",", so "select count(*)" gives a single entry
		// such as "10".
		List<String> out = new ArrayList<>();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + App.data().resolve("data/ESA.db"));
				ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				List<String> r = new ArrayList<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					r.add(rs.getString(i));
				}
				out.add(String.join(",", r));
			}
		}
		return out;
	}

	static void markSent(int numero) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + App.data().resolve("data/ESA.db"))) {
			// Sets stato 1 on every record with that number, outside the application.
			c.createStatement().executeUpdate("update Documenti set stato = 1 where numero = " + numero);
		}
	}

	/** Focuses the field, types the text and moves the focus to the next field. */
	static void type(NodeWrapper<?> field, String text, NodeWrapper<?> next) throws Exception {
		// Focus is requested and the idle run before the text is set, then focus moves away. This
		// way the field's focus handlers see it gain focus and then lose it.
		App.fx(() -> {
			field.getObject().requestFocus();
			return null;
		});
		App.idle();
		App.fx(() -> {
			((javafx.scene.control.TextField) field.getObject()).setText(text);
			next.getObject().requestFocus();
			return null;
		});
		App.idle();
	}

	static boolean logged(String text) throws Exception {
		// True if any log_job entry's message (index 3) equals the text exactly.
		return App.log("log_job").stream().anyMatch(e -> e[3].equals(text));
	}

	// ---- jobs

	@Test
	@Order(1)
	void genera() throws Exception {
		range(1, 10, "1", "10", 2);
		generate();
		// Each prefix is a document-type letter plus the four-digit number. Storico and DaInviare
		// must hold identical copies.
		String[] prefixes = {"F0001", "F0002", "F0003", "N0004", "A0005", "F0006", "F0007", "F0008", "F0009", "F0010"};
		for (String p : prefixes) {
			assertTrue(Files.exists(archive("Storico", p)), p);
			assertEquals(Files.readString(archive("Storico", p)), Files.readString(archive("DaInviare", p)), p);
		}
		// progint is the prefix followed by the yyyyMMdd date; every new record starts with stato
		// 0.
		assertEquals(List.of("1,Fattura,F000120261201,ITP_IVA_DEMO_F0001.xml,Rossi Forniture S.r.l.,0,514.08",
				"4,NotaAccredito,N000420261204,ITP_IVA_DEMO_N0004.xml,Rossi Forniture S.r.l.,0,36.6",
				"5,NotaAccredito,A000520261207,ITP_IVA_DEMO_A0005.xml,Bianchi Impianti S.n.c.,0,183.0"),
				rows("select numero, tipo, progint, nomefile, ragsoc, stato, Importo from Documenti where numero in (1, 4, 5) order by numero"));
		// All ten generated documents are pending.
		assertEquals(List.of("10"), rows("select count(*) from Documenti where stato = 0 and sigla = ' '"));
		// the fields show the last invoice processed
		assertEquals("    10|20261215|", App.fx(() -> main._textfield1.getText() + "|" + main._textfield2.getText() + "|"
				+ main._textfield3.getText()));
		assertTrue(logged("Inserito documento 10  del 20261215"));
		assertTrue(logged("Inserito documento 1  del 20261201"));
		// an invoice whose customer is missing stops the run, and the form is enabled again
		App.fx(() -> main._myodbc.getObject().createStatement().executeUpdate("insert into Fatture (Data_Fattura, "
				+ "Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz) values (20261215, '    11', '0', 'S', 999)"));
		try {
			// Dates up to day(10), that is 15 December, reach the inserted invoice's date.
			range(10, 10, "11", "11", 2);
			generate();
			// Reaching invoice 11 without a Documenti record shows that the run stopped at it.
			assertEquals("    11", App.fx(main._textfield1::getText));
			assertEquals(List.of(), rows("select id from Documenti where numero = 11"));
		} finally {
			// Removed in finally, so later ranges never meet invoice 11.
			App.fx(() -> main._myodbc.getObject().createStatement().executeUpdate("delete from Fatture where Numero_Documento = '    11'"));
		}
	}

	@Test
	@Order(2)
	void aReversedRangeIsRefused() throws Exception {
		// A snapshot of ids and dataoperativa shows that a refused range writes nothing.
		List<String> before = rows("select id, dataoperativa from Documenti");
		// Dates reversed (day(3) comes after day(2)) with a valid number range.
		range(3, 2, "1", "10", 2);
		App.later(() -> {
			App.press(main._button1);
			return null;
		});
		assertEquals("Attenzione. Date o numeri risultano incoerenti", App.answer("OK"));
		// Valid dates with the numbers reversed.
		range(1, 10, "7", "3", 2);
		App.later(() -> {
			App.press(main._button1);
			return null;
		});
		assertEquals("Attenzione. Date o numeri risultano incoerenti", App.answer("OK"));
		App.idle();
		assertEquals(before, rows("select id, dataoperativa from Documenti"));
	}

	@Test
	@Order(3)
	void rangeHelpersResetAndReconnect() throws Exception {
		// Empty numbers, so every change below comes from typing.
		range(1, 1, "", "", 2);
		// typing a number and leaving the field sets the picker to that invoice's date
		type(main._textfield9, "7", main._textfield10);
		assertEquals(day(7), App.fx(() -> main._datepicker1.getObject().getValue()));
		type(main._textfield10, "3", main._textfield9);
		assertEquals(day(3), App.fx(() -> main._datepicker2.getObject().getValue()));
		// a number with no invoice leaves the picker as it is
		type(main._textfield9, "77", main._textfield10);
		assertEquals(day(7), App.fx(() -> main._datepicker1.getObject().getValue()));
		// _trynumfat gives the invoice's yyyyMMdd date, or "" when there is none.
		assertEquals("", App.fx(() -> main._trynumfat("77")));
		// Button3: 0-99999, first of the month to today
		App.fx(() -> {
			App.press(main._button3);
			return null;
		});
		LocalDate today = LocalDate.now();
		assertEquals("0-99999", App.fx(() -> main._textfield9.getText() + "-" + main._textfield10.getText()));
		assertEquals(today.withDayOfMonth(1), App.fx(() -> main._datepicker1.getObject().getValue()));
		assertEquals(today, App.fx(() -> main._datepicker2.getObject().getValue()));
		// Button2 opens the accounting database again
		App.fx(() -> {
			// The connection is closed first, so only Button2 can make the lookup below succeed.
			main._myodbc.Close();
			App.press(main._button2);
			return null;
		});
		assertEquals("20261204", App.fx(() -> main._trynumfat("4")));
		// Once connected, the label shows the database, Genera shows and Button2 hides.
		assertEquals("(ESA) - ", App.fx(() -> main._label7.getText()));
		assertTrue(App.fx(() -> main._button1.getObject().isVisible() && !main._button2.getObject().isVisible()));
	}

	// ---- rules

	@Test
	@Order(4)
	void tryfattureSelectsByDateNumberAndType() throws Exception {
		// Each case: from-invoice day, to-invoice day, first number, last number, type index,
		// expected numbers in cursor order.
		Object[][] cases = {
				{1, 10, "3", "10", 2, "3,4,5,6,7,8,9,10"}, // numbers padded to six characters
				{1, 10, "3", "10", 0, "3,5,6,7,8,9,10"}, // Solo Fatture: no type '2'
				{1, 10, "3", "10", 1, "4"}, // Solo N.Accredito
				{2, 4, "x", "", 2, "2,3,4"}, // non-numeric start and empty end: all numbers
				{5, 6, "", "0", 2, "5,6"}, // end 0: all numbers
		};
		for (Object[] c : cases) {
			range((int) c[0], (int) c[1], (String) c[2], (String) c[3], (int) c[4]);
			String found = App.fx(() -> {
				// _tryfatture must succeed; the cursor's numbers are trimmed of their padding.
				assertTrue(main._tryfatture());
				List<String> n = new ArrayList<>();
				while (main._cursorfatture.NextRow()) {
					n.add(main._cursorfatture.GetString("Numero_Documento").trim());
				}
				return String.join(",", n);
			});
			assertEquals(c[5], found, java.util.Arrays.toString(c));
		}
	}

	@Test
	@Order(5)
	void headerTypesPrefixesAndParties() throws Exception {
		Document d = xml("F0001");
		// The stylesheet processing instruction must come before the root element.
		Node pi = d.getFirstChild();
		assertTrue(pi instanceof ProcessingInstruction && ((ProcessingInstruction) pi).getTarget().equals("xml-stylesheet"));
		assertEquals("type='text/xsl' href='FoglioStileAssoSoftware.xsl'", ((ProcessingInstruction) pi).getData());
		assertEquals("http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2", d.getDocumentElement().getNamespaceURI());
		assertEquals("FPR12", d.getDocumentElement().getAttribute("versione"));
		String td = "//TipoDocumento", prog = "//ProgressivoInvio";
		// With demo masking, F0001 gets the placeholder recipient code and no PEC.
		check("F0001", td, "TD01", prog, "2026F0001", "//CodiceDestinatario", "yyyyyyy", "//PECDestinatario", "",
				"//CedentePrestatore//IdCodice", "P_IVA_DEMO", "//CessionarioCommittente//IdCodice", "00000000000",
				"//CessionarioCommittente/DatiAnagrafici/CodiceFiscale", "04987650720", "//Data", "2026-12-01");
		check("F0002", td, "TD01", prog, "2026F0002");
		check("F0003", td, "TD01", prog, "2026F0003");
		check("N0004", td, "TD04", prog, "2026N0004");
		// For A0005, TipoDocumento yields "".
		check("A0005", td, "", prog, "2026A0005");
		// the country's ISO code, or its own code when the ISO code is blank; no blank CodiceFiscale
		check("F0009", "//CessionarioCommittente//IdPaese", "DE", "//CessionarioCommittente/Sede/Nazione", "DE",
				"count(//CodiceFiscale)", "0");
		check("F0010", "//CessionarioCommittente//IdPaese", "CH", "//CessionarioCommittente/Sede/Nazione", "CH");
	}

	@Test
	@Order(6)
	void recipientOutsideDemoMaskAndDiscard() throws Exception {
		// Each case: invoice number, file prefix, expected SDI code, expected PEC.
		String[][] cases = {{"1", "F0001", "M5UXCR1", ""}, {"2", "F0002", "0000000", "bianchi.impianti@pec.it"},
				{"3", "F0003", "0000000", "fatture@pec.verdicostruzioni.it"}};
		for (String[] c : cases) {
			position(Integer.parseInt(c[0]));
			// Called directly after position, generation writes the recipient from the customer
			// record rather than the masked one.
			App.fx(main::_generafattura);
			check(c[1], "//CodiceDestinatario", c[2], "//PECDestinatario", c[3]);
		}
		// invoice 6: neither SDI code nor PEC
		position(6);
		List<String> before = rows("select id, dataoperativa from Documenti");
		// Run with later because a notice about the discard opens.
		App.later(main::_generafattura);
		assertEquals("Il doc. 6 del 20261209 viene scartato perch\u00e8 il destinatario \u00e8 privo di codice SDI o PEC.",
				App.answer("OK"));
		assertTrue(logged("Il doc. 6 del 20261209 scartato: destinatario privo di codice SDI o PEC."));
		// The discarded invoice changes no Documenti record.
		assertEquals(before, rows("select id, dataoperativa from Documenti"));
	}

	@Test
	@Order(7)
	void causaleOfExemptCustomers() throws Exception {
		App.fx(() -> {
			// The note is added at the end of F0008's Causale.
			main._txtcpvnoteintento.setText("Nota di prova");
			return null;
		});
		// Invoices 7 to 10 are generated again, so the note applies.
		generate(7, 10);
		check("F0007", "//Causale", "Come da vs. dichiarazione di intento n. 12/2026 del 15-01-2026 iscritta al n. 7 del apposito registro.");
		check("F0008", "//Causale", "Imposta non applicata come da Vs. Aut. n. 45 del 01-03-2026 Prot. 1234 Nota di prova");
		// exemption code without authorization: no Causale
		check("F0010", "count(//Causale)", "0");
	}

	@Test
	@Order(8)
	void discountsInBothModes() throws Exception {
		String sc = "//DatiGeneraliDocumento/ScontoMaggiorazione/Percentuale";
		settings(1, 2, 1, 0); // summarized discounts
		generate(2, 2);
		check("F0002", sc, "05.00|02.00|03.00", line(1, "ScontoMaggiorazione/Percentuale"), "10.00|05.00",
				line(2, "ScontoMaggiorazione/Percentuale"), "10.00", line(1, "PrezzoTotale"), "136.8000",
				line(2, "PrezzoTotale"), "112.5000", line(3, "Descrizione"), "Sconti/Maggiorazioni",
				line(3, "PrezzoTotale"), "-24.16", line(3, "AliquotaIVA"), "22.00", "count(//DettaglioLinee)", "3");
		settings(0, 2, 1, 0); // discounts per line
		generate(2, 2);
		check("F0002", sc, "05.00|02.00|03.00", line(1, "ScontoMaggiorazione/Percentuale"), "10.00|05.00|05.00|02.00|03.00",
				line(1, "PrezzoTotale"), "123.5400", line(2, "PrezzoTotale"), "101.6000", "count(//DettaglioLinee)", "2");
	}

	@Test
	@Order(9)
	void lineKindsTotalsPaymentAndNotes() throws Exception {
		settings(1, 0, 0, 1); // totals always, annotations and payment description on
		generate(1, 10);
		// In F0003, only one line has an article code. The lines run as DDT reference, items,
		// gross and net goods totals, payment, then one line per note.
		check("F0003", "count(//DettaglioLinee[CodiceArticolo])", "1", line(1, "Descrizione"), "Rif. DDT n. 120 del 28/11/2026 ",
				line(1, "AliquotaIVA"), "22.00", line(2, "AliquotaIVA"), "22.00", line(3, "Descrizione"),
				"Materiale vario di consumo ", line(4, "Descrizione"), "Manodopera installazione 4 ore",
				line(5, "Descrizione"), ">Lordo Merce: 275.00", line(6, "Descrizione"), ">Netto Merce: 275.00",
				line(7, "Descrizione"), "Pagamento: Rimessa diretta", line(8, "Descrizione"),
				"Nota: Consegna presso il cantiere di Lecce", line(9, "Descrizione"), "Nota: Rif. ordine n. 45 del 20/11/2026",
				line(9, "AliquotaIVA"), "22.00");
		// '-D' and added lines of an exempt customer take its exemption code; otherwise the header's Natura
		check("F0007", line(2, "AliquotaIVA"), "00.00", line(2, "Natura"), "N3", line(3, "Natura"), "N3", line(5, "Descrizione"),
				"Pagamento: Addebito SEPA 30 gg d.f.", line(5, "Natura"), "N3");
		check("F0009", line(1, "Natura"), "N3", line(2, "Descrizione"), ">Lordo Merce: 750.00", line(2, "AliquotaIVA"), "00.00",
				line(2, "Natura"), "N3");
		// Counts the gross and net goods-total lines.
		String merce = "count(//DettaglioLinee[contains(Descrizione,'Merce')])";
		check("F0001", merce, "2");
		settings(1, 1, 1, 0); // totals only when they differ
		generate(1, 2);
		// With settings(1, 1, 1, 0), F0001 has no goods-total lines and no note or payment lines.
		check("F0001", merce, "0", "count(//DettaglioLinee[starts-with(Descrizione,'Nota') or starts-with(Descrizione,'Pag')])", "0");
		// F0002's discount makes gross 249.30 differ from net 225.14, so both totals appear,
		// around the discount line.
		check("F0002", merce, "2", line(3, "Descrizione"), ">Lordo Merce: 249.30", line(4, "Descrizione"),
				"Sconti/Maggiorazioni", line(5, "Descrizione"), ">Netto Merce: 225.14");
		settings(1, 2, 1, 0); // no totals
		generate(2, 2);
		check("F0002", merce, "0");
	}

	@Test
	@Order(10)
	void expensesSplitOverTheVatCodes() throws Exception {
		String desc = "//DettaglioLinee[TipoCessionePrestazione='AC']/";
		// Each expense is split by VAT rate, for example transport into 15.00 and 5.00. The six
		// lines add up to 15 + 5 + 6 + 2 + 3 + 1 = 32.00, the SpeseAccessorie of the summary.
		check("F0001", desc + "Descrizione", "Spese trasporto|Spese trasporto|Spese accessorie|Spese accessorie|Spese incasso|Spese incasso",
				desc + "PrezzoTotale", "15.00|5.00|6.00|2.00|3.00|1.00", desc + "AliquotaIVA",
				"22.00|10.00|22.00|10.00|22.00|22.00", "//DatiRiepilogo/SpeseAccessorie", "32.00");
	}

	@Test
	@Order(11)
	void vatSummaryAndPayment() throws Exception {
		String r = "//DatiRiepilogo/", p = "//DettaglioPagamento/";
		// 324.00 × 22% = 71.28 and 108.00 × 10% = 10.80; taxable amounts plus tax make 514.08, the
		// single payment and the Importo in Documenti.
		check("F0001", r + "AliquotaIVA", "22.00|10.00", r + "ImponibileImporto", "324.00|108.00", r + "Imposta", "71.28|10.80",
				"count(" + r + "Natura)", "0", "//CondizioniPagamento", "TP02", p + "ModalitaPagamento", "MP05",
				p + "DataScadenzaPagamento", "2026-12-31", p + "ImportoPagamento", "514.08", p + "IBAN",
				"IT60X0542811101000000123456");
		check("F0007", r + "AliquotaIVA", "00.00", r + "Natura", "N3", r + "RiferimentoNormativo",
				"Non imponibile art. 8 DPR 633/72", r + "EsigibilitaIVA", "I", p + "ModalitaPagamento", "MP09");
		// Three instalments of 91.56, 91.56 and 91.55 make 274.67, with the odd cent taken off the
		// last one.
		check("F0002", "//CondizioniPagamento", "TP01", p + "ModalitaPagamento", "MP12|MP12|MP12", p + "ImportoPagamento",
				"91.56|91.56|91.55", p + "ABI", "03069|03069|03069", p + "CAB", "04010|04010|04010", "count(//IBAN)", "0");
		String[][] modes = {{"F0003", "MP01"}, {"N0004", "MP02"}, {"A0005", "MP07"}, {"F0006", "MP01"}, {"F0008", "MP15"},
				{"F0009", "MP05"}, {"F0010", "MP12|MP12|MP12"}};
		for (String[] m : modes) {
			check(m[0], p + "ModalitaPagamento", m[1]);
		}
	}

	@Test
	@Order(12)
	void anAlreadySentDocumentAsksWhatToDo() throws Exception {
		// The ids of the original records, read before they are marked as sent.
		int id1 = Integer.parseInt(rows("select id from Documenti where numero = 1").get(0));
		int id5 = Integer.parseInt(rows("select id from Documenti where numero = 5").get(0));
		// Marked as sent directly in the database, with no mail sent.
		markSent(1);
		markSent(5);
		range(1, 1, "1", "1", 2);
		App.fx(() -> {
			App.press(main._button1);
			return null;
		});
		assertEquals("Il doc. 1 del 20261201 risulta gi\u00e0 inviato", App.answer("OK"));
		// The second dialog is answered with Scarta.
		assertEquals(SENT, App.answer("Scarta"));
		App.waitFor(() -> !main._pagination1.getObject().isDisabled(), 60);
		assertTrue(logged("Il doc. 1 del 20261201 scartato: gi\u00e0 inserito"));
		// Discarding leaves the sent record as it was.
		assertEquals(List.of(id1 + ",F000120261201,1"), rows("select id, progint, stato from Documenti where numero = 1"));
		// new progressive: X (F documents) or Y and the record Id; the sent record stays
		generate("OK", NEW);
		range(5, 5, "5", "5", 2);
		generate("OK", NEW);
		// The letter plus the record id padded to four digits, for example id 1 gives "X0001".
		String x = String.format("X%04d", id1), y = String.format("Y%04d", id5);
		// substr(nomefile, 14, 5) takes the five characters after "ITP_IVA_DEMO_", which is 13
		// long. The sent record keeps its id and progint, and the new record has stato 0 and a
		// progint of the new prefix plus the date.
		assertEquals(List.of(id1 + ",1,F000120261201", x + ",0," + x + "20261201"),
				rows("select case when stato = 1 then id else substr(nomefile, 14, 5) end, stato, progint from Documenti where numero = 1 order by id"));
		assertEquals(List.of(id5 + ",1,A000520261207", y + ",0," + y + "20261207"),
				rows("select case when stato = 1 then id else substr(nomefile, 14, 5) end, stato, progint from Documenti where numero = 5 order by id"));
		// The new X file is in DaInviare and the new Y file is in Storico.
		assertTrue(Files.exists(archive("DaInviare", x)) && Files.exists(archive("Storico", y)));
		// same progressive: the sent record is deleted and inserted again
		range(1, 5, "1", "5", 2);
		// Each of the two sent documents in range 1 to 5 raises the notice and the dialog, both
		// answered with the same-progressive button.
		generate("OK", SAME, "OK", SAME);
		// The X record stays, and the sent record comes back under its old prefix with stato 0.
		assertEquals(List.of(x + ",0", "F0001,0"), rows("select substr(nomefile, 14, 5), stato from Documenti where numero = 1 order by id"));
		assertEquals(List.of(y + ",0", "A0005,0"), rows("select substr(nomefile, 14, 5), stato from Documenti where numero = 5 order by id"));
	}
}
