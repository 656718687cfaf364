/*
 * Turns one invoice, read from the row where the shared result sets currently sit, into a
 * FatturaElettronica XML document. _kayak does all the work: it checks the recipient, writes
 * header, parties, general data, line details, summary rows and payment terms with XMLBuilder, and
 * records the document in the Documenti table of _mysqllite. It then writes the same XML file into
 * two folders under the archive path. Data flows through the static fields: cursors, company
 * (_az*) and customer (_clifor*) strings, lookup results such as _aliperc and _nazcodiceiso, and
 * the UI controls whose selections pick which optional lines appear. Callers must have positioned
 * every cursor and filled those fields before calling _kayak.
 */
package b4j.matrixelfat;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import com.jamesmurty.utils.XMLBuilder;

import javafx.application.Application;

/**
 * JavaFX application class whose state is all static, so every field is shared by the single
 * _kayak run and by whatever code fills the fields before it.
 */
public class main extends Application{
	/**
	 * Runtime context whose setLastException receives every exception caught inside _kayak.
	 */
	public static BA ba;
	static{
		// Created once when the class loads, using this package and this class name, before any
		// field below is used.
		ba = new FxBA("b4j.matrixelfat", "b4j.matrixelfat.main", null);
        
	}
	public static JFX _fx;
    /**
     * Owner window for the message boxes shown when a document is discarded or already sent.
     */
    public static Form _mainform;
	/**
	 * Scratch flag that _kayak reuses for cursor NextRow results and for _tryiva outcomes.
	 */
	public static boolean _esitobool;
	/**
	 * Holds the button code returned by Msgbox2: -1, -2 or -3, as handled in the
	 * duplicate-document branch.
	 */
	public static int _esitoint;
	/**
	 * Passed unchanged as the first argument of every _scrivilog call.
	 */
	public static String _wj;
	/**
	 * Gross amount per VAT code, keyed by _alicodice as a string and rebuilt on each _kayak call;
	 * used for the summary lines and for splitting expenses.
	 */
	public static Map _maplordo;
	/**
	 * Net amount per VAT code, filled in step with _maplordo under the same keys, so both maps
	 * list their keys in the same order.
	 */
	public static Map _mapnetto;

	/**
	 * Invoice header row; its columns supply number, date, type, discounts, totals, expenses, VAT
	 * blocks and installments.
	 */
	public static SQL.ResultSetWrapper _cursorfatture;

	/**
	 * Invoice line rows, read with NextRow after _trymovimenti has run.
	 */
	public static SQL.ResultSetWrapper _cursormovimenti;

	/**
	 * Customer master row, source of tax code, name, address and country.
	 */
	public static SQL.ResultSetWrapper _cursoranagra;

	/**
	 * Read only for Codice_IBAN and Codice_BBAN in the payment section.
	 */
	public static SQL.ResultSetWrapper _cursorclienti;

	/**
	 * SQLite connection holding the Documenti table that records every generated file.
	 */
	public static SQL _mysqllite;
	public static SQL.ResultSetWrapper _cursordoc;

	/**
	 * Text of the SQL statement currently being built; it is overwritten before each query.
	 */
	public static String _litessql;

	public static boolean _resultcursor;

	/**
	 * Scratch string that almost every step writes and reads, usually a formatted number; its
	 * value matters only up to the next assignment.
	 */
	public static String _jolly;
	public static String _az3partitaiva;
	public static String _az2telefono;
	public static String _az1ragionesociale;
	public static String _az2indirizzo;
	public static String _az2cap;
	public static String _az2provinica;
	public static String _az2localita;
	public static String _az4rea;
	public static String _az4ufficioiva;
	public static String _az7email;
	public static String _az7regimefiscale;

	/**
	 * Customer fields: VAT number, exemption VAT code, authorization number and date, protocol,
	 * SDI code, PEC address and an intent flag that is compared with "I".
	 */
	public static String _cliforpiva;
	public static String _cliforcodice_iva_esente;
	public static String _clifornumero_autorizzazio;
	public static String _clifordata_autorizzazione;
	public static String _cliforprot_esenz_iva;
	public static String _clifor_codicesdi;
	public static String _clifor_pec;
	public static String _clifor_intento;

	/**
	 * Results read right after each _tryiva call: code, description, percentage and the two
	 * indicator strings used for EsigibilitaIVA and Natura.
	 */
	public static int _alicodice;
	public static String _alidescr;
	public static double _aliperc;
	public static String _aliind1chr1;
	public static String _aliind1chr23;
	public static String _nazcodiceiso;
	/**
	 * Number of installments; more than 1 switches CondizioniPagamento from TP02 to TP01.
	 */
	public static int _pagrate;
	public static String _pagdescr;
	public static String _fatannotazioni_1;
	public static String _fatannotazioni_2;
	/**
	 * Code, percentage and Natura of the header's Cod_IVA_1, kept as the fallback rate for lines
	 * and for added description lines.
	 */
	public static String _fatprimaaliquota;
	public static String _fatprimaperc;
	public static String _fatprimanatura;
    public static TextInputControlWrapper.TextFieldWrapper _textfield1;
    public static TextInputControlWrapper.TextFieldWrapper _textfield2;
    public static TextInputControlWrapper.TextFieldWrapper _textfield3;
    /**
     * Base folder; the XML goes into its Storico and DainViare subfolders.
     */
    public static TextInputControlWrapper.TextFieldWrapper _txtposizionearchivi1;
    /**
     * Index 0 prints the stored line value and repeats the closing discounts on every line; index
     * 1 prints discounted gross amounts and adds one Sconti/Maggiorazioni line per VAT code.
     */
    public static ComboBoxWrapper _cbxcpvsconti;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpvnoteintento;
    /**
     * Parsed as the rate for collection-expense lines, so its text must be a number.
     */
    public static TextInputControlWrapper.TextFieldWrapper _txtcpvpercivadefault;
    /**
     * Index 0 adds the two annotation fields as Nota lines.
     */
    public static ComboBoxWrapper _cbxcpvannotazioni;
    /**
     * Index 1 adds a Pagamento line when _pagdescr is not blank.
     */
    public static ComboBoxWrapper _cbxcpvdescrpagam;
    /**
     * Index 0 always adds the Lordo/Netto Merce lines, index 1 adds them only when the totals
     * differ, and any higher index never adds them.
     */
    public static ComboBoxWrapper _cbxcpvtotalimerce;

