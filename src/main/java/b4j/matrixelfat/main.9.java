/*
 * Keeps the program's whole state in static fields of a JavaFX Application class and runs its
 * user-interface handlers. _process_globals puts every field back to an empty object, zero or
 * empty string; the handlers then read the settings text fields, date pickers and tables.
 * _scrivilog appends a timestamped row to one of three random-access log files, picked by
 * comparing a type tag with _wa, _wj or _ws. _sendemail runs a resumable state machine that builds
 * one SMTP message with a line of body text and an attachment per document, sends it and then
 * waits for the "complete" event. The remaining handlers show or hide buttons when the table
 * selection changes, fill in the default number and date filter ranges, and switch the table's
 * column resize policy.
 */
package b4j.matrixelfat;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.net.SMTPWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.AccordionWrapper;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.DatePickerWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.MenuItemWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaginationWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.WebViewWrapper;

import b4j.example.dateutils;

import java.util.Arrays;

import javafx.application.Application;

public class main extends Application {

	public static JFX _fx;
	public static Form _mainform;
	public static Form _visuadoc;     // visualizza documento
	public static Map _scelte;
	public static String _myurl;
	public static int _actualpagination;
	/**
	 * Set to true when a cell in column 0 of _tableview1 is selected; nothing in these handlers
	 * clears it again.
	 */
	public static boolean _flagvariadainviare;
	public static Map _mapdainviare;
	public static Map _mapinviate;
	public static String[] _arguments;
	public static String _nomeodbc;
	public static SQL _myodbc;
	public static boolean _esitobool;
	public static int _esitoint;
	public static boolean _flagdemo;
	public static String _rel;   // release versione
	/**
	 * Log targets written by _scrivilog; each receives only rows whose tag equals _wa, _wj or _ws
	 * in the same order.
	 */
	public static RandomAccessFile _owa;
	public static RandomAccessFile _owj;
	public static RandomAccessFile _ows;
	/**
	 * Scratch list reused by every _scrivilog call; it is cleared first, so it never holds more
	 * than the current row.
	 */
	public static List _lfrase;
	public static String _wa;
	public static String _wj;
	public static String _ws;
	public static String _wversione;
	public static String _wsigla;
	public static String _wragsoc;
	public static String _wpiva;
	public static long _wkey;
	public static long _wdataval;
	public static long _wdataend;
	public static boolean _wmulti;
	public static String _wpivaii;
	public static String _wpivaiii;
	public static String _wpivaiv;
	public static keyvaluestore _kvs;
	public static keyvaluestore2 _kvs2;
	public static Map _mapact;
	public static Map _wmap;
	public static String _azienda;
	public static boolean _bloccamask;
	public static List _mylistrighe;
	public static List _mylistallegati;
	public static Map _maplordo;
	public static Map _mapnetto;
	public static String _ssqlfatture;
	public static String _ssqlmovimenti;
	public static String _ssqlanagra;
	public static String _ssqliva;
	public static String _ssqlpagamenti;
	public static String _ssqlclienti;
	public static String _ssqlazienda1;
	public static String _ssqlazienda2;
	public static String _ssqlazienda3;
	public static String _ssqlazienda4;
	public static String _ssqlazienda7;
	public static String _ssqlnazioni;
	/**
	 * Every cursor starts as a new wrapper and holds no rows until a query result is assigned to
	 * it.
	 */
	public static SQL.ResultSetWrapper _cursorfatture;
	public static SQL.ResultSetWrapper _cursormovimenti;
	public static SQL.ResultSetWrapper _cursoranagra;
	public static SQL.ResultSetWrapper _cursoriva;
	public static SQL.ResultSetWrapper _cursorpagamenti;
	public static SQL.ResultSetWrapper _cursorclienti;
	public static SQL.ResultSetWrapper _cursorazienda1;
	public static SQL.ResultSetWrapper _cursorazienda2;
	public static SQL.ResultSetWrapper _cursorazienda3;
	public static SQL.ResultSetWrapper _cursorazienda4;
	public static SQL.ResultSetWrapper _cursorazienda7;
	public static SQL.ResultSetWrapper _cursornazioni;
	public static SQL _mysqllite;
	public static SQL.ResultSetWrapper _cursordoc;
	public static SQL.ResultSetWrapper _cursorkey;
	public static String _litessql;
	public static String _dirdb;
	public static boolean _resultcursor;
	public static ButtonWrapper _button1;
	public static MenuItemWrapper.MenuBarWrapper _menubar1;
	public static PaneWrapper.ConcretePaneWrapper _pane1;
	public static String _jolly;
	public static CheckboxWrapper _chkboxtv;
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
	public static String _cliforpiva;   // clifor
	public static String _cliforcodice_iva_esente;
	public static String _clifornumero_autorizzazio;
	public static String _clifordata_autorizzazione;
	public static String _cliforprot_esenz_iva;
	public static String _clifor_codicesdi;
	public static String _clifor_pec;
	public static String _clifor_intento;
	public static int _alicodice;   // alic
	public static String _alidescr;
	public static double _aliperc;
	public static String _aliind1chr1;
	public static String _aliind1chr23;
	public static String _nazcodiceiso;
	public static int _pagrate;   // pag
	public static String _pagdescr;
	public static String _fatannotazioni_1;   // fat
	public static String _fatannotazioni_2;
	public static String _fatprimaaliquota;
	public static String _fatprimaperc;
	public static String _fatprimanatura;
	public static String _fatcondpag;
	public static PaneWrapper.ConcretePaneWrapper _pane3;
	public static LabelWrapper _label3;
	public static LabelWrapper _label4;
	public static PaneWrapper.ConcretePaneWrapper _pane4;
	/**
	 * Filled by _settasceleiniziali with the first day of the current month and today.
	 */
	public static DatePickerWrapper _datepicker1;
	public static DatePickerWrapper _datepicker2;
	public static LabelWrapper _label5;
	public static LabelWrapper _label6;
	public static TextInputControlWrapper.TextFieldWrapper _textfield1;
	public static TextInputControlWrapper.TextFieldWrapper _textfield2;
	public static TextInputControlWrapper.TextFieldWrapper _textfield3;
	public static TextInputControlWrapper.TextFieldWrapper _textfield7;
	public static TextInputControlWrapper.TextFieldWrapper _textfield8;

