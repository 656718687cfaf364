/*
 * Runs a JavaFX desktop application whose single class keeps all of its state in public static
 * fields shared by every method: UI controls, ODBC and SQLite handles, query texts and cursors,
 * licence fields and three log files. Control starts in main, which launches JavaFX. start
 * prepares the runtime and raises the appstart event, and _appstart then loads the main layout,
 * opens the log files and runs the layout and environment setup. Button handlers act on the shared
 * state afterwards: two repopulate from _mapdainviare, and one imports an activation key file into
 * the SQLite ActiveKey table and an encrypted key-value store. The log files must be open before
 * any call to _scrivilog.
 */
package b4j.matrixelfat;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

import javafx.application.Application;
import javafx.stage.Screen;
import javafx.stage.Stage;

public class main extends Application {

    /**
     * One shared instance; the rest of the class works through static members, so there is never
     * more than this one logical module.
     */
    public static main mostCurrent = new main();
    /**
     * Runtime context built from the package and class names; event raising, sub lookup and
     * exception recording all go through it.
     */
    public static BA ba = new FxBA("b4j.matrixelfat", "b4j.matrixelfat.main", null);
    public static Common __c;
    public static JFX _fx;
    public static Form _mainform;
    public static Form _visuadoc;
    public static Map _scelte;
    public static String _myurl;
    public static int _actualpagination;
    /**
     * Cleared by both bulk-move buttons before _popoladainviare runs.
     */
    public static boolean _flagvariadainviare;
    /**
     * The move buttons check its size before doing anything, so an empty map makes them no-ops.
     */
    public static anywheresoftware.b4a.objects.collections.Map _mapdainviare;
    /**
     * ODBC source name, taken from the first command-line argument when one is given, otherwise
     * left at its empty default.
     */
    public static anywheresoftware.b4a.objects.collections.Map _mapinviate;
    public static String[] _arguments;
    public static String _nomeodbc;
    public static anywheresoftware.b4j.objects.SQL _myodbc;
    /**
     * Scratch results reused by many methods, such as dialog answers and row fetch results. Each
     * call overwrites them, so read them right after they are set.
     */
    public static boolean _esitobool;
    public static int _esitoint;
    /**
     * Set to false as soon as an activation key file has been imported.
     */
    public static boolean _flagdemo;
    public static String _rel;
    /**
     * Log files under the XUI default folder, opened for writing by _aprilogs (log_apk, log_job
     * and log_system).
     */
    public static anywheresoftware.b4a.randomaccessfile.RandomAccessFile _owa;
    public static anywheresoftware.b4a.randomaccessfile.RandomAccessFile _owj;
    public static anywheresoftware.b4a.randomaccessfile.RandomAccessFile _ows;
    public static anywheresoftware.b4a.objects.collections.List _lfrase;
    /**
     * The first argument to _scrivilog selects the log: _wj is used for the start-up entry and _ws
     * for application errors.
     */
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
    /**
     * Reinitialised on every key import, with a file name built from the trimmed _wpiva, so its
     * backing file depends on the value _wpiva holds at that moment.
     */
    public static keyvaluestore _kvs;
    public static b4j.matrixelfat.keyvaluestore2 _kvs2;
    public static anywheresoftware.b4a.objects.collections.Map _mapact;
    /**
     * Stored encrypted under the key "MAPPA" when a key file is imported.
     */
    public static anywheresoftware.b4a.objects.collections.Map _wmap;
    public static String _azienda;
    public static boolean _bloccamask;
    public static anywheresoftware.b4a.objects.collections.List _mylistrighe;
    public static anywheresoftware.b4a.objects.collections.List _mylistallegati;
    public static anywheresoftware.b4a.objects.collections.Map _maplordo;
    public static anywheresoftware.b4a.objects.collections.Map _mapnetto;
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
    /**
     * SQLite connection that holds the ActiveKey table read and written by the key import.
     */
    public static SQL _mysqllite;
    public static SQL.ResultSetWrapper _cursordoc;
    /**
     * Cursor over ActiveKey. It is closed before being reassigned so that an earlier query result
     * is not left open.
     */
    public static SQL.ResultSetWrapper _cursorkey;
    /**
     * Text of the last SQLite statement built; it is reassigned before each query or delete.
     */
    public static String _litessql;
    public static String _dirdb;
    public static boolean _resultcursor;
    public static anywheresoftware.b4j.objects.ButtonWrapper _button1;
    public static anywheresoftware.b4j.objects.MenuItemWrapper.MenuBarWrapper _menubar1;
    public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pane1;
    public static String _jolly;
    public static anywheresoftware.b4j.objects.CheckboxWrapper _chkboxtv;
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
    public static String _cliforpiva;
    public static String _cliforcodice_iva_esente;
    public static String _clifornumero_autorizzazio;
    public static String _clifordata_autorizzazione;
    public static String _cliforprot_esenz_iva;
    public static String _clifor_codicesdi;
    public static String _clifor_pec;
    public static String _clifor_intento;
    public static int _alicodice;
    public static String _alidescr;
    public static double _aliperc;
    public static String _aliind1chr1;
    public static String _aliind1chr23;
    public static String _nazcodiceiso;
    public static int _pagrate;
    public static String _pagdescr;
    public static String _fatannotazioni_1;
    public static String _fatannotazioni_2;
    public static String _fatprimaaliquota;
    public static String _fatprimaperc;
    public static String _fatprimanatura;
    public static String _fatcondpag;
    public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pane3;
    public static anywheresoftware.b4j.objects.LabelWrapper _label3;
    public static anywheresoftware.b4j.objects.LabelWrapper _label4;
    public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pane4;
    public static anywheresoftware.b4j.objects.DatePickerWrapper _datepicker1;
    public static anywheresoftware.b4j.objects.DatePickerWrapper _datepicker2;
    public static anywheresoftware.b4j.objects.LabelWrapper _label5;
    public static anywheresoftware.b4j.objects.LabelWrapper _label6;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield1;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield2;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield3;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield7;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield8;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield9;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield10;
    public static anywheresoftware.b4j.objects.LabelWrapper _label7;
    public static anywheresoftware.b4j.objects.ButtonWrapper _button2;
    public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui;
    public static anywheresoftware.b4j.objects.PaginationWrapper _pagination1;
    public static anywheresoftware.b4j.objects.AccordionWrapper _accordionparam1;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvdefault;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblcpvdefault1;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcgeneradefault;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcgeneradefault2;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvdefault2;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtposizionearchivi1;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnposizionearchivi1;
    public static anywheresoftware.b4j.objects.TableViewWrapper _tableview1;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnconfermainvio;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnallright;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnvisuadoc;
    public static anywheresoftware.b4j.objects.WebViewWrapper _docview;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnallleft;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btncancellainvio;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvsconti;
    public static anywheresoftware.b4j.objects.TableViewWrapper _tableview2;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btntest;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnvisuainviate;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnprint;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpveport;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvepwd;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvesender;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvesmtp;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvetestofinale;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvetestoiniziale;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvetitolo;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpveuser;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvedestinatario1;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvedestinatario2;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btneliminadoc;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvnoteintento;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvpercivadefault;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvannotazioni;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvdescrpagam;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvtotalimerce;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvodbc;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvactkey;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnarchiviokey;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtarchiviokey;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblcpvpiva;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblcpvragsoc;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblcpvsiglaazienda;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblcpvvalidità;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxlogs;
    public static anywheresoftware.b4j.objects.TableViewWrapper _tblvlogs;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtlogaspassword;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnazzeralog;
    public static anywheresoftware.b4j.objects.ButtonWrapper _button3;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvodbc2;
    public static b4j.example.dateutils _dateutils;
    public static b4j.example.paper_static _paper_static;
    public static b4j.example.pageorientation_static _pageorientation_static;
    public static b4j.example.printer_static _printer_static;
    public static b4j.example.printerjob_static _printerjob_static;
    public static b4xcollections _b4xcollections;