	/**
	 * Builds, saves and writes the electronic invoice for the current header row, using the shared
	 * cursors and fields described above. It returns "" on every path, so success shows only in
	 * the log, the message boxes and the files written.
	 */
	public static String  _kayak() throws Exception{
		// Both maps are cleared so that totals from a previous invoice cannot carry into this one.
		_maplordo.Initialize();
		_mapnetto.Initialize();
		// The first header VAT code becomes the default rate; if _tryiva reports failure, the
		// _fatprima* fields keep whatever they held before.
		String _codiceivaxmovimento = _cursorfatture.GetString("Cod_IVA_1");
		if (_tryiva(_codiceivaxmovimento)) {
			_fatprimaperc = BA.NumberToString(_aliperc);
			_fatprimaaliquota = _codiceivaxmovimento;
			_fatprimanatura = _aliind1chr23;
		}
		// The document number, date and series are shown in the form's text fields before the XML
		// is built.
		_textfield1.setText(_cursorfatture.GetString("Numero_Documento"));
		_textfield2.setText(_cursorfatture.GetString("Data_Fattura"));
		_textfield3.setText(_cursorfatture.GetString("Serie_Num_Fattura"));
		String _codicetd = "";
		// Types "0", "1" and "5" give TD01 and "2" gives TD04; any other value leaves the code
		// empty, which leads to prefix "A" below.
		String _tipofattura = _cursorfatture.GetString("Tipo_Fattura").trim();
		if (_tipofattura.equals("0")) {
			_codicetd = "TD01";
		}
		if (_tipofattura.equals("1")) {
			_codicetd = "TD01";
		}
		if (_tipofattura.equals("5")) {
			_codicetd = "TD01";
		}
		if (_tipofattura.equals("2")) {
			_codicetd = "TD04";
		}
		int _progressivodocumento = _cursorfatture.GetInt("Numero_Documento");
		String _prefisso;
		// The prefix letter follows the document code: F for TD01, N for TD04, A otherwise.
		if (_codicetd.equals("TD01"))
			_prefisso = "F";
		else if (_codicetd.equals("TD04"))
			_prefisso = "N";
		else
			_prefisso = "A";

		// Zero-pads the number to four digits: document 12 with TD01 gives "F0012", which becomes
		// part of ProgressivoInvio and the file name.
		_prefisso = (_prefisso.trim() + Common.NumberFormat2(_progressivodocumento,4,0,0,false)).trim();
		// Data_Fattura is an integer in yyyyMMdd form; its string is cut into yyyy-MM-dd for the
		// XML, and its first four characters give the year.
		String _datafatturaconpunti = BA.NumberToString(_cursorfatture.GetInt("Data_Fattura"));
		String _datafatturaconmeno = _datafatturaconpunti.substring(0,4)+"-"+_datafatturaconpunti.substring(4,6)+"-"+_datafatturaconpunti.substring(6);
		String _annofattura = _datafatturaconpunti.substring(0,4);
		// 1 when the document is already present and sent
		int _docgiainviato = 0;
		try {
			// Looks for a row with the same date, number and series whose stato is 1; a match
			// marks the document as already sent.
			_litessql = "SELECT * FROM DOCUMENTI WHERE data = '"+_datafatturaconpunti+"' and numero = "+BA.NumberToString(_progressivodocumento)+" and sigla = '"+_cursorfatture.GetString("Serie_Num_fattura")+"' and stato = 1";
			_cursordoc = _mysqllite.ExecQuery(_litessql);
			_esitobool = _cursordoc.NextRow();
			if (_esitobool) {
				_docgiainviato = 1;
			}
		} catch (Exception e) {
			// A failed query is treated as "not sent" rather than stopping the export.
			ba.setLastException(e);
			_docgiainviato = 0;
		}
		new XMLBuilder();
		// The root element carries attribute "version", which the final string replace renames to
		// "versione" and completes with namespace declarations. ProgressivoInvio is the year
		// followed by the prefix, for example "YYYY" + "F0012". The chain ends positioned on
		// DatiTrasmissione.
		XMLBuilder _xml = XMLBuilder.create("p:FatturaElettronica").attribute("version", "FPR12").up()
				.element("FatturaElettronicaHeader").element("DatiTrasmissione").element("IdTrasmittente")
				.element("IdPaese").text("IT").up().element("IdCodice").text(_az3partitaiva.trim()).up().up()
				.element("ProgressivoInvio").text(_annofattura + _prefisso).up().element("FormatoTrasmissione").text("FPR12").up();
		// Discards the document when the SDI code is not 7 characters and neither the SDI field
		// nor the PEC field contains "@"; the caller gets "" and nothing is saved.
		if (_clifor_codicesdi.length() != 7 && !_clifor_codicesdi.contains("@") && !_clifor_pec.contains("@")) {
			_scrivilog(_wj, "00", "Il doc. " + BA.NumberToString(_progressivodocumento) + " del " + _datafatturaconpunti
					+ " scartato: destinatario privo di codice SDI o PEC.");
			JFX.Msgbox(_mainform, "Il doc. " + BA.NumberToString(_progressivodocumento) + " del " + _datafatturaconpunti
					+ " viene scartato perch\u00e8 il destinatario \u00e8 privo di codice SDI o PEC.", "AVVISO");
			return "";
		}
		// A 7-character SDI code is written as is. Otherwise CodiceDestinatario is seven zeros and
		// PECDestinatario takes the SDI field if it holds an address, else the PEC field.
		if (_clifor_codicesdi.length() == 7) {
			_xml = _xml.element("CodiceDestinatario").text(_clifor_codicesdi).up();
		} else {
			_xml = _xml.element("CodiceDestinatario").text("0000000").up();
			if (_clifor_codicesdi.contains("@")) {
				_xml = _xml.element("PECDestinatario").text(_clifor_codicesdi.trim()).up();
			} else if (_clifor_pec.contains("@")) {
				_xml = _xml.element("PECDestinatario").text(_clifor_pec.trim()).up();
			}
		}
		// Moves from DatiTrasmissione up to the header and writes the seller block from the
		// company fields. The chain stops inside the buyer's IdPaese element, so the next
		// statements fill its text.
		_xml = _xml.up().element("CedentePrestatore").element("DatiAnagrafici")
				.element("IdFiscaleIVA").element("IdPaese").text("IT").up().element("IdCodice")
				.text(_az3partitaiva.trim()).up().up().element("Anagrafica").element("Denominazione")
				.text(_az1ragionesociale.trim()).up().up().element("RegimeFiscale").text(_az7regimefiscale).up().up()
				.element("Sede").element("Indirizzo").text(_az2indirizzo.trim()).up().element("CAP")
				.text(_az2cap.trim()).up().element("Comune").text(_az2localita.trim()).up().element("Provincia")
				.text(_az2provinica.trim()).up().element("Nazione").text("IT").up().up().element("IscrizioneREA")
				.element("Ufficio").text(_az4ufficioiva.trim()).up().element("NumeroREA").text(_az4rea.trim()).up()
				.element("StatoLiquidazione").text("LN").up().up().element("Contatti").element("Telefono")
				.text(_az2telefono).up().element("Email").text(_az7email.trim()).up().up().up()
				.element("CessionarioCommittente").element("DatiAnagrafici").element("IdFiscaleIVA").element("IdPaese");
		// IdPaese for the buyer is read from _nazcodiceiso right after _trynazioni runs with the
		// customer's Nazione column.
		_jolly = BA.ObjectToString(_trynazioni(_cursoranagra.GetString("Nazione")));
		_jolly = _nazcodiceiso.trim();
		_xml = _xml.text(_jolly).up().element("IdCodice").text(_cliforpiva).up().up();
		_jolly = _cursoranagra.GetString("Codice_Fiscale").trim();
		// CodiceFiscale is written only when the customer has a nonblank one.
		if (_jolly.length() > 0) {
			_xml = _xml.element("CodiceFiscale").text(_jolly).up();
		}
		_jolly = _cursoranagra.GetString("Ragione_Sociale").trim();
		_xml = _xml.element("Anagrafica").element("Denominazione").text(_jolly).up().up().up()
				.element("Sede").element("Indirizzo").text(_cursoranagra.GetString("Indirizzo").trim()).up()
				.element("CAP").text(_cursoranagra.GetString("CAP")).up().element("Comune")
				.text(_cursoranagra.GetString("Localita").trim()).up().element("Provincia")
				.text(_cursoranagra.GetString("Provincia")).up();
		// Nazione for the buyer's address is looked up the same way.
		_trynazioni(_cursoranagra.GetString("Nazione"));
		_jolly = _nazcodiceiso.trim();
		// Four up() calls close Sede, the buyer and the header; the body then starts with the
		// document type, EUR, the yyyy-MM-dd date and the document number.
		_xml = _xml.element("Nazione").text(_jolly).up().up().up().up()
				.element("FatturaElettronicaBody").element("DatiGenerali").element("DatiGeneraliDocumento")
				.element("TipoDocumento").text(_codicetd).up().element("Divisa").text("EUR").up().element("Data").text(_datafatturaconmeno)
				.up().element("Numero").text(_cursorfatture.GetString("Numero_Documento")).up();
		// Each positive header discount becomes a document-level SC percentage; these columns are
		// longs, so 5 prints as "05.00" with two integer digits and two decimals.
		if (_cursorfatture.GetLong("Sconto_1_chiusura") > 0L) {
			_jolly = Common.NumberFormat2(Double.parseDouble(BA.NumberToString(_cursorfatture.GetLong("Sconto_1_chiusura"))),2,2,2,false);
			_xml = _xml.element("ScontoMaggiorazione").element("Tipo").text("SC").up().element("Percentuale").text(_jolly).up().up();
		}
		if (_cursorfatture.GetLong("Sconto_2_chiusura") > 0L) {
			_jolly = Common.NumberFormat2(Double.parseDouble(BA.NumberToString(_cursorfatture.GetLong("Sconto_2_chiusura"))),2,2,2,false);
			_xml = _xml.element("ScontoMaggiorazione").element("Tipo").text("SC").up().element("Percentuale").text(_jolly).up().up();
		}
		if (_cursorfatture.GetLong("Sconto_Pagamento") > 0L) {
			_jolly = Common.NumberFormat2(Double.parseDouble(BA.NumberToString(_cursorfatture.GetLong("Sconto_Pagamento"))),2,2,2,false);
			_xml = _xml.element("ScontoMaggiorazione").element("Tipo").text("SC").up().element("Percentuale").text(_jolly).up().up();
		}
		// The document total is written with two decimals, for example 1234.5 gives "1234.50".
		_jolly = Common.NumberFormat2(Double.parseDouble(BA.NumberToString(_cursorfatture.GetDouble("Totale_Documento"))),2,2,2,false);
		_xml = _xml.element("ImportoTotaleDocumento").text(_jolly).up();
		// A Causale is added only when there is an exemption code, a positive authorization date
		// and an authorization number. The date string must be numeric, because parseDouble throws
		// otherwise.
		if (_cliforcodice_iva_esente.trim().length()>0 && Double.parseDouble(_clifordata_autorizzazione)>0.0 && _clifornumero_autorizzazio.trim().length()>0) {
			String _datautorizzazione = "";
			// With fewer than 8 characters the date stays empty inside the text.
			if (_clifordata_autorizzazione.length()>=8) {
				// yyyyMMdd -> dd-MM-yyyy
				_datautorizzazione = _clifordata_autorizzazione.substring(6)+"-"+_clifordata_autorizzazione.substring(4,6);
				_datautorizzazione = _datautorizzazione+"-"+_clifordata_autorizzazione.substring(0,4);
			}
			String _descrizioneaux;
			// Flag "I" produces the declaration-of-intent wording; any other value produces the
			// authorization wording with an optional protocol and the free note from
			// _txtcpvnoteintento.
			if (_clifor_intento.equals("I")) {
				_descrizioneaux = "Come da vs. dichiarazione di intento n. "+_clifornumero_autorizzazio.trim()+" del "+_datautorizzazione;
				_descrizioneaux = _descrizioneaux+" iscritta al n. "+_cliforprot_esenz_iva.trim()+" del apposito registro.";
			}
			else {
				_descrizioneaux = "Imposta non applicata come da Vs. Aut. n. "+_clifornumero_autorizzazio.trim()+" del "+_datautorizzazione;
				if (_cliforprot_esenz_iva.trim().length()>0) {
					_descrizioneaux = _descrizioneaux+" Prot. "+_cliforprot_esenz_iva.trim();
				}
				if (_txtcpvnoteintento.getText().trim().length()>0) {
					_descrizioneaux = _descrizioneaux+" "+_txtcpvnoteintento.getText().trim();
				}
			}
			_xml = _xml.element("Causale").text(_descrizioneaux).up();
		}
		// Two up() calls go from DatiGeneraliDocumento to the body, where DatiBeniServizi opens;
		// every DettaglioLinee below is added under it.
		_xml = _xml.up().up().element("DatiBeniServizi");
		// The line cursor is read right after this call, so _trymovimenti must have run before the
		// loop starts.
		_trymovimenti();
		int _righeprog = 0;
		while (_cursormovimenti.NextRow()) {
			// Line numbers start at 1 and the same counter keeps going through every extra line
			// added after the loop.
			_righeprog++;
			String _codicearticolo = _cursormovimenti.GetString("Codice_Articolo").trim();
			String _descrizione1 = _cursormovimenti.GetString("Descrizio_Articolo_1").trim();
			String _descrizione2 = _cursormovimenti.GetString("Descrizio_Articolo_2").trim();
			double _quantita = _cursormovimenti.GetDouble("Qta_movimento");
			String _unitamisura = _cursormovimenti.GetString("Unita_di_misura").trim();
			double _prezzounitario = _cursormovimenti.GetDouble("Prz_unitario_valuta");
			double _valoremovimento = _cursormovimenti.GetDouble("Valore_movimento");
			String _codiceiva = _cursormovimenti.GetString("Codice_IVA");
			// A line with a blank VAT code takes the invoice's first VAT code.
			if (_codiceiva.trim().length()==0) {
				_codiceiva = _fatprimaaliquota;
			}
			double _sconto1 = _cursormovimenti.GetDouble("Sconto_1_su_articolo");
			double _sconto2 = _cursormovimenti.GetDouble("Sconto_2_su_articolo");
			// Loads the rate for this line into the _ali* fields that the AliquotaIVA, Natura and
			// map-key steps read.
			_tryiva(_codiceiva);
			XMLBuilder _riga = _xml.element("DettaglioLinee").element("NumeroLinea").text(BA.NumberToString(_righeprog)).up();
			// Lines coded "-M", "-F" or "-D" carry no CodiceArticolo block; the two descriptions
			// are joined with a space.
			if (!_codicearticolo.equals("-M") && !_codicearticolo.equals("-F") && !_codicearticolo.equals("-D")) {
				_riga = _riga.element("CodiceArticolo").element("CodiceTipo").text("Codice").up()
						.element("CodiceValore").text(_codicearticolo).up().up();
			}
			_riga = _riga.element("Descrizione").text(_descrizione1.trim()+" "+_descrizione2.trim()).up();
			// Quantity keeps three to four decimals (2 gives "2.000"), and the unit price keeps
			// exactly five (1.5 gives "1.50000").
			_jolly = Common.NumberFormat2(_quantita,1,4,3,false);
			_riga = _riga.element("Quantita").text(_jolly).up();
			if (_unitamisura.length()>0) {
				_riga = _riga.element("UnitaMisura").text(_unitamisura).up();
			}
			_jolly = Common.NumberFormat2(_prezzounitario,1,5,5,false);
			_riga = _riga.element("PrezzoUnitario").text(_jolly).up();
			if (_sconto1>0.0) {
				_jolly = Common.NumberFormat2(_sconto1,2,2,2,false);
				_riga = _riga.element("ScontoMaggiorazione").element("Tipo").text("SC").up()
						.element("Percentuale").text(_jolly).up().up();
			}
			if (_sconto2>0.0) {
				_jolly = Common.NumberFormat2(_sconto2,2,2,2,false);
				_riga = _riga.element("ScontoMaggiorazione").element("Tipo").text("SC").up()
						.element("Percentuale").text(_jolly).up().up();
			}
			// With discount mode 0, each positive-valued line repeats the header's closing and
			// payment discounts after its own two.
			if (_valoremovimento>0.0 && _cbxcpvsconti.getSelectedIndex()==0) {
				if (_cursorfatture.GetLong("Sconto_1_chiusura")>0L) {
					_jolly = Common.NumberFormat2(_cursorfatture.GetLong("Sconto_1_chiusura").longValue(),2,2,2,false);
					_riga = _riga.element("ScontoMaggiorazione").element("Tipo").text("SC").up()
							.element("Percentuale").text(_jolly).up().up();
				}
				if (_cursorfatture.GetLong("Sconto_2_chiusura")>0L) {
					_jolly = Common.NumberFormat2(_cursorfatture.GetLong("Sconto_2_chiusura").longValue(),2,2,2,false);
					_riga = _riga.element("ScontoMaggiorazione").element("Tipo").text("SC").up()
							.element("Percentuale").text(_jolly).up().up();
				}
				if (_cursorfatture.GetLong("Sconto_Pagamento")>0L) {
					_jolly = Common.NumberFormat2(_cursorfatture.GetLong("Sconto_Pagamento").longValue(),2,2,2,false);
					_riga = _riga.element("ScontoMaggiorazione").element("Tipo").text("SC").up()
							.element("Percentuale").text(_jolly).up().up();
				}
			}
			// Line amount with the two article discounts applied
			double _toivalordo = _prezzounitario*_quantita;
			// The two article discounts cascade: 2 units at 10 give 20, 10% off gives 18, then 5%
			// off gives 17.1.
			_toivalordo = _toivalordo-_toivalordo*_sconto1/100.0;
			_toivalordo = _toivalordo-_toivalordo*_sconto2/100.0;
			// Mode 0 prints the stored Valore_movimento as PrezzoTotale; mode 1 prints the
			// cascaded gross just computed.
			if (_cbxcpvsconti.getSelectedIndex()==0) {
				_jolly = Common.NumberFormat2(_valoremovimento,1,4,4,false);
			}
			else {
				_jolly = Common.NumberFormat2(_toivalordo,1,4,4,false);
			}
			_riga = _riga.element("PrezzoTotale").text(_jolly).up();
			// Ordinary lines use the line rate and add Natura only at 0%, defaulting to "N1" when
			// the indicator is null or blank.
			if (!_codicearticolo.equals("-D")) {
				_jolly = Common.NumberFormat2(_aliperc,2,2,2,false);
				_riga = _riga.element("AliquotaIVA").text(_jolly).up();
				if (_aliind1chr1 == null) {
					_aliind1chr1 = "I";
				}
				if (_aliind1chr23 == null) {
					_aliind1chr23 = "N1";
				}
				if (_aliperc==0.0) {
					if (_aliind1chr23.trim().length()>0) {
						_riga = _riga.element("Natura").text(_aliind1chr23).up();
					}
					else {
						_riga = _riga.element("Natura").text("N1").up();
					}
				}
			}
			else if (_cliforcodice_iva_esente.trim().length()>0) {
				// For "-D" lines, a customer exemption code takes priority, then a positive first
				// header rate, else 0% with the header's Natura.
				_tryiva(_cliforcodice_iva_esente);
				if (_aliperc==0.0) {
					_jolly = Common.NumberFormat2(0.0,2,2,2,false);
					_riga = _riga.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_aliind1chr23).up();
				}
				else {
					_jolly = Common.NumberFormat2(_aliperc,2,2,2,false);
					_riga = _riga.element("AliquotaIVA").text(_jolly).up();
				}
			}
			else if (Double.parseDouble(_fatprimaperc)>0.0) {
				_jolly = Common.NumberFormat2(Double.parseDouble(_fatprimaperc),2,2,2,false);
				_riga = _riga.element("AliquotaIVA").text(_jolly).up();
			}
			else {
				_jolly = Common.NumberFormat2(0.0,2,2,2,false);
				_riga = _riga.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_fatprimanatura).up();
			}
			// Gross and net totals grouped by VAT code
			double _lordoriga = Double.parseDouble(Common.NumberFormat2(_toivalordo,5,2,2,false));
			double _nettoriga = Double.parseDouble(Common.NumberFormat2(_valoremovimento,5,2,2,false));
			// Amounts are added to any total already stored under this VAT code, so two lines at
			// the same code sum into one entry.
			_jolly = BA.NumberToString(_alicodice);
			if (_maplordo.ContainsKey(_jolly)) {
				_lordoriga += BA.ObjectToNumber(_maplordo.Get(_jolly));
			}
			if (_mapnetto.ContainsKey(_jolly)) {
				_nettoriga += BA.ObjectToNumber(_mapnetto.Get(_jolly));
			}
			// An entry is stored only when the running gross is positive, so zero-value lines
			// never create a key. Gross and net are always written together, which keeps both maps
			// in the same key order.
			if (_lordoriga>0.0) {
				_maplordo.Put(_jolly, _lordoriga);
				_mapnetto.Put(_jolly, _nettoriga);
			}
			// Returns from the DettaglioLinee just built to DatiBeniServizi, ready for the next
			// line.
			_xml = _riga.up();
		}
		// The returned parent is not stored, so _xml stays on DatiBeniServizi and the lines below
		// are added there too.
		_xml.up();
		// Sums all per-code gross and net values; both stay 0 when no line had a positive gross.
		double _totlordo = 0.0;
		if (_maplordo.getSize()>0) {
			for (int _pos = 0; _pos <= _maplordo.getSize()-1; _pos++) {
				_totlordo += BA.ObjectToNumber(_maplordo.GetValueAt(_pos));
			}
		}
		double _totnetto = 0.0;
		if (_mapnetto.getSize()>0) {
			for (int _pos = 0; _pos <= _mapnetto.getSize()-1; _pos++) {
				_totnetto += BA.ObjectToNumber(_mapnetto.GetValueAt(_pos));
			}
		}
		// Adds a zero-priced ">Lordo Merce" description line; for example, with selection 1, gross
		// 120.00 and net 108.00 it shows "Lordo Merce: 120.00", while with equal totals it is
		// skipped.
		if (_maplordo.getSize()>0 && _cbxcpvtotalimerce.getSelectedIndex()<2 && (_totnetto!=_totlordo && _cbxcpvtotalimerce.getSelectedIndex()==1 || _cbxcpvtotalimerce.getSelectedIndex()==0)) {
			_righeprog++;
			XMLBuilder _riga = _xml.element("DettaglioLinee").element("NumeroLinea").text(BA.NumberToString(_righeprog)).up()
					.element("Descrizione").text(">Lordo Merce: "+Common.NumberFormat2(_totlordo,2,2,2,false)).up();
			_jolly = Common.NumberFormat2(0.0,1,5,5,false);
			_riga = _riga.element("PrezzoUnitario").text(_jolly).up();
			_jolly = Common.NumberFormat2(0.0,1,4,4,false);
			_riga = _riga.element("PrezzoTotale").text(_jolly).up();
			// The VAT for added description lines uses the same three-way choice as "-D" lines:
			// exemption code, first header rate, or 0% with header Natura.
			if (_cliforcodice_iva_esente.trim().length()>0) {
				_tryiva(_cliforcodice_iva_esente);
				if (_aliperc==0.0) {
					_jolly = Common.NumberFormat2(0.0,2,2,2,false);
					_riga = _riga.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_aliind1chr23).up();
				}
				else {
					_jolly = Common.NumberFormat2(_aliperc,2,2,2,false);
					_riga = _riga.element("AliquotaIVA").text(_jolly).up();
				}
			}
			else if (Double.parseDouble(_fatprimaperc)>0.0) {
				_jolly = Common.NumberFormat2(Double.parseDouble(_fatprimaperc),2,2,2,false);
				_riga = _riga.element("AliquotaIVA").text(_jolly).up();
			}
			else {
				_jolly = Common.NumberFormat2(0.0,2,2,2,false);
				_riga = _riga.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_fatprimanatura).up();
			}
			_xml = _riga.up();
		}
		// In mode 1 the discounts were not printed per line, so one negative line per VAT code
		// carries the gross-minus-net gap.
		if (_cbxcpvsconti.getSelectedIndex()==1 && _totlordo!=_totnetto) {
			for (int _pos = 0; _pos <= _maplordo.getSize()-1; _pos++) {
				_tryiva(BA.ObjectToString(_maplordo.GetKeyAt(_pos)));
				// Reads gross and net at the same position, which is valid because both maps were
				// filled together. Gross 100 and net 90 give -10, printed as "-10.00" for both
				// price and total.
				double _dddd = 0.0-(BA.ObjectToNumber(_maplordo.GetValueAt(_pos))-BA.ObjectToNumber(_mapnetto.GetValueAt(_pos)));
				_righeprog++;
				XMLBuilder _riga = _xml.element("DettaglioLinee").element("NumeroLinea").text(BA.NumberToString(_righeprog)).up()
						.element("Descrizione").text("Sconti/Maggiorazioni").up();
				_jolly = Common.NumberFormat2(1.0,2,2,2,false);
				_riga = _riga.element("Quantita").text(_jolly).up();
				_jolly = Common.NumberFormat2(_dddd,2,2,2,false);
				_riga = _riga.element("PrezzoUnitario").text(_jolly).up().element("PrezzoTotale").text(_jolly).up();
				if (_aliperc==0.0) {
					_jolly = Common.NumberFormat2(0.0,2,2,2,false);
					_riga = _riga.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_aliind1chr23).up();
				}
				else {
					_jolly = Common.NumberFormat2(_aliperc,2,2,2,false);
					_riga = _riga.element("AliquotaIVA").text(_jolly).up();
				}
				_xml = _riga.up();
			}
		}
		// The ">Netto Merce" line follows the same rule as the gross line but shows the net total.
		if (_mapnetto.getSize()>0 && _cbxcpvtotalimerce.getSelectedIndex()<2 && (_totnetto!=_totlordo && _cbxcpvtotalimerce.getSelectedIndex()==1 || _cbxcpvtotalimerce.getSelectedIndex()==0)) {
			_righeprog++;
			XMLBuilder _riga = _xml.element("DettaglioLinee").element("NumeroLinea").text(BA.NumberToString(_righeprog)).up()
					.element("Descrizione").text(">Netto Merce: "+Common.NumberFormat2(_totnetto,2,2,2,false)).up();
			_jolly = Common.NumberFormat2(0.0,1,5,5,false);
			_riga = _riga.element("PrezzoUnitario").text(_jolly).up();
			_jolly = Common.NumberFormat2(0.0,1,4,4,false);
			_riga = _riga.element("PrezzoTotale").text(_jolly).up();
			if (_cliforcodice_iva_esente.trim().length()>0) {
				_tryiva(_cliforcodice_iva_esente);
				if (_aliperc==0.0) {
					_jolly = Common.NumberFormat2(0.0,2,2,2,false);
					_riga = _riga.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_aliind1chr23).up();
				}
				else {
					_jolly = Common.NumberFormat2(_aliperc,2,2,2,false);
					_riga = _riga.element("AliquotaIVA").text(_jolly).up();
				}
			}
			else if (Double.parseDouble(_fatprimaperc)>0.0) {
				_jolly = Common.NumberFormat2(Double.parseDouble(_fatprimaperc),2,2,2,false);
				_riga = _riga.element("AliquotaIVA").text(_jolly).up();
			}
			else {
				_jolly = Common.NumberFormat2(0.0,2,2,2,false);
				_riga = _riga.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_fatprimanatura).up();
			}
			_xml = _riga.up();
		}
		// The header's three expense columns are summed here for the check below and for the
		// SpeseAccessorie value in the first summary block.
		double _totspese = _cursorfatture.GetDouble("Spese_Accessorie")+_cursorfatture.GetDouble("Spese_Trasporto")+_cursorfatture.GetDouble("Spese_Incasso");
		if (_totspese>0.0) {
			// Each expense is split over the VAT codes in proportion to their gross amount
			if (_cursorfatture.GetDouble("Spese_Trasporto")>0.0) {
				// Each expense is spread over the VAT codes in _maplordo. With codes at 300 and
				// 100 and transport of 20, the lines get 15 and 5. Every stored gross is positive,
				// so the divisor is positive whenever the map has entries; an empty map adds no
				// lines.
				double _sommalordo = 0.0;
				String _importospese = BA.NumberToString(_cursorfatture.GetDouble("Spese_Trasporto"));
				for (int _pos = 0; _pos <= _maplordo.getSize()-1; _pos++) {
					_sommalordo += BA.ObjectToNumber(_maplordo.GetValueAt(_pos));
				}
				for (int _pos = 0; _pos <= _maplordo.getSize()-1; _pos++) {
					_tryiva(BA.ObjectToString(_maplordo.GetKeyAt(_pos)));
					double _quota = BA.ObjectToNumber(_maplordo.GetValueAt(_pos))*Double.parseDouble(_importospese)/_sommalordo;
					_righeprog++;
					XMLBuilder _riga = _xml.element("DettaglioLinee").element("NumeroLinea").text(BA.NumberToString(_righeprog)).up()
							.element("TipoCessionePrestazione").text("AC").up().element("Descrizione").text("Spese trasporto").up();
					// Unit price allows up to three decimals and the total exactly two, so a share
					// of 3.3333 prints as "3.333" and "3.33".
					_jolly = Common.NumberFormat2(_quota,1,3,2,false);
					_riga = _riga.element("PrezzoUnitario").text(_jolly).up();
					_jolly = Common.NumberFormat2(_quota,1,2,2,false);
					_riga = _riga.element("PrezzoTotale").text(_jolly).up();
					if (_aliperc==0.0) {
						_riga = _riga.element("AliquotaIVA").text(Common.NumberFormat2(0.0,2,2,2,false)).up()
								.element("Natura").text(_aliind1chr23).up();
					}
					else {
						_jolly = Common.NumberFormat2(_aliperc,2,2,2,false);
						_riga = _riga.element("AliquotaIVA").text(_jolly).up();
					}
					_xml = _riga.up();
				}
			}
			// Accessory expenses are split exactly like transport expenses.
			if (_cursorfatture.GetDouble("Spese_Accessorie")>0.0) {
				double _sommalordo = 0.0;
				String _importospese = BA.NumberToString(_cursorfatture.GetDouble("Spese_Accessorie"));
				for (int _pos = 0; _pos <= _maplordo.getSize()-1; _pos++) {
					_sommalordo += BA.ObjectToNumber(_maplordo.GetValueAt(_pos));
				}
				for (int _pos = 0; _pos <= _maplordo.getSize()-1; _pos++) {
					_tryiva(BA.ObjectToString(_maplordo.GetKeyAt(_pos)));
					double _quota = BA.ObjectToNumber(_maplordo.GetValueAt(_pos))*Double.parseDouble(_importospese)/_sommalordo;
					_righeprog++;
					XMLBuilder _riga = _xml.element("DettaglioLinee").element("NumeroLinea").text(BA.NumberToString(_righeprog)).up()
							.element("TipoCessionePrestazione").text("AC").up().element("Descrizione").text("Spese accessorie").up();
					_jolly = Common.NumberFormat2(_quota,1,3,2,false);
					_riga = _riga.element("PrezzoUnitario").text(_jolly).up();
					_jolly = Common.NumberFormat2(_quota,1,2,2,false);
					_riga = _riga.element("PrezzoTotale").text(_jolly).up();
					if (_aliperc==0.0) {
						_riga = _riga.element("AliquotaIVA").text(Common.NumberFormat2(0.0,2,2,2,false)).up()
								.element("Natura").text(_aliind1chr23).up();
					}
					else {
						_jolly = Common.NumberFormat2(_aliperc,2,2,2,false);
						_riga = _riga.element("AliquotaIVA").text(_jolly).up();
					}
					_xml = _riga.up();
				}
			}
			// Collection expenses are split the same way, but each share is printed with the rate
			// from _txtcpvpercivadefault instead of its code's rate.
			if (_cursorfatture.GetDouble("Spese_Incasso")>0.0) {
				double _sommalordo = 0.0;
				String _importospese = BA.NumberToString(_cursorfatture.GetDouble("Spese_Incasso"));
				for (int _pos = 0; _pos <= _maplordo.getSize()-1; _pos++) {
					_sommalordo += BA.ObjectToNumber(_maplordo.GetValueAt(_pos));
				}
				for (int _pos = 0; _pos <= _maplordo.getSize()-1; _pos++) {
					_tryiva(BA.ObjectToString(_maplordo.GetKeyAt(_pos)));
					double _quota = BA.ObjectToNumber(_maplordo.GetValueAt(_pos))*Double.parseDouble(_importospese)/_sommalordo;
					_righeprog++;
					XMLBuilder _riga = _xml.element("DettaglioLinee").element("NumeroLinea").text(BA.NumberToString(_righeprog)).up()
							.element("TipoCessionePrestazione").text("AC").up().element("Descrizione").text("Spese incasso").up();
					_jolly = Common.NumberFormat2(_quota,1,3,2,false);
					_riga = _riga.element("PrezzoUnitario").text(_jolly).up();
					_jolly = Common.NumberFormat2(_quota,1,2,2,false);
					// The two final up() calls close AliquotaIVA's parent line and return straight
					// to DatiBeniServizi.
					_xml = _riga.element("PrezzoTotale").text(_jolly).up().element("AliquotaIVA")
							.text(Common.NumberFormat2(Double.parseDouble(_txtcpvpercivadefault.getText()),2,2,2,false)).up().up();
				}
			}
		}
		// The payment description line has zero amounts and takes its VAT from the exemption code
		// or the first header rate.
		if (_cbxcpvdescrpagam.getSelectedIndex()==1 && _pagdescr.trim().length()>0) {
			_righeprog++;
			XMLBuilder _riga = _xml.element("DettaglioLinee").element("NumeroLinea").text(BA.NumberToString(_righeprog)).up()
					.element("Descrizione").text("Pagamento: "+_pagdescr.trim()).up();
			_jolly = Common.NumberFormat2(0.0,1,3,2,false);
			_riga = _riga.element("PrezzoUnitario").text(_jolly).up();
			_jolly = Common.NumberFormat2(0.0,1,2,2,false);
			_riga = _riga.element("PrezzoTotale").text(_jolly).up();
			if (_cliforcodice_iva_esente.trim().length()>0) {
				_tryiva(_cliforcodice_iva_esente);
				if (_aliperc==0.0) {
					_jolly = Common.NumberFormat2(0.0,2,2,2,false);
					_riga = _riga.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_aliind1chr23).up();
				}
			}
			else if (Double.parseDouble(_fatprimaperc)>0.0) {
				_jolly = Common.NumberFormat2(Double.parseDouble(_fatprimaperc),2,2,2,false);
				_riga = _riga.element("AliquotaIVA").text(_jolly).up();
			}
			else {
				_jolly = Common.NumberFormat2(0.0,2,2,2,false);
				_riga = _riga.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_fatprimanatura).up();
			}
			_xml = _riga.up();
		}
		// The first annotation becomes a zero-value "Nota" line when annotations are enabled with
		// index 0.
		if (_fatannotazioni_1.trim().length()>0 && _cbxcpvannotazioni.getSelectedIndex()==0) {
			_righeprog++;
			XMLBuilder _riga = _xml.element("DettaglioLinee").element("NumeroLinea").text(BA.NumberToString(_righeprog)).up()
					.element("Descrizione").text("Nota: "+_fatannotazioni_1.trim()).up();
			_jolly = Common.NumberFormat2(0.0,1,3,2,false);
			_riga = _riga.element("PrezzoUnitario").text(_jolly).up();
			_jolly = Common.NumberFormat2(0.0,1,2,2,false);
			_riga = _riga.element("PrezzoTotale").text(_jolly).up();
			if (_cliforcodice_iva_esente.trim().length()>0) {
				_tryiva(_cliforcodice_iva_esente);
				if (_aliperc==0.0) {
					_jolly = Common.NumberFormat2(0.0,2,2,2,false);
					_riga = _riga.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_aliind1chr23).up();
				}
			}
			else if (Double.parseDouble(_fatprimaperc)>0.0) {
				_jolly = Common.NumberFormat2(Double.parseDouble(_fatprimaperc),2,2,2,false);
				_riga = _riga.element("AliquotaIVA").text(_jolly).up();
			}
			else {
				_jolly = Common.NumberFormat2(0.0,2,2,2,false);
				_riga = _riga.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_fatprimanatura).up();
			}
			_xml = _riga.up();
		}
		if (_fatannotazioni_2.trim().length()>0 && _cbxcpvannotazioni.getSelectedIndex()==0) {
			// The second annotation takes the next number without raising the counter, since
			// nothing after it adds more lines.
			XMLBuilder _riga = _xml.element("DettaglioLinee").element("NumeroLinea").text(BA.NumberToString(_righeprog+1)).up()
					.element("Descrizione").text("Nota: "+_fatannotazioni_2.trim()).up();
			_jolly = Common.NumberFormat2(0.0,1,3,2,false);
			_riga = _riga.element("PrezzoUnitario").text(_jolly).up();
			_jolly = Common.NumberFormat2(0.0,1,2,2,false);
			_riga = _riga.element("PrezzoTotale").text(_jolly).up();
			if (_cliforcodice_iva_esente.trim().length()>0) {
				_tryiva(_cliforcodice_iva_esente);
				if (_aliperc==0.0) {
					_jolly = Common.NumberFormat2(0.0,2,2,2,false);
					_riga = _riga.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_aliind1chr23).up();
				}
			}
			else if (Double.parseDouble(_fatprimaperc)>0.0) {
				_jolly = Common.NumberFormat2(Double.parseDouble(_fatprimaperc),2,2,2,false);
				_riga = _riga.element("AliquotaIVA").text(_jolly).up();
			}
			else {
				_jolly = Common.NumberFormat2(0.0,2,2,2,false);
				_riga = _riga.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_fatprimanatura).up();
			}
			_xml = _riga.up();
		}
		// VAT summary for the three VAT codes of the invoice
		for (int _indice = 1; _indice <= 3; _indice++) {
			// Builds the column names for block n, for example "Cod_IVA_2", "Imponibile_2" and
			// "iva_2".
			String _campocodiva = "Cod_IVA_"+BA.NumberToString(_indice);
			String _campoimponibile = "Imponibile_"+BA.NumberToString(_indice);
			String _campoiva = "iva_"+BA.NumberToString(_indice);
			// The header VAT code is looked up as a two-digit string, so 5 becomes "05". On
			// failure only "Errore codIVA" is logged, and the _ali* fields keep the values from
			// the previous lookup.
			_esitobool = _tryiva(Common.NumberFormat(Double.parseDouble(_cursorfatture.GetString(_campocodiva)),2,0));
			if (!_esitobool) {
				Common.Log("Errore codIVA");
			}
			if (_aliperc>0.0 || _cursorfatture.GetString(_campoimponibile)!=null || _cursorfatture.GetString(_campoiva)!=null) {
				double _imponibile;
				// A null value, or text in scientific notation with a negative exponent such as
				// "1.0E-4", counts as zero.
				if (_cursorfatture.GetString(_campoimponibile)==null) {
					_imponibile = 0.0;
				}
				else if (_cursorfatture.GetString(_campoimponibile).contains("E-")) {
					_imponibile = 0.0;
				}
				else {
					_imponibile = _cursorfatture.GetDouble(_campoimponibile);
				}
				double _imposta;
				if (_cursorfatture.GetString(_campoiva)==null) {
					_imposta = 0.0;
				}
				else if (_cursorfatture.GetString(_campoiva).contains("E-")) {
					_imposta = 0.0;
				}
				else {
					_imposta = _cursorfatture.GetDouble(_campoiva);
				}
				// A DatiRiepilogo block is written only when taxable amount or tax is nonzero, and
				// SpeseAccessorie appears only in block 1.
				if (_imponibile!=0.0 || _imposta!=0.0) {
					XMLBuilder _riepilogo = _xml.element("DatiRiepilogo");
					if (_aliperc>0.0) {
						_jolly = Common.NumberFormat2(_aliperc,2,2,2,false);
						_riepilogo = _riepilogo.element("AliquotaIVA").text(_jolly).up();
					}
					else {
						_jolly = Common.NumberFormat2(0.0,2,2,2,false);
						_riepilogo = _riepilogo.element("AliquotaIVA").text(_jolly).up().element("Natura").text(_aliind1chr23).up();
					}
					if (_indice==1) {
						_jolly = Common.NumberFormat2(_totspese,1,2,2,false);
						_riepilogo = _riepilogo.element("SpeseAccessorie").text(_jolly).up();
					}
					_jolly = Common.NumberFormat2(_imponibile,1,2,2,false);
					_riepilogo = _riepilogo.element("ImponibileImporto").text(_jolly).up();
					_jolly = Common.NumberFormat2(_imposta,1,2,2,false);
					_riepilogo = _riepilogo.element("Imposta").text(_jolly).up().element("EsigibilitaIVA").text(_aliind1chr1).up();
					// RiferimentoNormativo takes the VAT description whenever the Natura indicator
					// is not blank.
					if (_aliind1chr23.trim().length()>0) {
						_riepilogo = _riepilogo.element("RiferimentoNormativo").text(_alidescr).up();
					}
					_xml = _riepilogo.up();
				}
			}
		}
		// Goes from DatiBeniServizi back to the body so that DatiPagamento is a sibling of it.
		_xml = _xml.up();
		String _tipiscadenza = "TP02";
		if (_pagrate>1) {
			_tipiscadenza = "TP01";
		}
		_xml = _xml.element("DatiPagamento");
		if (_tipiscadenza.length()==4) {
			_xml = _xml.element("CondizioniPagamento").text(_tipiscadenza).up();
		}
		else {
			Common.Log("Errore");
		}
		String _modalita = "";
		// Reads up to four installments from the numbered Data_, Importo_ and Tipo_Scadenza
		// columns.
		for (int _rata = 1; _rata <= 4; _rata++) {
			String _campodata = "Data_Scadenza_"+BA.NumberToString(_rata);
			String _campoimporto = "Importo_Scadenza_"+BA.NumberToString(_rata);
			String _campotipo = "Tipo_Scadenza_"+BA.NumberToString(_rata);
			// A date that is not 8 digits long, such as 0, is printed unchanged and sets the mode
			// to MP01 before the type mapping runs.
			String _datascadenza = BA.NumberToString(_cursorfatture.GetInt(_campodata));
			if (_datascadenza.length()!=8) {
				_modalita = "MP01";
			}
			else {
				_datascadenza = _datascadenza.substring(0,4)+"-"+_datascadenza.substring(4,6)+"-"+_datascadenza.substring(6);
			}
			double _importorata = _cursorfatture.GetDouble(_campoimporto);
			String _tiposcadenza = _cursorfatture.GetString(_campotipo).trim();
			// Types "0" to "9" each choose a payment mode code; any other type keeps the mode from
			// the previous installment or from the date check.
			if (_tiposcadenza.equals("0")) {
				_modalita = "MP12";
			}
			if (_tiposcadenza.equals("1")) {
				_modalita = "MP12";
			}
			if (_tiposcadenza.equals("2")) {
				_modalita = "MP07";
			}
			if (_tiposcadenza.equals("3")) {
				_modalita = "MP01";
			}
			if (_tiposcadenza.equals("4")) {
				_modalita = "MP01";
			}
			if (_tiposcadenza.equals("5")) {
				_modalita = "MP15";
			}
			if (_tiposcadenza.equals("6")) {
				_modalita = "MP05";
			}
			if (_tiposcadenza.equals("7")) {
				_modalita = "MP01";
			}
			if (_tiposcadenza.equals("8")) {
				_modalita = "MP02";
			}
			if (_tiposcadenza.equals("9")) {
				_modalita = "MP09";
			}
			String _bancabeneficiariaabi = _cursorfatture.GetString("Cod_Banca");
			String _bancabeneficiariacab = _cursorfatture.GetString("Cod_Agenzia");
			String _iban = _cursorclienti.GetString("Codice_IBAN");
			String _bban = _cursorclienti.GetString("Codice_BBAN");
			// Only installments with a positive amount get a DettaglioPagamento, so zero slots are
			// skipped.
			if (_importorata>0.0) {
				XMLBuilder _dettaglio = _xml.element("DettaglioPagamento").element("ModalitaPagamento").text(_modalita).up()
						.element("DataScadenzaPagamento").text(_datascadenza).up();
				_jolly = Common.NumberFormat2(_importorata,1,2,2,false);
				_dettaglio = _dettaglio.element("ImportoPagamento").text(_jolly).up();
				String _abi = _bancabeneficiariaabi.trim();
				String _cab = _bancabeneficiariacab.trim();
				// A nonblank IBAN is written together with the BBAN appended; otherwise ABI and
				// CAB appear only when both are present.
				if (_iban.trim().length()>0) {
					_dettaglio = _dettaglio.element("IBAN").text(_iban.trim()+_bban.trim()).up();
				}
				else if (_abi.length()>0 && _cab.length()>0) {
					_dettaglio = _dettaglio.element("ABI").text(_abi).up().element("CAB").text(_cab).up();
				}
				_xml = _dettaglio.up();
			}
			_xml.up();
		}
		_xml.up();
		_xml.up();
		_xml.up();
		// Serializer output properties: indentation on with four spaces, set through the standard
		// indent-amount property key.
		Map _proprieta = new Map();
		_proprieta.Initialize();
		_proprieta.Put("{http://xml.apache.org/xslt}indent-amount", "4");
		_proprieta.Put("indent", "yes");
		Common.Log(_xml.asString2((java.util.Map) _proprieta.getObject()));
		double _iddoc = 0.0;
		try {
			// The transaction covers the duplicate check, the optional delete and the insert, and
			// is marked successful only after the insert works.
			_mysqllite.BeginTransaction();
			// Matches an earlier record by date, number and the single-space sigla that the insert
			// below always stores.
			_litessql = "Select * from Documenti where data = '"+_datafatturaconpunti+"'";
			_litessql = _litessql+" AND numero = '"+BA.NumberToString(_progressivodocumento)+"'";
			_litessql = _litessql+" AND sigla = ' ';";
			_cursordoc = _mysqllite.ExecQuery(_litessql);
			_resultcursor = _cursordoc.NextRow();
			if (_resultcursor) {
				_iddoc = _cursordoc.GetInt("Id");
				// A record already in Documenti counts as sent when its Stato is positive or when
				// the first stato check matched.
				if (Double.parseDouble(_cursordoc.GetString("Stato"))>0.0 || _docgiainviato==1) {
					JFX.Msgbox(_mainform, "Il doc. "+BA.NumberToString(_progressivodocumento)+" del "+_datafatturaconpunti+" risulta gi\u00e0 inviato", "AVVISO");
					_esitoint = JFX.Msgbox2(_mainform, "Attenzione! Fattura gi\u00e0 inviata in elaborazione.", "AVVISO",
							"Genera con nuovo progressivo (obbligatorio se doc. gi\u00e0 pervenuto a SDI)",
							"Reinserisci con stesso progressivo", "Scarta", JFX.MSGBOX_WARNING);
					// -1: new progressive, -2: discard, -3: reinsert with the same progressive
					if (_esitoint==-1) {
						_docgiainviato = 1;
					}
					if (_esitoint==-2) {
						_scrivilog(_wj, "00", "Il doc. "+BA.NumberToString(_progressivodocumento)+" del "+_datafatturaconpunti+" scartato: gi\u00e0 inserito");
						return "";
					}
					if (_esitoint==-3) {
						_docgiainviato = 0;
					}
				}
				// Unless a new progressive was chosen, the old record is deleted so that the
				// insert below replaces it.
				if (_docgiainviato==0) {
					_litessql = "Delete from Documenti where Id = "+BA.NumberToString(_iddoc);
					_mysqllite.ExecNonQuery(_litessql);
				}
				_cursordoc.Close();
			}
		}
		catch (Exception e) {
			// Any database error here resets the flag, so the file keeps its normal F/N/A name.
			ba.setLastException(e);
			_docgiainviato = 0;
		}
		// A new progressive replaces the prefix with X (F documents) or Y plus the zero-padded
		// record Id, so Id 57 gives "X0057".
		if (_docgiainviato==1) {
			if (_prefisso.substring(0,1).equals("F")) {
				_prefisso = "X"+Common.NumberFormat2(_iddoc,4,0,0,false);
			}
			else {
				_prefisso = "Y"+Common.NumberFormat2(_iddoc,4,0,0,false);
			}
		}
		// The file name is "IT", the company VAT number, "_", the prefix and ".xml", for example
		// IT…_F0012.xml.
		String _nomefile = "IT"+_az3partitaiva.trim()+"_"+_prefisso+".xml";
		try {
			// Column order: generated Id, date, single-space sigla, number, type text, prefix plus
			// date, file name, customer name, two zeros, current time in milliseconds, total and a
			// fixed comment.
			_litessql = "Insert INTO Documenti VALUES(";
			_litessql = _litessql+"Null,";
			_litessql = _litessql+"'"+_datafatturaconpunti;
			_litessql = _litessql+"',' ";
			_litessql = _litessql+"','"+BA.NumberToString(_progressivodocumento);
			if (_codicetd.equals("TD01")) {
				_litessql = _litessql+"','Fattura";
			}
			else {
				_litessql = _litessql+"','NotaAccredito";
			}
			_litessql = _litessql+"','"+_prefisso+_datafatturaconpunti;
			_litessql = _litessql+"','"+_nomefile;
			// Single quotes in the customer name are doubled so the SQL string literal stays
			// intact.
			_jolly = _cursoranagra.GetString("Ragione_Sociale").trim().replace("'", "''");
			_litessql = _litessql+"','"+_jolly;
			_litessql = _litessql+"', 0";
			_litessql = _litessql+", 0";
			_litessql = _litessql+",'"+BA.NumberToString(DateTime.getNow());
			_jolly = Common.NumberFormat2(Double.parseDouble(BA.NumberToString(_cursorfatture.GetDouble("Totale_Documento"))),2,2,2,false);
			_litessql = _litessql+"',"+_jolly;
			_litessql = _litessql+",'Commento";
			_litessql = _litessql+"')";
			_mysqllite.ExecNonQuery(_litessql);
			_mysqllite.TransactionSuccessful();
		}
		catch (Exception e) {
			// A failed insert ends the export before any file is written.
			ba.setLastException(e);
			Common.Log("errGrave");
			return "";
		}
		// Adds a stylesheet instruction after the declaration and rewrites the root start tag with
		// "versione" and the namespace declarations. Both replacements need the serializer's exact
		// text; if that text changes, they match nothing and the output is left as generated.
		String _xmlstring = _xml.asString2((java.util.Map) _proprieta.getObject())
				.replace("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>",
				"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?> <?xml-stylesheet type='text/xsl' href='FoglioStileAssoSoftware.xsl'?> ")
				.replace("<p:FatturaElettronica version=\"FPR12\">",
				"<p:FatturaElettronica versione=\"FPR12\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:xis=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:p=\"http://ivaservizi.agenziaentrate.gov.it/docs/xsd/fatture/v1.2\"> ");
		// The same XML is written to the Storico and DainViare subfolders under the configured
		// archive path.
		File.WriteString(_txtposizionearchivi1.getText()+"/Storico", _nomefile, _xmlstring);
		File.WriteString(_txtposizionearchivi1.getText()+"/DainViare", _nomefile, _xmlstring);
		_scrivilog(_wj, "00", "Inserito documento "+BA.NumberToString(_progressivodocumento)+"  del "+_datafatturaconpunti);
		// Runs only after a completed export; the early returns skip it.
		_chiudicursoribase();
		return "";
	}
}