	/**
	 * Replaces each static with a fresh object or a zero value, so calling it again drops every
	 * reference held before, including SQL and file wrappers and controls. Nothing is initialized
	 * or opened here: SQL, RandomAccessFile and control wrappers are only constructed.
	 */
	public static String _process_globals() throws Exception {
		_fx = new JFX();
		_mainform = new Form();
		_visuadoc = new Form();
		_scelte = new Map();
		_myurl = "";
		_actualpagination = 0;
		_flagvariadainviare = false;
		_mapdainviare = new Map();
		_mapinviate = new Map();
		// The array has length zero, so the fill changes nothing and _arguments stays empty until
		// it is assigned elsewhere.
		_arguments = new String[0];
		Arrays.fill(_arguments, "");
		_nomeodbc = "";
		_myodbc = new SQL();
		_esitobool = false;
		_esitoint = 0;
		_flagdemo = false;
		_rel = "01";
		_owa = new RandomAccessFile();
		_owj = new RandomAccessFile();
		_ows = new RandomAccessFile();
		_lfrase = new List();
		// Tag strings that _scrivilog compares with its tipo argument to choose a log file; a tag
		// matching none of them writes nothing.
		_wa = "apk";
		_wj = "job";
		_ws = "system";
		_wversione = "";
		_wsigla = "";
		_wragsoc = "";
		_wpiva = "";
		_wkey = 0L;
		_wdataval = 0L;
		_wdataend = 0L;
		_wmulti = false;
		_wpivaii = "";
		_wpivaiii = "";
		_wpivaiv = "";
		_kvs = new keyvaluestore();
		_kvs2 = new keyvaluestore2();
		_mapact = new Map();
		_wmap = new Map();
		_azienda = "";
		_bloccamask = false;
		_mylistrighe = new List();
		_mylistallegati = new List();
		_maplordo = new Map();
		_mapnetto = new Map();
		_ssqlfatture = "";
		_ssqlmovimenti = "";
		_ssqlanagra = "";
		_ssqliva = "";
		_ssqlpagamenti = "";
		_ssqlclienti = "";
		_ssqlazienda1 = "";
		_ssqlazienda2 = "";
		_ssqlazienda3 = "";
		_ssqlazienda4 = "";
		_ssqlazienda7 = "";
		_ssqlnazioni = "";
		_cursorfatture = new SQL.ResultSetWrapper();
		_cursormovimenti = new SQL.ResultSetWrapper();
		_cursoranagra = new SQL.ResultSetWrapper();
		_cursoriva = new SQL.ResultSetWrapper();
		_cursorpagamenti = new SQL.ResultSetWrapper();
		_cursorclienti = new SQL.ResultSetWrapper();
		_cursorazienda1 = new SQL.ResultSetWrapper();
		_cursorazienda2 = new SQL.ResultSetWrapper();
		_cursorazienda3 = new SQL.ResultSetWrapper();
		_cursorazienda4 = new SQL.ResultSetWrapper();
		_cursorazienda7 = new SQL.ResultSetWrapper();
		_cursornazioni = new SQL.ResultSetWrapper();
		_mysqllite = new SQL();
		_cursordoc = new SQL.ResultSetWrapper();
		_cursorkey = new SQL.ResultSetWrapper();
		_litessql = "";
		_dirdb = "";
		_resultcursor = false;
		_button1 = new ButtonWrapper();
		_menubar1 = new MenuItemWrapper.MenuBarWrapper();
		_pane1 = new PaneWrapper.ConcretePaneWrapper();
		_jolly = "";
		_chkboxtv = new CheckboxWrapper();
		_az3partitaiva = "";
		_az2telefono = "";
		_az1ragionesociale = "";
		_az2indirizzo = "";
		_az2cap = "";
		_az2provinica = "";
		_az2localita = "";
		_az4rea = "";
		_az4ufficioiva = "";
		_az7email = "";
		_az7regimefiscale = "";
		_cliforpiva = "";
		_cliforcodice_iva_esente = "";
		_clifornumero_autorizzazio = "";
		_clifordata_autorizzazione = "";
		_cliforprot_esenz_iva = "";
		_clifor_codicesdi = "";
		_clifor_pec = "";
		_clifor_intento = "";
		_alicodice = 0;
		_alidescr = "";
		_aliperc = 0.0;
		_aliind1chr1 = "";
		_aliind1chr23 = "";
		_nazcodiceiso = "";
		_pagrate = 0;
		_pagdescr = "";
		_fatannotazioni_1 = "";
		_fatannotazioni_2 = "";
		_fatprimaaliquota = "";
		_fatprimaperc = "";
		_fatprimanatura = "";
		_fatcondpag = "";
		_pane3 = new PaneWrapper.ConcretePaneWrapper();
		_label3 = new LabelWrapper();
		_label4 = new LabelWrapper();
		_pane4 = new PaneWrapper.ConcretePaneWrapper();
		_datepicker1 = new DatePickerWrapper();
		_datepicker2 = new DatePickerWrapper();
		_label5 = new LabelWrapper();
		_label6 = new LabelWrapper();
		_textfield1 = new TextInputControlWrapper.TextFieldWrapper();
		_textfield2 = new TextInputControlWrapper.TextFieldWrapper();
		_textfield3 = new TextInputControlWrapper.TextFieldWrapper();
		_textfield7 = new TextInputControlWrapper.TextFieldWrapper();
		_textfield8 = new TextInputControlWrapper.TextFieldWrapper();
		_textfield9 = new TextInputControlWrapper.TextFieldWrapper();
		_textfield10 = new TextInputControlWrapper.TextFieldWrapper();
		_label7 = new LabelWrapper();
		_button2 = new ButtonWrapper();
		_xui = new B4XViewWrapper.XUI();
		_pagination1 = new PaginationWrapper();
		_accordionparam1 = new AccordionWrapper();
		_cbxcpvdefault = new ComboBoxWrapper();
		_lblcpvdefault1 = new LabelWrapper();
		_cbxcgeneradefault = new ComboBoxWrapper();
		_cbxcgeneradefault2 = new ComboBoxWrapper();
		_cbxcpvdefault2 = new ComboBoxWrapper();
		_txtposizionearchivi1 = new TextInputControlWrapper.TextFieldWrapper();
		_btnposizionearchivi1 = new ButtonWrapper();
		_tableview1 = new TableViewWrapper();
		_btnconfermainvio = new ButtonWrapper();
		_btnallright = new ButtonWrapper();
		_btnvisuadoc = new ButtonWrapper();
		_docview = new WebViewWrapper();
		_btnallleft = new ButtonWrapper();
		_btncancellainvio = new ButtonWrapper();
		_cbxcpvsconti = new ComboBoxWrapper();
		_tableview2 = new TableViewWrapper();
		_btntest = new ButtonWrapper();
		_btnvisuainviate = new ButtonWrapper();
		_btnprint = new ButtonWrapper();
		_txtcpveport = new TextInputControlWrapper.TextFieldWrapper();
		_txtcpvepwd = new TextInputControlWrapper.TextFieldWrapper();
		_txtcpvesender = new TextInputControlWrapper.TextFieldWrapper();
		_txtcpvesmtp = new TextInputControlWrapper.TextFieldWrapper();
		_txtcpvetestofinale = new TextInputControlWrapper.TextFieldWrapper();
		_txtcpvetestoiniziale = new TextInputControlWrapper.TextFieldWrapper();
		_txtcpvetitolo = new TextInputControlWrapper.TextFieldWrapper();
		_txtcpveuser = new TextInputControlWrapper.TextFieldWrapper();
		_txtcpvedestinatario1 = new TextInputControlWrapper.TextFieldWrapper();
		_txtcpvedestinatario2 = new TextInputControlWrapper.TextFieldWrapper();
		_btneliminadoc = new ButtonWrapper();
		_txtcpvnoteintento = new TextInputControlWrapper.TextFieldWrapper();
		_txtcpvpercivadefault = new TextInputControlWrapper.TextFieldWrapper();
		_cbxcpvannotazioni = new ComboBoxWrapper();
		_cbxcpvdescrpagam = new ComboBoxWrapper();
		_cbxcpvtotalimerce = new ComboBoxWrapper();
		_cbxcpvodbc = new ComboBoxWrapper();
		_txtcpvactkey = new TextInputControlWrapper.TextFieldWrapper();
		_btnarchiviokey = new ButtonWrapper();
		_txtarchiviokey = new TextInputControlWrapper.TextFieldWrapper();
		_lblcpvpiva = new LabelWrapper();
		_lblcpvragsoc = new LabelWrapper();
		_lblcpvsiglaazienda = new LabelWrapper();
		_lblcpvvalidità = new LabelWrapper();
		_cbxlogs = new ComboBoxWrapper();
		_tblvlogs = new TableViewWrapper();
		_txtlogaspassword = new TextInputControlWrapper.TextFieldWrapper();
		_btnazzeralog = new ButtonWrapper();
		_button3 = new ButtonWrapper();
		_cbxcpvodbc2 = new ComboBoxWrapper();
		return "";
	}