    private static boolean processGlobalsRun;

    static {
        // Registers this class's subs with the runtime so that events such as appstart can be
        // dispatched to them by name.
        ba.loadHtSubs(main.class);
        // the shell runtime is notified of the module creation
        if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.matrixelfat.main", ba);
        }
        // Resets every shared field to its default: null for objects, empty for strings, zero or
        // false for numbers and flags.
        __c = null;
        _fx = null;
        _mainform = null;
        _visuadoc = null;
        _scelte = null;
        _myurl = "";
        _actualpagination = 0;
        _flagvariadainviare = false;
        _mapdainviare = null;
        _mapinviate = null;
        _arguments = null;
        _nomeodbc = "";
        _myodbc = null;
        _esitobool = false;
        _esitoint = 0;
        _flagdemo = false;
        _rel = "";
        _owa = null;
        _owj = null;
        _ows = null;
        _lfrase = null;
        _wa = "";
        _wj = "";
        _ws = "";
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
        _kvs = null;
        _kvs2 = null;
        _mapact = null;
        _wmap = null;
        _azienda = "";
        _bloccamask = false;
        _mylistrighe = null;
        _mylistallegati = null;
        _maplordo = null;
        _mapnetto = null;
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
        _cursorfatture = null;
        _cursormovimenti = null;
        _cursoranagra = null;
        _cursoriva = null;
        _cursorpagamenti = null;
        _cursorclienti = null;
        _cursorazienda1 = null;
        _cursorazienda2 = null;
        _cursorazienda3 = null;
        _cursorazienda4 = null;
        _cursorazienda7 = null;
        _cursornazioni = null;
        _mysqllite = null;
        _cursordoc = null;
        _cursorkey = null;
        _litessql = "";
        _dirdb = "";
        _resultcursor = false;
        _button1 = null;
        _menubar1 = null;
        _pane1 = null;
        _jolly = "";
        _chkboxtv = null;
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
        _pane3 = null;
        _label3 = null;
        _label4 = null;
        _pane4 = null;
        _datepicker1 = null;
        _datepicker2 = null;
        _label5 = null;
        _label6 = null;
        _textfield1 = null;
        _textfield2 = null;
        _textfield3 = null;
        _textfield7 = null;
        _textfield8 = null;
        _textfield9 = null;
        _textfield10 = null;
        _label7 = null;
        _button2 = null;
        _xui = null;
        _pagination1 = null;
        _accordionparam1 = null;
        _cbxcpvdefault = null;
        _lblcpvdefault1 = null;
        _cbxcgeneradefault = null;
        _cbxcgeneradefault2 = null;
        _cbxcpvdefault2 = null;
        _txtposizionearchivi1 = null;
        _btnposizionearchivi1 = null;
        _tableview1 = null;
        _btnconfermainvio = null;
        _btnallright = null;
        _btnvisuadoc = null;
        _docview = null;
        _btnallleft = null;
        _btncancellainvio = null;
        _cbxcpvsconti = null;
        _tableview2 = null;
        _btntest = null;
        _btnvisuainviate = null;
        _btnprint = null;
        _txtcpveport = null;
        _txtcpvepwd = null;
        _txtcpvesender = null;
        _txtcpvesmtp = null;
        _txtcpvetestofinale = null;
        _txtcpvetestoiniziale = null;
        _txtcpvetitolo = null;
        _txtcpveuser = null;
        _txtcpvedestinatario1 = null;
        _txtcpvedestinatario2 = null;
        _btneliminadoc = null;
        _txtcpvnoteintento = null;
        _txtcpvpercivadefault = null;
        _cbxcpvannotazioni = null;
        _cbxcpvdescrpagam = null;
        _cbxcpvtotalimerce = null;
        _cbxcpvodbc = null;
        _txtcpvactkey = null;
        _btnarchiviokey = null;
        _txtarchiviokey = null;
        _lblcpvpiva = null;
        _lblcpvragsoc = null;
        _lblcpvsiglaazienda = null;
        _lblcpvvalidità = null;
        _cbxlogs = null;
        _tblvlogs = null;
        _txtlogaspassword = null;
        _btnazzeralog = null;
        _button3 = null;
        _cbxcpvodbc2 = null;
        _dateutils = null;
        _paper_static = null;
        _pageorientation_static = null;
        _printer_static = null;
        _printerjob_static = null;
        _b4xcollections = null;
	}

	/**
	 * Returns the class itself, because the module is addressed by its class rather than by an
	 * instance.
	 */
	public static Class<?> getObject() {
		return main.class;
	}

	public static void main(String[] args) {
		// Hands control to JavaFX, which builds the application and calls start on the FX thread.
		launch(args);
	}
	
	@Override
	public void start (Stage stage) {
		try {
			// Turns off JavaFX LCD subpixel text rendering, leaving grayscale antialiasing. It
			// must be set before any scene renders.
			System.setProperty("prism.lcdtext", "false");
			// Publishes this Application instance to the runtime before any form is created.
			FxBA.application = this;
			// Scales layout units by the primary screen's DPI, so sizes given later are
			// density-adjusted.
			Common.setDensity(Screen.getPrimary().getDpi());
			Common.LogDebug("Program started.");
			// Shared globals must be ready before appstart runs, because the handlers read them
			// immediately.
			initializeProcessGlobals();
			Form form = new Form();
			// Binds the JavaFX stage to a Form with an initial size of 980 by 780.
			form.initWithStage(ba, stage, 980, 780);
			// Raises appstart with the raw command-line parameters, which reach _appstart as
			// _args; for example, launching with one argument MYDSN gives _nomeodbc the value
			// MYDSN.
			ba.raiseEvent(null, "appstart", form, (String[])getParameters().getRaw().toArray(new String[0]));
		} catch (Throwable t) {
			// Any failure during start-up is printed and ends the process with exit code 1,
			// because no form exists to report it.
			BA.printException(t, true);
			System.exit(1);
		}
	}