	// scrive una riga di log (tipo, data e ora, evento, testo) nel file del tipo indicato
	public static String _scrivilog(String tipo, String evento, String testo) throws Exception {
		// Clearing first makes each stored object a one-element list, so every log entry stands on
		// its own when read back.
		_lfrase.Clear();
		DateTime.setDateFormat("yyyy-MM-dd");
		DateTime.setTimeFormat("HH:mm");
		// Date and time come from two separate getNow calls joined by a single space.
		String adesso = new StringBuilder().append(DateTime.Date(DateTime.getNow())).append(" ")
				.append(DateTime.Time(DateTime.getNow())).toString();
		_lfrase.Add(new String[]{tipo, adesso, evento, testo.trim()});
		if (tipo.equals(_wa)) {
			// Writes the list compressed at the current file size, which appends it after the
			// entries already there; they must be read back one object at a time from the start.
			_owa.WriteObject(_lfrase.getObject(), true, _owa.getSize());
		}
		if (tipo.equals(_ws)) {
			_ows.WriteObject(_lfrase.getObject(), true, _ows.getSize());
		}
		if (tipo.equals(_wj)) {
			_owj.WriteObject(_lfrase.getObject(), true, _owj.getSize());
		}
		return "";
	}

	/**
	 * Returns as soon as the state machine reaches its first wait after Send, so the outcome
	 * arrives later through _smtp_messagesent, not through this call. The parent argument is null.
	 */
	public static void _sendemail(String posizionee, List mylist, List filee) throws Exception {
		new ResumableSub_SendEmail(null, posizionee, mylist, filee).resume(ba, null);
	}

	/**
	 * State numbers: 0 builds the message, 1 sets up the loop, 5 tests the index, 3 adds one
	 * document, 6 steps the index, 4 finishes and sends, 7 ends after the wait. The fields below
	 * keep the loop position between resumes.
	 */
	public static class ResumableSub_SendEmail extends BA.ResumableSub {
		main parent;
		String _posizionee;
		List _mylist;
		List _filee;

		public ResumableSub_SendEmail(main parent, String posizionee, List mylist, List filee) {
			this.parent = parent;
			_posizionee = posizionee;
			_mylist = mylist;
			_filee = filee;
		}

		SMTPWrapper _esmtp = null;
		Map _mm = null;
		int _i = 0;
		Object _sf = null;
		/**
		 * step11 is always 1 and limit11 is the last index of _mylist, so the loop visits indices
		 * 0 through size-1.
		 */
		int step11;
		int limit11;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;
					// All settings are read from the text fields at send time. The port text is
					// parsed as a double and then truncated, so "587" gives 587 and "587.9" also
					// gives 587; text that is empty or not a number throws before any connection
					// is made. The "smtp" event prefix is what ties the result to
					// _smtp_messagesent.
					case 0:
						// impostazione server, intestazioni e testo iniziale
						state = 1;
						_esmtp = new SMTPWrapper();
						_esmtp.Initialize(main._txtcpvesmtp.getText(), (int) Double.parseDouble(main._txtcpveport.getText()),
								main._txtcpveuser.getText(), main._txtcpvepwd.getText(), "smtp");
						_esmtp.setStartTLSMode(true);
						_mm = new Map();
						_mm.Initialize();
						// Requests a return receipt addressed to the sender text field.
						_mm.Put("Return-Receipt-To", main._txtcpvesender.getText());
						_esmtp.AdditionalHeaders = _mm;
						// Only _txtcpvedestinatario1 is added as a recipient.
						_esmtp.getTo().Add(main._txtcpvedestinatario1.getText());
						_esmtp.setSubject(main._txtcpvetitolo.getText());
						_esmtp.setBody(main._txtcpvetestoiniziale.getText() + "\n");
						continue;
					// The first assignment to state is replaced at once by 5. With an empty
					// _mylist, limit11 is -1, the test in state 5 fails immediately and the mail
					// carries only the initial and final text.
					case 1:
						state = 4;
						step11 = 1;
						limit11 = _mylist.getSize() - 1;
						_i = 0;
						state = 5;
						continue;
					// Each document adds its text plus a newline to the body and attaches the file
					// named at the same index of _filee from the _posizionee folder. _filee
					// therefore needs at least as many entries as _mylist, otherwise Get throws
					// for the missing index.
					case 3:
						// una riga di testo e un allegato per ogni documento
						state = 6;
						_esmtp.setBody(_esmtp.getBody() + BA.ObjectToString(_mylist.Get(_i)) + "\n");
						_esmtp.AddAttachment(_posizionee, BA.ObjectToString(_filee.Get(_i)));
						continue;
					// The final text follows a blank separator line. Send returns an object that
					// WaitFor uses to suspend this sub until "complete" fires; state is set to 7
					// before returning, so the next resume ends the machine without reading the
					// result.
					case 4:
						// testo finale, invio e attesa dell'esito
						state = -1;
						_esmtp.setBody(_esmtp.getBody() + "\n" + main._txtcpvetestofinale.getText());
						_sf = _esmtp.Send(ba);
						Common.WaitFor("complete", ba, this, _sf);
						state = 7;
						return;
					// Worked example with two documents: limit11 is 1, so i=0 goes to 3, then 6
					// makes i=1, 5 sends it to 3 again, 6 makes i=2, and 5 now fails and moves to
					// 4 to send.
					case 5:
						state = 4;
						if (step11 > 0 && _i <= limit11 || step11 < 0 && _i >= limit11) {
							state = 3;
						}
						continue;
					case 6:
						state = 5;
						_i = 0 + _i + step11;
						continue;
					case 7:
						state = -1;
						continue;
					default:
						continue;
				}
			}
		}
	}

	public static void _complete() throws Exception {
	}

	// intervallo iniziale: numeri 0-99999, date dal primo del mese a oggi
	public static String _settasceleiniziali() throws Exception {
		_textfield9.setText(BA.NumberToString(0));
		_textfield10.setText(BA.NumberToString(99999));
		DateTime.setDateFormat("yyyyMMdd");
		String oggi = DateTime.Date(DateTime.getNow());
		// The positions assume the yyyyMMdd format set just above: characters 0–3 are the year,
		// 4–5 the month and 6–7 the day.
		String anno = oggi.substring(0, 4);
		String mese = oggi.substring(4, 6);
		String giorno = oggi.substring(6);
		String primoGiorno = "01";
		// Each part is parsed as a double and cast to int, so "08" becomes 8 before being passed
		// to dateutils._setdate.
		long dataInizio = dateutils._setdate((int) Double.parseDouble(anno), (int) Double.parseDouble(mese),
				(int) Double.parseDouble(primoGiorno));
		_datepicker1.setDateTicks(dataInizio);
		long dataFine = dateutils._setdate((int) Double.parseDouble(anno), (int) Double.parseDouble(mese),
				(int) Double.parseDouble(giorno));
		_datepicker2.setDateTicks(dataFine);
		// The display format is set after the ticks, so only how the dates are shown changes, not
		// which dates are held.
		_datepicker1.setDateFormat("dd/MM/yyyy");
		_datepicker2.setDateFormat("dd/MM/yyyy");
		return "";
	}

	/**
	 * Event raised by the SMTP wrapper created with the "smtp" prefix in ResumableSub_SendEmail;
	 * success chooses which message box is shown over the main form.
	 */
	public static String _smtp_messagesent(boolean success) throws Exception {
		if (success) {
			JFX.Msgbox(_mainform, "Invio completato", "Esito invio email");
		} else {
			JFX.Msgbox(_mainform, "Error invio", "Esito invio email");
		}
		return "";
	}

	/**
	 * Only writes a marker to the log; clicks have no other effect.
	 */
	public static String _tableview1_mouseclicked(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		Common.Log("tv1");
		return "";
	}

	public static String _tableview1_mousepressed(NodeWrapper.MouseEventWrapper eventData) throws Exception {
		Common.Log("tv2");
		return "";
	}

	/**
	 * A negative row means no cell is selected, so the buttons keep their current visibility. Any
	 * real selection shows the view and delete buttons.
	 */
	public static String _tableview1_selectedcellchanged(int rowNum, int columnNum, Object value) throws Exception {
		if (rowNum < 0) {
			return "";
		}
		_btnvisuadoc.setVisible(true);
		_btneliminadoc.setVisible(true);

		// Only the first column marks a pending change; other columns leave _flagvariadainviare as
		// it was.
		if (columnNum == 0) {
			_flagvariadainviare = true;      // serve per impostare la variazione sulla view
		}
		return "";
	}

	/**
	 * -1 means the selection was cleared; this handler only shows the buttons and never hides
	 * them.
	 */
	public static String _tableview1_selectedrowchanged(int rownumx, Object[] rows) throws Exception {
		if (rownumx > -1) {
			_btnvisuadoc.setVisible(true);
			_btneliminadoc.setVisible(true);
		}
		return "";
	}

	/**
	 * Reaches the underlying JavaFX TableView through JavaObject, reads its static
	 * CONSTRAINED_RESIZE_POLICY field and applies it, so column widths are held within the table
	 * width instead of adding a horizontal scroll.
	 */
	public static String _tableview1_setcolumnresizepolicy_constraint() throws Exception {
		// Set the Resizing policy to Constraint
		JavaObject jo = new JavaObject();
		jo.setObject(_tableview1.getObject());
		jo.RunMethod("setColumnResizePolicy", new Object[]{jo.GetField("CONSTRAINED_RESIZE_POLICY")});
		return "";
	}
}