/**
 * Handles uncaught application errors by writing the error text to the system log with code 01. It
 * relies on _aprilogs having already opened the log files.
 */
public static boolean _application_error(B4AException _error,String _stacktrace) throws Exception{
_scrivilog(_ws,"01","Aplication error = "+BA.ObjectToString(_error));
return __c.True;
}

public static String _appstart(final Form _form,final String[] _args) throws Exception{
// Sets the global date format to day/month/year for all later DateTime parsing and formatting,
// e.g. 05/03/2024 is 5 March.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
// Fixes the data folder that _xui.getDefaultFolder() returns, which the log files, the file
// chooser and the key store all use.
_xui.SetDataFolder("MatrixElFat");
// the first argument is the ODBC source name
if (_args.length>0) { 
_arguments = _args;
_nomeodbc = _arguments[(int) (0)];
 };
_mainform = _form;
// The layout must be loaded before the title, icon or any control field is used, since loading it
// fills the control fields.
_mainform.getRootPane().LoadLayout(ba,"FrmMain");
_mainform.setTitle("Generazione fatture elettroniche da Esatto ( by Example Software) Rel. 01.00.03");
_mainform.setIcon((javafx.scene.image.Image)(_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon.png").getObject()));
_mainform.Show();
// The log files are opened before the first _scrivilog call, which comes on the next line.
_aprilogs();
_scrivilog(_wj,"00","Apertura programma");
// The layout setup runs before the environment setup; both calls are placed after the form is
// shown.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,_inizializzalayout(),_end_inizializzalayout());
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,_inizializzaambiente(),_end_inizializzaambiente());
return "";
}

/**
 * Opens the three log files in the default folder with read-only set to false so that they can be
 * written, and prepares the _lfrase list. It must run before any logging.
 */
public static String  _aprilogs() throws Exception{
_owa.Initialize(_xui.getDefaultFolder(),"log_apk",__c.False);
_ows.Initialize(_xui.getDefaultFolder(),"log_system",__c.False);
_owj.Initialize(_xui.getDefaultFolder(),"log_job",__c.False);
_lfrase.Initialize();
return "";
}
/**
 * Moves all entries back by calling _popoladainviare with false. Nothing happens when
 * _mapdainviare is empty.
 */
public static String  _btnallleft_mousepressed(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _event) throws Exception{
if (_mapdainviare.getSize()>0) { 
_flagvariadainviare = __c.False;
_popoladainviare(__c.False);
 };
return "";
}
/**
 * Same as the left button, but passes true to _popoladainviare.
 */
public static String  _btnallright_mousepressed(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _event) throws Exception{
if (_mapdainviare.getSize()>0) { 
_flagvariadainviare = __c.False;
_popoladainviare(__c.True);
 };
return "";
}
/**
 * Imports an activation key file. The user picks and confirms a file, any existing ActiveKey row
 * is optionally deleted, the file is loaded by _caricakeyext, and the resulting _wmap is stored
 * encrypted and persisted by _creakey. The environment is then reinitialised.
 */
public static String  _btnarchiviokey_mousepressed(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _event) throws Exception{
FileChooserWrapper _choosef = null;
String _fn = "";
int _id = 0;
_choosef = new FileChooserWrapper();
_fn = "";
_choosef.Initialize();
// The chooser opens in the application data folder.
_choosef.setInitialDirectory(_xui.getDefaultFolder());
_fn = _choosef.ShowOpen(_mainform);
// The text field gets the chosen path even when the dialog is cancelled, in which case it is
// emptied.
_txtarchiviokey.setText(_fn);
// An empty path means the chooser was cancelled, so the method returns without a prompt.
if (_fn.length()>0) { 
_esitoint = JFX.Msgbox2(_mainform,"Conferma selezione ?","Richiesta conferma","Si","","No",JFX.MSGBOX_CONFIRMATION);
// -3 = dialog cancelled, -2 = "No"
if (_esitoint==-3 || _esitoint==-2) { 
return "";};
 }else {
return "";
 };
// Only the first row is read, so at most one existing key is considered for replacement.
_litessql = ("Select * from ActiveKey ");
try { 
if (_cursorkey.IsInitialized()) { 
_cursorkey.Close();};
_cursorkey = _mysqllite.ExecQuery(_litessql);
_esitobool = _cursorkey.NextRow();
// an activation key already exists: ask before replacing it
if (_esitobool==__c.True) { 
// The row's Id is kept so that the delete can target exactly that row.
_id = _cursorkey.GetInt("Id");
_esitoint = JFX.Msgbox2(_mainform,"Esiste gi\u00e0 una chiave di attivazione. Vuoi sostituirla ? ","Richiesta conferma","Si","","No",JFX.MSGBOX_CONFIRMATION);
// -2 = "No"
if (_esitoint==-2) { 
return "";};
// The cursor is closed before the delete so that it does not hold the table open.
_cursorkey.Close();
_litessql = ("Delete from ActiveKey Where ID = "+BA.NumberToString(_id));
// A failed delete is only logged and the import goes on, so the old row may remain next to the new
// key.
try { 
_mysqllite.ExecNonQuery(_litessql);
 } 
       catch (Exception e28) {
			ba.setLastException(e28);
__c.Log("Non sono riuscito a cancella re vecchia chiave");
 };
 };
 } 
       catch (Exception e32) {
			// Any failure while querying ActiveKey is logged and ends the import before the new
			// key is loaded.
			ba.setLastException(e32);
__c.Log(BA.ObjectToString(__c.LastException(ba)));
return "";
 };
// The path is read back from the text field and trimmed; the result of _caricakeyext is stored but
// not tested before the store is written.
_esitobool = _caricakeyext(_txtarchiviokey.getText().trim());
// The store file is named Licenza_ followed by the trimmed _wpiva; for example, a _wpiva of "
// 12345 " gives Licenza_12345.
_kvs._initialize(ba,_xui.getDefaultFolder(),"Licenza_"+_wpiva.trim());
// stores the licence map encrypted
_kvs._putencrypted("MAPPA",(Object)(_wmap.getObject()),"KVS_PASSWORD_PLACEHOLDER");
// The demo flag is cleared before _creakey runs and before the environment is reinitialised.
_flagdemo = __c.False;
_creakey();
// The environment is set up again so that it picks up the imported key.
__c.CallSubDelayed(ba,_inizializzaambiente(),_end_inizializzaambiente());
return "";
}
}
