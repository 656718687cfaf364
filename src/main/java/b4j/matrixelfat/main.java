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
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.net.SMTPWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.AccordionWrapper;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.DatePickerWrapper;
import anywheresoftware.b4j.objects.DirectoryChooserWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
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
import b4j.example.pagelayout;
import b4j.example.pageorientation_static;
import b4j.example.paper;
import b4j.example.paper_static;
import b4j.example.printer;
import b4j.example.printer_static;
import b4j.example.printerjob;
import b4j.example.printerjob_static;
import com.jamesmurty.utils.XMLBuilder;


import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.stage.Screen;
import javafx.stage.Stage;

/**
 * JavaFX application class whose state is all static, so every field is shared by the single
 * _generafattura run and by whatever code fills the fields before it.
 */
public class main extends Application {

    /**
     * One shared instance; the rest of the class works through static members, so there is never
     * more than this one logical module.
     */
    public static main mostCurrent = new main();
    /**
     * Runtime context built from the package and class names; event raising, sub lookup and
     * exception recording all go through it.
     *
     * Passed to every resume, Sleep and WaitFor call, so all handlers run on this one FxBA.
     *
     * Runtime context whose setLastException receives every exception caught inside _generafattura.
     *
     * Process-wide BA context; Sleep and CallSubDelayed in this class go through it, and the
     * invoice loop is resumed with it.
     *
     * One process-wide BA context built from the package and class names; every Sleep, Initialize
     * and resume call in this class receives it.
     *
     * Runtime context; every catch block below stores its exception here with setLastException
     * before returning a failure value.
     */
    // Created once when the class loads, using this package and this class name, before any
    // field below is used.
    public static BA ba = new FxBA("b4j.matrixelfat", "b4j.matrixelfat.main", null);
    public static Common __c;
    public static JFX _fx;
    /**
     * Owner window for the message boxes shown when a document is discarded or already sent.
     */
    public static anywheresoftware.b4j.objects.Form _mainform = null;
    public static Form _visuadoc;     // visualizza documento
    /**
     * Holds the values that _paramwrite writes to disk; keys it does not set, and UltimoDoc unless
     * a higher number is typed, are written back unchanged.
     */
    public static anywheresoftware.b4a.objects.collections.Map _scelte = null;
    public static String _myurl;
    /**
     * Index of the page shown before the current change; _pagination1_pagechanged reads it to act
     * on the page being left and stores the new index only at its end.
     */
    public static int _actualpagination = 0;
    /**
     * Cleared by both bulk-move buttons before _popoladainviare runs.
     *
     * Read when page 1 is left: while false, _controllamodifiche runs.
     *
     * Read at the start of each reload and cleared only at the end of a reload called with _setta
     * true.
     *
     * Set to true when a cell in column 0 of _tableview1 is selected; nothing in these handlers
     * clears it again.
     */
    public static boolean _flagvariadainviare = false;
    /**
     * The move buttons check its size before doing anything, so an empty map makes them no-ops.
     *
     * Each value is an Object[] whose element 0 is a CheckBox and element 1 a Label holding a
     * Documenti Id; the send handler walks it by index with GetValueAt.
     *
     * Keyed by the running row index from 0, each value a two-element array of the row's checkbox
     * node and its hidden Id label node.
     */
    public static anywheresoftware.b4a.objects.collections.Map _mapdainviare;
    /**
     * ODBC source name, taken from the first command-line argument when one is given, otherwise
     * left at its empty default.
     */
    public static anywheresoftware.b4a.objects.collections.Map _mapinviate;
    public static String[] _arguments;
    /**
     * Database name appended to the JDBC URL in _tconnessione; a successful first connection also
     * copies it into _azienda.
     */
    public static String _nomeodbc;
    /**
     * Single connection shared by every query in this class.
     */
    public static anywheresoftware.b4j.objects.SQL _myodbc = null;
    /**
     * Scratch results reused by many methods, such as dialog answers and row fetch results. Each
     * call overwrites them, so read them right after they are set.
     *
     * Shared result flag: the invoice button sets it from _tryfatture, _caricatablogs sets it when
     * the log is read, and the log combo handler tests it before calling _popolalogs.
     *
     * Scratch flag that _generafattura reuses for cursor NextRow results and for _tryiva outcomes.
     *
     * Shared result slot: _leggiini returns it, and the invoice loop stores each step's outcome
     * here before testing it.
     */
    public static boolean _esitobool = false;
    /**
     * Holds the last Msgbox2 answer; the send handler reads it again after its loop to choose
     * between sending and marking, so no other dialog may overwrite it in between.
     *
     * Holds the button code returned by Msgbox2: -1, -2 or -3, as handled in the
     * duplicate-document branch.
     */
    public static int _esitoint;
    /**
     * Set to false as soon as an activation key file has been imported.
     *
     * When True, _tryazienda and _trycliente replace identifying values with fixed demo strings
     * after reading them.
     */
    public static boolean _flagdemo = false;
    public static String _rel;   // release versione
    /**
     * Log files under the XUI default folder, opened for writing by _aprilogs (log_apk, log_job
     * and log_system).
     *
     * Kept open on log_apk; the clear handler closes it before deleting that file and reopens it
     * afterwards.
     *
     * Log targets written by _scrivilog; each receives only rows whose tag equals _wa, _wj or _ws
     * in the same order.
     */
    public static anywheresoftware.b4a.randomaccessfile.RandomAccessFile _owa;
    /**
     * Kept open on log_job in the same way.
     */
    public static anywheresoftware.b4a.randomaccessfile.RandomAccessFile _owj;
    /**
     * Kept open on log_system in the same way.
     */
    public static anywheresoftware.b4a.randomaccessfile.RandomAccessFile _ows;
    /**
     * Scratch list reused by every _scrivilog call; it is cleared first, so it never holds more
     * than the current row.
     */
    public static anywheresoftware.b4a.objects.collections.List _lfrase;
    /**
     * The first argument to _scrivilog selects the log: _wj is used for the start-up entry and _ws
     * for application errors.
     */
    public static String _wa;
    /**
     * Passed unchanged as the first argument of every _scrivilog call.
     */
    public static String _wj;
    public static String _ws;
    public static String _wversione;
    public static String _wsigla;
    public static String _wragsoc;
    public static String _wpiva;
    /**
     * Licence key number; it is matched against the ACTKEY column of ActiveKey and stored there on
     * first load.
     */
    public static long _wkey;
    /**
     * Start and end of licence validity, as date ticks read from the key file's DataVal and
     * DataEnd entries.
     */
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
    /**
     * Currently selected company; the combo handlers compare the new selection with it to skip
     * reloading the same one.
     *
     * Name of the selected data-source entry, set by _paramload.
     *
     * Name used for the retry connection in _tconnessione.
     */
    public static String _azienda;
    /**
     * While true, page changes are ignored entirely, including the update of _actualpagination.
     */
    public static boolean _bloccamask = false;
    /**
     * Filled with one "Doc. <numero> del <data>" line per sent document and reinitialized at the
     * start of each send.
     */
    public static anywheresoftware.b4a.objects.collections.List _mylistrighe;
    /**
     * File names of the documents being sent, in the same order as _mylistrighe; both lists go to
     * _sendemail.
     */
    public static anywheresoftware.b4a.objects.collections.List _mylistallegati;
    /**
     * Gross amount per VAT code, keyed by _alicodice as a string and rebuilt on each _generafattura call;
     * used for the summary lines and for splitting expenses.
     */
    public static anywheresoftware.b4a.objects.collections.Map _maplordo;
    /**
     * Net amount per VAT code, filled in step with _maplordo under the same keys, so both maps
     * list their keys in the same order.
     */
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
    /**
     * Invoice header row; its columns supply number, date, type, discounts, totals, expenses, VAT
     * blocks and installments.
     *
     * Read row by row by the invoice loop, so it must be open and positioned before the first row
     * when _loopfatture starts.
     *
     * Every cursor starts as a new wrapper and holds no rows until a query result is assigned to
     * it.
     *
     * One cursor per query. Most Try methods close the previous cursor when IsInitialized is true
     * before reopening it, and read only the first row after one NextRow call.
     */
    public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorfatture = null;
    /**
     * Invoice line rows, read with NextRow after _trymovimenti has run.
     */
    public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursormovimenti = null;
    /**
     * Customer master row, source of tax code, name, address and country.
     */
    public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursoranagra = null;
    public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursoriva = null;
    public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorpagamenti = null;
    /**
     * Read only for Codice_IBAN and Codice_BBAN in the payment section.
     */
    public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorclienti = null;
    public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorazienda1 = null;
    public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorazienda2 = null;
    public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorazienda3 = null;
    public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorazienda4 = null;
    public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorazienda7 = null;
    public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursornazioni = null;
    /**
     * SQLite connection that holds the ActiveKey table read and written by the key import.
     *
     * SQLite connection holding the Documenti table that records every generated file.
     */
    public static SQL _mysqllite;
    /**
     * Shared by the handlers; the delete handler closes it before reusing it.
     *
     * Static, so the open result set outlives the Sleep calls between the query and the row loop.
     */
    public static SQL.ResultSetWrapper _cursordoc;
    /**
     * Cursor over ActiveKey. It is closed before being reassigned so that an earlier query result
     * is not left open.
     *
     * Reused by both key loaders, which close it before assigning a new query result so no earlier
     * result set stays open.
     */
    public static SQL.ResultSetWrapper _cursorkey;
    /**
     * Text of the last SQLite statement built; it is reassigned before each query or delete.
     *
     * Holds the text of the SQL statement most recently run.
     *
     * Text of the SQL statement currently being built; it is overwritten before each query.
     */
    public static String _litessql;
    public static String _dirdb;
    public static boolean _resultcursor;
    public static anywheresoftware.b4j.objects.ButtonWrapper _button1 = null;
    public static anywheresoftware.b4j.objects.MenuItemWrapper.MenuBarWrapper _menubar1 = null;
    public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pane1;
    /**
     * Scratch string that almost every step writes and reads, usually a formatted number; its
     * value matters only up to the next assignment.
     */
    public static String _jolly;
    /**
     * A single wrapper that is re-initialized for every row, so each row gets its own checkbox
     * node while the field only refers to the most recent one.
     */
    public static anywheresoftware.b4j.objects.CheckboxWrapper _chkboxtv;
    /**
     * Company values filled by _tryazienda from the AZ1, AZ2, AZ3, AZ4 and AZ7 rows.
     */
    public static String _az3partitaiva;
    public static String _az2telefono;
    public static String _az1ragionesociale;
    public static String _az2indirizzo;
    public static String _az2cap;
    public static String _az2provincia;
    public static String _az2localita;
    public static String _az4rea;
    public static String _az4ufficioiva;
    public static String _az7email;
    public static String _az7regimefiscale;
    /**
     * Customer fields: VAT number, exemption VAT code, authorization number and date, protocol,
     * SDI code, PEC address and an intent flag that is compared with "I".
     *
     * Customer values filled by _trycliente for the customer of the current invoice row.
     */
    public static String _cliforpiva;   // clifor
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
     *
     * VAT values filled by _tryiva; _alicodice is the normalised code as an integer.
     */
    public static int _alicodice;   // alic
    public static String _alidescr;
    public static double _aliperc = 0;
    public static String _aliind1chr1;
    public static String _aliind1chr23;
    public static String _nazcodiceiso;
    /**
     * Number of installments; more than 1 switches CondizioniPagamento from TP02 to TP01.
     *
     * Payment values filled by _trypagamenti.
     */
    public static int _pagrate;   // pag
    public static String _pagdescr;
    public static String _fatannotazioni_1;   // fat
    public static String _fatannotazioni_2;
    /**
     * Code, percentage and Natura of the header's Cod_IVA_1, kept as the fallback rate for lines
     * and for added description lines.
     */
    public static String _fatprimaaliquota;
    public static String _fatprimaperc;
    public static String _fatprimanatura;
    public static String _fatcondpag;
    public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pane3;
    public static anywheresoftware.b4j.objects.LabelWrapper _label3;
    public static anywheresoftware.b4j.objects.LabelWrapper _label4;
    public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pane4;
    /**
     * Filled by _settasceleiniziali with the first day of the current month and today.
     */
    public static anywheresoftware.b4j.objects.DatePickerWrapper _datepicker1 = null;
    public static anywheresoftware.b4j.objects.DatePickerWrapper _datepicker2 = null;
    public static anywheresoftware.b4j.objects.LabelWrapper _label5;
    public static anywheresoftware.b4j.objects.LabelWrapper _label6;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield1 = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield2 = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield3 = null;
    /**
     * _textfield7 supplies the series bound used by _trynumfat; _textfield9 and _textfield10 are
     * the first and last document numbers of the range.
     */
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield7 = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield8;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield9 = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield10 = null;
    public static anywheresoftware.b4j.objects.LabelWrapper _label7 = null;
    public static anywheresoftware.b4j.objects.ButtonWrapper _button2 = null;
    public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
    public static anywheresoftware.b4j.objects.PaginationWrapper _pagination1 = null;
    public static anywheresoftware.b4j.objects.AccordionWrapper _accordionparam1;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvdefault = null;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblcpvdefault1;
    /**
     * Selected indices of these two combos add extra filters to the invoice query in _tryfatture.
     */
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcgeneradefault = null;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcgeneradefault2 = null;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvdefault2 = null;
    /**
     * Base folder; the XML goes into its Storico and DaInviare subfolders.
     */
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtposizionearchivi1 = null;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnposizionearchivi1;
    public static anywheresoftware.b4j.objects.TableViewWrapper _tableview1 = null;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnconfermainvio;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnallright;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnvisuadoc;
    public static anywheresoftware.b4j.objects.WebViewWrapper _docview;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnallleft;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btncancellainvio;
    /**
     * Index 0 prints the stored line value and repeats the closing discounts on every line; index
     * 1 prints discounted gross amounts and adds one Sconti/Maggiorazioni line per VAT code.
     */
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvsconti = null;
    public static anywheresoftware.b4j.objects.TableViewWrapper _tableview2;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btntest;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnvisuainviate = null;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnprint;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpveport = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvepwd = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvesender = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvesmtp = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvetestofinale = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvetestoiniziale = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvetitolo = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpveuser = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvedestinatario1 = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvedestinatario2 = null;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btneliminadoc = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvnoteintento = null;
    /**
     * Parsed as the rate for collection-expense lines, so its text must be a number.
     */
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvpercivadefault = null;
    /**
     * Index 0 adds the two annotation fields as Nota lines.
     */
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvannotazioni = null;
    /**
     * Index 1 adds a Pagamento line when _pagdescr is not blank.
     */
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvdescrpagam = null;
    /**
     * Index 0 always adds the Lordo/Netto Merce lines, index 1 adds them only when the totals
     * differ, and any higher index never adds them.
     */
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvtotalimerce = null;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvodbc = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvactkey;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnarchiviokey;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtarchiviokey;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblcpvpiva;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblcpvragsoc;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblcpvsiglaazienda;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblcpvvalidità;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxlogs = null;
    public static anywheresoftware.b4j.objects.TableViewWrapper _tblvlogs = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtlogaspassword = null;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnazzeralog = null;
    public static anywheresoftware.b4j.objects.ButtonWrapper _button3;
    public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvodbc2 = null;
    public static b4j.example.dateutils _dateutils = null;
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
        _az2provincia = "";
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
			ba.raiseEvent(null, "appstart", form, getParameters().getRaw().toArray(new String[0]));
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
_mainform.setIcon(_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon.png").getObject());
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

/*
 * Handles three button events of a JavaFX window that lists documents from a SQLite table:
 * clearing one of three log files, sending or marking the selected documents, and deleting one
 * document. The handlers share static state: the form and its controls, the database connection
 * and its cursor, the log file handles and the lists of rows to send. The two long handlers run as
 * resumable state machines. Their resume method steps through numbered states and returns at each
 * Sleep or WaitFor, and ba re-enters it later at the state set just before that return.
 */
	public static void _btnazzeralog_mousepressed(NodeWrapper.MouseEventWrapper _eventdata) throws Exception {
		new ResumableSub_BtnAzzeraLog_MousePressed(null, _eventdata).resume(ba, null);
	}
	/**
	 * Clears the log picked in _cbxlogs after a confirmation. States 5, 14 and 23 each test one
	 * combo index, and only the matching branch runs. Each branch closes the handle, deletes the
	 * file, and then either reopens the handle or overwrites the file with an empty list.
	 */
	public static class ResumableSub_BtnAzzeraLog_MousePressed extends BA.ResumableSub {
		main parent;
		NodeWrapper.MouseEventWrapper _eventdata;

		public ResumableSub_BtnAzzeraLog_MousePressed(main parent, NodeWrapper.MouseEventWrapper _eventdata) {
			this.parent = parent;
			this._eventdata = _eventdata;
		}

		/**
		 * An empty list, written over a log file that could not be deleted so that it ends up with
		 * no lines.
		 */
		List _listazz = null;
		int _indice = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			// Each case sets the next state and then continues or returns; state -1 ends the
			// routine.
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						// The second button text is empty, so the dialog offers only the confirm
						// and no buttons.
						_esitoint = JFX.Msgbox2(_mainform, "Conferma ?", "Conferma cancellazione", "Si", "", "no",
								JFX.MSGBOX_CONFIRMATION);
						continue;
					case 1:
						state = 4;
						// -2: the user answered "no"
						if (_esitoint == -2) {
							state = 3;
						}
						continue;
					case 3:
						state = 4;
						return;
					case 4:
						state = 5;
						_listazz = new List();
						_listazz.Initialize();
						continue;
					// entry 2 of the combo: system log
					case 5:
						state = 14;
						// Example: with index 2 selected, state 5 goes to 7 and later reaches 14;
						// states 14 and 23 fail their tests, so only log_system is cleared.
						if (_cbxlogs.getSelectedIndex() == 2) {
							state = 7;
						}
						continue;
					case 7:
						state = 8;
						// Closing first releases the file, so the delete can succeed and the
						// handle can later be reopened on a new file.
						_ows.Close();
						_esitobool = File.Delete(B4XViewWrapper.XUI.getDefaultFolder(), "log_system");
						continue;
					case 8:
						state = 13;
						if (!_esitobool) {
							state = 10;
							continue;
						}
						state = 12;
						continue;
					case 10:
						// the file could not be deleted: empty it instead
						state = 13;
						File.WriteList(B4XViewWrapper.XUI.getDefaultFolder(), "log_system", _listazz);
						continue;
					case 12:
						state = 13;
						// ReadOnly false reopens the handle for writing on the name that was just
						// deleted.
						_ows.Initialize(B4XViewWrapper.XUI.getDefaultFolder(), "log_system", false);
						continue;
					case 13:
						state = 14;
						continue;
					// entry 1 of the combo: apk log
					case 14:
						state = 23;
						if (_cbxlogs.getSelectedIndex() == 1) {
							state = 16;
						}
						continue;
					case 16:
						state = 17;
						_owa.Close();
						_esitobool = File.Delete(B4XViewWrapper.XUI.getDefaultFolder(), "log_apk");
						continue;
					case 17:
						state = 22;
						if (!_esitobool) {
							state = 19;
							continue;
						}
						state = 21;
						continue;
					case 19:
						state = 22;
						File.WriteList(B4XViewWrapper.XUI.getDefaultFolder(), "log_apk", _listazz);
						continue;
					case 21:
						state = 22;
						_owa.Initialize(B4XViewWrapper.XUI.getDefaultFolder(), "log_apk", false);
						continue;
					case 22:
						state = 23;
						continue;
					// entry 0 of the combo: job log
					case 23:
						state = 32;
						if (_cbxlogs.getSelectedIndex() == 0) {
							state = 25;
						}
						continue;
					case 25:
						state = 26;
						_owj.Close();
						_esitobool = File.Delete(B4XViewWrapper.XUI.getDefaultFolder(), "log_job");
						continue;
					case 26:
						state = 31;
						if (!_esitobool) {
							state = 28;
							continue;
						}
						state = 30;
						continue;
					case 28:
						state = 31;
						File.WriteList(B4XViewWrapper.XUI.getDefaultFolder(), "log_job", _listazz);
						continue;
					case 30:
						state = 31;
						_owj.Initialize(B4XViewWrapper.XUI.getDefaultFolder(), "log_job", false);
						continue;
					case 31:
						state = 32;
						continue;
					case 32:
						state = -1;
						// Hands control back to the UI for one cycle; ba resumes the routine at
						// state 33.
						Common.Sleep(ba, this, 1);
						state = 33;
						return;
					case 33:
						// reselect the same entry so that the shown log is reloaded
						state = -1;
						_indice = 0;
						_indice = _cbxlogs.getSelectedIndex();
						// Setting -1 first makes the next call a real change, even though the
						// index is the same as before.
						_cbxlogs.setSelectedIndex(-1);
						_cbxlogs.setSelectedIndex(_indice);
						continue;
					default:
						continue;
				}
			}
		}
	}
	public static String _btncancellainvio_mousepressed(NodeWrapper.MouseEventWrapper _eventdata) throws Exception {
		return "";
	}
	public static void _btnconfermainvio_mousepressed(NodeWrapper.MouseEventWrapper _eventdata) throws Exception {
		new ResumableSub_BtnConfermaInvio_MousePressed(null, _eventdata).resume(ba, null);
	}
	/**
	 * Sends or marks the checked documents inside one SQLite transaction. After the confirmation
	 * it sets Documenti.stato to 1 for each checked row, collects a line and file name, and copies
	 * the file from DaInviare to Inviate. Then it either commits and deletes the originals, or
	 * rolls back and deletes the copies. _listrollback records every copied name so that either
	 * cleanup can undo the copies.
	 */
	public static class ResumableSub_BtnConfermaInvio_MousePressed extends BA.ResumableSub {
		main parent;
		NodeWrapper.MouseEventWrapper _eventdata;

		public ResumableSub_BtnConfermaInvio_MousePressed(main parent, NodeWrapper.MouseEventWrapper _eventdata) {
			this.parent = parent;
			this._eventdata = _eventdata;
		}

		List _listrollback = null;
		int _i = 0;
		CheckboxWrapper _chk1 = null;
		Object[] _flds = null;
		LabelWrapper _lblid = null;
		String _nomefile = "";
		String _rigadoc = "";
		boolean _success = false;
		/**
		 * step/limit pairs hold each for-loop's bounds, computed once when the loop starts.
		 */
		int step12;
		int limit12;
		int step49;
		int limit49;
		int step56;
		int limit56;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								return;
							case 0:
								state = 1;
								continue;
							case 1:
								state = 6;
								// nothing to send
								if (_mapdainviare.getSize() <= 0) {
									state = 3;
								}
								continue;
							case 3:
								state = 6;
								return;
							case 6:
								state = 7;
								_esitoint = JFX.Msgbox2(_mainform, "Vuoi inviare i documenti selezionati ?",
										"Invio documenti", "Si", "Segna solo come inviati", "NO",
										JFX.MSGBOX_CONFIRMATION);
								continue;
							case 7:
								state = 12;
								// -2: the user answered "NO"
								if (_esitoint == -2) {
									state = 9;
								}
								continue;
							case 9:
								state = 12;
								return;
							case 12:
								state = 13;
								_mylistrighe.Initialize();
								_mylistallegati.Initialize();
								_listrollback = new List();
								_listrollback.Initialize();
								_pagination1.setEnabled(false);
								_mainform.getRootPane().setMouseCursor(JFX.Cursors.WAIT);
								// The one-cycle pause lets the disabled pagination and wait cursor
								// show before the work starts; state 50 then opens the
								// transaction.
								Common.Sleep(ba, this, 1);
								state = 50;
								return;
							case 13:
								state = 30;
								step12 = 1;
								// The bound is fixed here: with 3 entries, limit12 is 2 and _i
								// takes 0, 1, 2.
								limit12 = _mapdainviare.getSize() - 1;
								_i = 0;
								state = 51;
								continue;
							case 15:
								// each value holds the row controls: [0] check box, [1] label with the document id
								state = 16;
								_chk1 = new CheckboxWrapper();
								_flds = (Object[]) _mapdainviare.GetValueAt(_i);
								_chk1.setObject((CheckBox) _flds[0]);
								continue;
							case 16:
								state = 29;
								if (_chk1.getChecked()) {
									state = 18;
								}
								continue;
							case 18:
								state = 19;
								continue;
							case 19:
								state = 28;
								// Any exception thrown in states 21 to 25 jumps to state 27, which
								// only logs it; the loop then moves on to the next row.
								catchState = 27;
								state = 21;
								continue;
							case 21:
								state = 22;
								catchState = 27;
								_lblid = new LabelWrapper();
								_nomefile = "";
								_rigadoc = "";
								_lblid.setObject((Label) _flds[1]);
								_litessql = "UPDATE Documenti SET stato = 1 where Id = ?";
								_mysqllite.ExecNonQuery2(_litessql, Common.ArrayToList(new Object[] {_lblid.getText()}));
								_litessql = "Select * from Documenti where Id = ?";
								_cursordoc = _mysqllite.ExecQuery2(_litessql, Common.ArrayToList(new Object[] {_lblid.getText()}));
								continue;
							case 22:
								state = 25;
								if (_cursordoc.NextRow()) {
									state = 24;
								}
								continue;
							case 24:
								state = 22;
								_nomefile = _cursordoc.GetString("nomefile");
								_rigadoc = "Doc. " + BA.NumberToString(_cursordoc.GetInt("numero")) + " del "
										+ _cursordoc.GetString("data") + "\n";
								_mylistallegati.Add(_nomefile);
								_mylistrighe.Add(_rigadoc);
								continue;
							case 25:
								state = 28;
								_cursordoc.Close();
								File.Copy(_txtposizionearchivi1.getText() + "/DaInviare", _nomefile,
										_txtposizionearchivi1.getText() + "/Inviate", _nomefile);
								// recorded only once copied, so the cleanup never deletes a file that has no copy
								_listrollback.Add(_nomefile);
								continue;
							case 27:
								state = 28;
								catchState = 0;
								Common.Log("DOc. Non Trovato");
								continue;
							case 28:
								state = 29;
								// Resetting catchState makes later exceptions leave resume instead
								// of being swallowed.
								catchState = 0;
								continue;
							case 29:
								state = 52;
								continue;
							case 30:
								state = 31;
								_success = false;
								continue;
							case 31:
								state = 36;
								// -1: send the documents, otherwise only mark them as sent
								if (_esitoint == -1) {
									state = 33;
									continue;
								}
								state = 35;
								continue;
							case 33:
								state = 36;
								_sendemail(_txtposizionearchivi1.getText() + "/Inviate/", _mylistrighe, _mylistallegati);
								// The routine stops until the smtp_messagesent event fires; state
								// 53 then reads its first argument as the success flag.
								Common.WaitFor("smtp_messagesent", ba, this, null);
								state = 53;
								return;
							case 35:
								state = 36;
								_success = true;
								continue;
							case 36:
								state = 49;
								if (_success) {
									state = 38;
									continue;
								}
								state = 44;
								continue;
							case 38:
								state = 39;
								// Commits the stato updates made in the loop.
								_mysqllite.TransactionSuccessful();
								continue;
							case 39:
								state = 42;
								step49 = 1;
								limit49 = _listrollback.getSize() - 1;
								_i = 0;
								state = 54;
								continue;
							case 41:
								// sent: remove the copies left in the outgoing folder
								state = 55;
								File.Delete(_txtposizionearchivi1.getText() + "/DaInviare",
										BA.ObjectToString(_listrollback.Get(_i)));
								continue;
							case 42:
								state = 49;
								_flagvariadainviare = false;
								_popoladainviare(true);
								continue;
							case 44:
								state = 45;
								// Undoes the stato updates, so the documents keep their earlier
								// state.
								_mysqllite.Rollback();
								continue;
							case 45:
								state = 48;
								step56 = 1;
								limit56 = _listrollback.getSize() - 1;
								_i = 0;
								state = 56;
								continue;
							case 47:
								// not sent: remove the copies made in the sent folder
								state = 57;
								File.Delete(_txtposizionearchivi1.getText() + "/Inviate",
										BA.ObjectToString(_listrollback.Get(_i)));
								continue;
							case 48:
								state = 49;
								continue;
							case 49:
								state = -1;
								_pagination1.setEnabled(true);
								_mainform.getRootPane().setMouseCursor(JFX.Cursors.DEFAULT);
								Common.Sleep(ba, this, 1);
								state = 58;
								return;
							case 50:
								state = 13;
								_mysqllite.BeginTransaction();
								continue;
							case 51:
								state = 30;
								if (step12 > 0 && _i <= limit12 || step12 < 0 && _i >= limit12) {
									state = 15;
								}
								continue;
							case 52:
								state = 51;
								_i = _i + step12;
								continue;
							case 53:
								state = 36;
								_success = (Boolean) result[0];
								continue;
							case 54:
								state = 42;
								if (step49 > 0 && _i <= limit49 || step49 < 0 && _i >= limit49) {
									state = 41;
								}
								continue;
							case 55:
								state = 54;
								_i = _i + step49;
								continue;
							case 56:
								state = 48;
								if (step56 > 0 && _i <= limit56 || step56 < 0 && _i >= limit56) {
									state = 47;
								}
								continue;
							case 57:
								state = 56;
								_i = _i + step56;
								continue;
							case 58:
								state = -1;
								continue;
							default:
								continue;
						}
					}
				} catch (Exception e) {
					// catchState 0 means no handler is active, so the exception propagates;
					// otherwise the state machine jumps to the handler and records the exception.
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}
	/**
	 * Deletes the selected table row's document after a confirmation. It reads numero and data for
	 * the log message, deletes the Documenti row, and then removes the file from the DaInviare
	 * folder. If a database step throws, it shows a message and returns before the file is
	 * touched. If no row matches, numero stays 0 and data empty, so the log reads "Doc. 0 del
	 * cancellato dall'operatore.". It ends by reloading the list through _popoladainviare.
	 */
	public static String _btneliminadoc_mousepressed(NodeWrapper.MouseEventWrapper _eventdata) throws Exception {
		int numero = 0;
		String data = "";
		if (_tableview1.getSelectedRow() < 0) {
			return "";
		}
		_esitoint = JFX.Msgbox2(_mainform, "Conferma eliminazione ?", "Richiesta conferma cancellazione", "Si",
				BA.ObjectToString(Common.Null), "No", JFX.MSGBOX_CONFIRMATION);
		// -2: the user answered "No"
		if (_esitoint == -2) {
			return "";
		}
		Object[] selectedRowValues = _tableview1.getSelectedRowValues();
		// column 8 holds the file name, column 1 the document id
		LabelWrapper lblFile = new LabelWrapper();
		lblFile.setObject((Label) selectedRowValues[8]);
		LabelWrapper lblId = new LabelWrapper();
		lblId.setObject((Label) selectedRowValues[1]);
		try {
			_litessql = "Select * from Documenti where ID = ?";
			if (_cursordoc.IsInitialized()) {
				_cursordoc.Close();
			}
			_cursordoc = _mysqllite.ExecQuery2(_litessql, Common.ArrayToList(new Object[] {lblId.getText()}));
			if (_cursordoc.NextRow()) {
				numero = _cursordoc.GetInt("numero");
				data = _cursordoc.GetString("data");
			}
			_cursordoc.Close();
			_litessql = "Delete from Documenti where ID = ?";
			_mysqllite.ExecNonQuery2(_litessql, Common.ArrayToList(new Object[] {lblId.getText()}));
		} catch (Exception e) {
			ba.setLastException(e);
			JFX.Msgbox(_mainform, "Cancellazione non riuscita", "AVVISO");
			return "";
		}
		_myurl = _txtposizionearchivi1.getText() + "/DaInviare";
		File.Delete(_myurl, lblFile.getText());
		_scrivilog(_wj, "00", "Doc. " + BA.NumberToString(numero) + " del " + data + " cancellato dall'operatore.");
		_flagvariadainviare = false;
		_popoladainviare(true);
		return "";
	}

/*
 * Drives a JavaFX window for viewing, printing and sending invoice documents and for loading a
 * licence key. Button handlers read the archive folder from a text field, open the chosen document
 * in a WebView popup, or start invoice processing for a date and number range. Licence details are
 * read from an encrypted key-value file into static fields, shown in labels and registered in the
 * local SQLite table ActiveKey. The log table is filled by reading serialized lists from one of
 * three random-access files. The printing and log-loading handlers are resumable subs that yield
 * with Sleep so the UI can redraw between steps.
 */
    public static String _btnposizionearchivi1_action() throws Exception {
        DirectoryChooserWrapper chooser = new DirectoryChooserWrapper();
        chooser.Initialize();
        chooser.setInitialDirectory(B4XViewWrapper.XUI.getDefaultFolder());
        // Start from the current archive folder when one is already set
        if (!_txtposizionearchivi1.getText().equals("null") && _txtposizionearchivi1.getText().length() > 0) {
            chooser.setInitialDirectory(_txtposizionearchivi1.getText());
        }
        String folder = chooser.Show(_mainform);
        // A cancelled chooser returns "" and keeps the folder already set
        if (folder.length() > 0) {
            _txtposizionearchivi1.setText(folder);
        }
        return "";
    }
    public static String _btnposizionearchivi1_mousepressed(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        return "";
    }
    /**
     * Runs the print sequence as a resumable sub, so the handler returns while the sub waits on
     * its Sleep calls.
     */
    public static void _btnprint_mousepressed(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        new ResumableSub_BtnPrint_MousePressed(null, eventData).resume(ba, null);
    }
    public static class ResumableSub_BtnPrint_MousePressed extends BA.ResumableSub {
        main parent;
        NodeWrapper.MouseEventWrapper _eventdata;

        public ResumableSub_BtnPrint_MousePressed(main parent, NodeWrapper.MouseEventWrapper eventData) {
            this.parent = parent;
            _eventdata = eventData;
        }

        paper _pp = null;
        printer _pc = null;
        pagelayout _pl = null;
        printerjob _pj = null;
        double _scalex = 0.0;
        double _scaley = 0.0;
        double _scale = 0.0;
        JavaObject _sjo = null;
        JavaObject _njo = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // State machine: 0 hides the print button and yields, 1 prints, 2 ends; -1 means
            // finished.
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = -1;
                        main._btnprint.setVisible(false);
                        // Yielding for 1 ms lets the hidden button be redrawn before the blocking
                        // print dialogs appear.
                        Common.Sleep(ba, this, 1);
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        _pp = new paper();
                        _pp._initialize(ba);
                        _pc = new printer();
                        _pc._initialize(ba);
                        _pl = new pagelayout();
                        _pl._initialize(ba);
                        _pp = paper_static._a4;
                        _pc = printer_static._getdefaultprinter();
                        // Requests an A4 portrait layout on the default printer with the hardware
                        // minimum margins.
                        _pl = _pc._createpagelayout2(_pp, pageorientation_static._portrait, "HARDWARE_MINIMUM");
                        _pj = printerjob_static._createprinterjob();
                        _pj._getjobsettings()._setpagelayout(_pl);
                        _pj._showpagesetupdialog((Form) Common.Null);
                        // A cancelled print dialog ends the sub without printing.
                        if (!_pj._showprintdialog((Form) Common.Null)) {
                            return;
                        }
                        // Scale the document view to fit the printable area
                        _scalex = _pj._getjobsettings()._getpagelayout()._getprintablewidth()
                                / main._docview.getPrefWidth();
                        _scaley = _pj._getjobsettings()._getpagelayout()._getprintableheight()
                                / main._docview.getPrefHeight();
                        // The smaller ratio keeps the whole view on the page at its original
                        // aspect ratio: printable 523 x 770 over a 1046 x 1000 view gives 0.5 and
                        // 0.77, so scale is 0.5.
                        _scale = Common.Min(_scalex, _scaley);
                        _sjo = new JavaObject();
                        // The same factor is passed for x and y so the view is scaled evenly.
                        _sjo.InitializeNewInstance("javafx.scene.transform.Scale", new Object[]{_scale, _scale});
                        _njo = new JavaObject();
                        _njo.setObject(main._docview.getObject());
                        // The scale is applied as a node transform on the WebView before
                        // printPage, so the page receives the scaled node.
                        _njo.RunMethodJO("getTransforms", (Object[]) Common.Null)
                                .RunMethod("add", new Object[]{_sjo.getObject()});
                        _pj._printpage((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(
                                new NodeWrapper.ConcreteNodeWrapper(), (Node) main._docview.getObject()));
                        _pj._endjob();
                        Common.Sleep(ba, this, 1);
                        state = 2;
                        return;
                    case 2:
                        state = -1;
                        return;
                    default:
                        continue;
                }
            }
        }
    }
    public static String _btntest_mousepressed(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        // Both lists are re-initialized on each press, so earlier rows and attachments are
        // dropped.
        _mylistrighe.Initialize();
        _mylistallegati.Initialize();
        _mylistrighe.Add("Fattura 1");
        // Writes a small attachment into the default folder so the send routine has an existing
        // file to attach.
        File.WriteString(B4XViewWrapper.XUI.getDefaultFolder(), "Test.txt", "Test allegato invio fatture");
        _mylistallegati.Add("Test.txt");
        _sendemail(B4XViewWrapper.XUI.getDefaultFolder(), _mylistrighe, _mylistallegati);
        return "";
    }
    public static String _btnvisuadoc_mousepressed(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        // A negative selected row means nothing is selected, so nothing opens.
        if (_tableview1.getSelectedRow() < 0) {
            return "";
        }
        Object[] selectedRowValues = _tableview1.getSelectedRowValues();
        // Column 8 holds the label with the document file name
        LabelWrapper fileLabel = new LabelWrapper();
        // Column 8 of the row holds a Label whose text is the document file name.
        fileLabel.setObject((Label) selectedRowValues[8]);
        double maxY = JFX.getPrimaryScreen().getMaxY();
        // Popup is 1024 wide and as tall as the primary screen minus 50 dip; the form is
        // initialized again on every view.
        _visuadoc.Initialize(ba, "frm", 1024.0, maxY - JFX.getPrimaryScreen().getMinY() - Common.DipToCurrent(50));
        _visuadoc.getRootPane().LoadLayout(ba, "FrmPopVisua");
        _visuadoc.setTitle("Visualizza documento " + fileLabel.getText());
        _myurl = "file:///" + _txtposizionearchivi1.getText() + "/DaInviare/" + fileLabel.getText();
        _myurl = _myurl.replace("\\", "/");
        _docview.LoadUrl(_myurl);
        // Blocks until the popup closes, so _docview and _myurl stay on this document while it is
        // open.
        _visuadoc.ShowAndWait();
        return "";
    }
    public static String _btnvisuainviate_mousepressed(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        if (_tableview2.getSelectedRow() < 0) {
            return "";
        }
        // Column 0 of the sent-documents table holds the Id used to look up the file name in
        // Documenti.
        String id = BA.ObjectToString(_tableview2.getSelectedRowValues()[0]);
        // On a query failure the exception is logged and no popup opens.
        try {
            _litessql = "Select nomefile from Documenti where Id = ?";
            _cursordoc = _mysqllite.ExecQuery2(_litessql, Common.ArrayToList(new Object[]{id}));
            _cursordoc.NextRow();
        } catch (Exception e) {
            ba.setLastException(e);
            Common.Log(BA.ObjectToString(Common.LastException(ba)));
            return "";
        }
        double maxY = JFX.getPrimaryScreen().getMaxY();
        _visuadoc.Initialize(ba, "frm", 1024.0, maxY - JFX.getPrimaryScreen().getMinY() - Common.DipToCurrent(50));
        _visuadoc.getRootPane().LoadLayout(ba, "FrmPopVisua");
        _visuadoc.setTitle("Visualizza documento " + _cursordoc.GetString("nomefile"));
        // Sent documents are opened from the Inviate subfolder rather than DaInviare.
        _myurl = "file:///" + _txtposizionearchivi1.getText() + "/Inviate/" + _cursordoc.GetString("nomefile");
        _cursordoc.Close();
        _myurl = _myurl.replace("\\", "/");
        _docview.LoadUrl(_myurl);
        _visuadoc.ShowAndWait();
        return "";
    }
    public static String _button1_mousepressed(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        // Date range and number range must both be in ascending order, with both numbers given
        if (_datepicker1.getDateTicks() <= _datepicker2.getDateTicks()
                && Common.IsNumber(_textfield9.getText()) && Common.IsNumber(_textfield10.getText())
                && !(Double.parseDouble(_textfield9.getText()) > Double.parseDouble(_textfield10.getText()))) {
            // _loopfatture runs only when _tryfatture returns true.
            _esitobool = _tryfatture();
            if (!_esitobool) {
                return "";
            }
            _loopfatture();
            return "";
        }
        JFX.Msgbox(_mainform, "Attenzione. Date o numeri risultano incoerenti", "Informazione");
        return "";
    }
    public static String _button2_mousepressed(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        _tconnessione();
        return "";
    }
    public static String _button3_mousepressed(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        _settasceleiniziali();
        return "";
    }
    /**
     * Returns the partita column of the first ActiveKey row, or an empty string when the table has
     * no rows or the query fails.
     */
    public static String _caricakeydb() throws Exception {
        _litessql = "Select * From ActiveKey";
        if (_cursorkey.IsInitialized()) {
            _cursorkey.Close();
        }
        try {
            _cursorkey = _mysqllite.ExecQuery(_litessql);
            _esitobool = _cursorkey.NextRow();
            if (!_esitobool) {
                return "";
            }
        } catch (Exception e) {
            ba.setLastException(e);
            return "";
        }
        return _cursorkey.GetString("partita");
    }
    /**
     * Loads licence data from the key file at keyPath into the static w-fields and labels,
     * registers the key in ActiveKey, then calls _creakey. It returns false when the file is
     * missing or cannot be opened or decrypted, and true otherwise, even when the database steps
     * fail.
     */
    public static boolean _caricakeyext(String keyPath) throws Exception {
        _wmap.Clear();
        String dirName = "";
        String fileName = keyPath;
        // A blank path leaves the directory empty and the name unchanged, so File.Exists decides
        // whether loading goes on.
        if (keyPath.trim().length() > 0) {
            fileName = File.GetName(keyPath);
            dirName = File.GetFileParent(keyPath);
        }
        if (!File.Exists(dirName, fileName)) {
            return false;
        }
        _kvs2._initialize(ba, dirName, fileName);
        if (!_kvs2.IsInitialized()) {
            return false;
        }
        // The map is stored encrypted under the key MAPPA and is read with a fixed password.
        _wmap.setObject((Map.MyMap) _kvs2._getencrypted("MAPPA", "<kvs-password>"));
        if (!_wmap.IsInitialized()) {
            return false;
        }
        // With an empty map the fields keep their previous values, and the labels below still show
        // them.
        if (_wmap.getSize() > 0) {
            _wversione = BA.ObjectToString(_wmap.Get("Versione"));
            _wsigla = BA.ObjectToString(_wmap.Get("SIGLA"));
            _wragsoc = BA.ObjectToString(_wmap.Get("RAGSOC"));
            _wpiva = BA.ObjectToString(_wmap.Get("PIVA"));
            _wkey = BA.ObjectToLongNumber(_wmap.Get("KEY"));
            _wdataval = BA.ObjectToLongNumber(_wmap.Get("DataVal"));
            _wdataend = BA.ObjectToLongNumber(_wmap.Get("DataEnd"));
            _wmulti = BA.ObjectToBoolean(_wmap.Get("Multi"));
            _wpivaii = BA.ObjectToString(_wmap.Get("PIVAII"));
            _wpivaiii = BA.ObjectToString(_wmap.Get("PIVAIII"));
            _wpivaiv = BA.ObjectToString(_wmap.Get("PIVAIV"));
        }
        _lblcpvragsoc.setText(_wragsoc);
        _lblcpvpiva.setText(_wpiva);
        _lblcpvsiglaazienda.setText(_wsigla);
        // Sets the app-wide date format, which affects every later DateTime.Date call as well.
        DateTime.setDateFormat("dd-MM-yyyy");
        String validFrom = DateTime.Date(_wdataval);
        String validTo = DateTime.Date(_wdataend);
        _lblcpvvalidità.setText("Valida dal " + validFrom + " ");
        // An end year beyond 2040 marks an unlimited licence
        if (DateTime.GetYear(_wdataend) > 2040) {
            _lblcpvvalidità.setText(_lblcpvvalidità.getText() + "- Illimitata.");
        } else {
            _lblcpvvalidità.setText(_lblcpvvalidità.getText() + "- Scadenza il " + validTo);
        }
        // The key is a long, so appending it as a number gives a plain numeric SQL literal.
        _litessql = "Select * from ActiveKey WHERE ACTKEY = " + BA.NumberToString(_wkey);
        try {
            if (_cursorkey.IsInitialized()) {
                _cursorkey.Close();
            }
            _cursorkey = _mysqllite.ExecQuery(_litessql);
            // Register the key in the local db when it is not there yet
            if (!_cursorkey.NextRow()) {
                _cursorkey.Close();
                // The first column gets Null, then sigla, partita IVA, key and current ticks; an
                // insert failure is only logged.
                _litessql = "INSERT INTO ActiveKey VALUES(Null, ?, ?, ?, ?);";
                try {
                    _mysqllite.ExecNonQuery2(_litessql, Common.ArrayToList(new Object[]{_wsigla.trim(),
                            _wpiva.trim(), BA.NumberToString(_wkey), DateTime.getNow()}));
                } catch (Exception e) {
                    ba.setLastException(e);
                    Common.Log("Chiave non registrata su db");
                }
            } else {
                _cursorkey.Close();
            }
        } catch (Exception e) {
            ba.setLastException(e);
            Common.Log("Errore gestione chiave su db");
        }
        _creakey();
        return true;
    }
    /**
     * Fills _lfrase with log entries for logType 0, 1 or 2, which read _owj, _owa or _ows; any
     * other value leaves the list empty.
     */
    public static String _caricatablogs(int logType) throws Exception {
        _lfrase.Clear();
        // Closing and reopening the log files resets their read positions, so each load starts
        // from the beginning.
        _chiudilogs();
        _aprilogs();
        try {
            if (logType == 0 && _owj.getSize() > 0L) {
                // Each ReadObject at CurrentPosition moves CurrentPosition past the object read,
                // which ends the loop at the end of the file.
                while (_owj.CurrentPosition < _owj.getSize()) {
                    _lfrase.AddAll((List) AbsObjectWrapper.ConvertToWrapper(new List(),
                            (java.util.List) _owj.ReadObject(_owj.CurrentPosition)));
                }
            }
            if (logType == 1 && _owa.getSize() > 0L) {
                while (_owa.CurrentPosition < _owa.getSize()) {
                    _lfrase.AddAll((List) AbsObjectWrapper.ConvertToWrapper(new List(),
                            (java.util.List) _owa.ReadObject(_owa.CurrentPosition)));
                }
            }
            if (logType == 2 && _ows.getSize() > 0L) {
                while (_ows.CurrentPosition < _ows.getSize()) {
                    _lfrase.AddAll((List) AbsObjectWrapper.ConvertToWrapper(new List(),
                            (java.util.List) _ows.ReadObject(_ows.CurrentPosition)));
                }
            }
            _esitobool = true;
        } catch (Exception e) {
            // Any read failure, including a corrupt record, is reported to the user as an empty
            // log.
            ba.setLastException(e);
            _esitobool = false;
            JFX.Msgbox(_mainform, "Registro vuoto", "Segnalazione");
        }
        return "";
    }
    public static String _cbxcpvodbc_selectedindexchanged(int index, Object value) throws Exception {
        // Reacts only to a real selection (index above -1) that names a different company, and
        // clears the demo flag before the reload.
        if (index > -1 && !_azienda.equals(BA.ObjectToString(value))) {
            _azienda = BA.ObjectToString(value);
            _flagdemo = false;
            Common.CallSubDelayed(ba, _inizializzaambiente(), _end_inizializzaambiente());
        }
        return "";
    }
    public static String _cbxcpvodbc2_selectedindexchanged(int index, Object value) throws Exception {
        // Same rule as the first company combo, so both combos trigger the same reload.
        if (index > -1 && !_azienda.equals(BA.ObjectToString(value))) {
            _azienda = BA.ObjectToString(value);
            _flagdemo = false;
            Common.CallSubDelayed(ba, _inizializzaambiente(), _end_inizializzaambiente());
        }
        return "";
    }
    /**
     * Runs as a resumable sub so the table can redraw before the logs are loaded.
     */
    public static void _cbxlogs_selectedindexchanged(int index, Object value) throws Exception {
        new ResumableSub_CBXLogs_SelectedIndexChanged(null, index, value).resume(ba, null);
    }
    public static class ResumableSub_CBXLogs_SelectedIndexChanged extends BA.ResumableSub {
        main parent;
        int _index;
        Object _value;

        public ResumableSub_CBXLogs_SelectedIndexChanged(main parent, int index, Object value) {
            this.parent = parent;
            _index = index;
            _value = value;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 6;
                        // A negative index ends this run without touching the table.
                        if (_index < 0) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        return;
                    case 6:
                        state = 7;
                        // Rebuilds the four columns and hides Tipo, so only Data, Codice and
                        // Descrizione show.
                        main._tblvlogs.getItems().Clear();
                        main._tblvlogs.SetColumns(Common.ArrayToList(new String[]{"Tipo", "Data", "Codice",
                                "Descrizione"}));
                        main._tblvlogs.SetColumnVisible(0, false);
                        main._tblvlogs.SetColumnWidth(2, 80.0);
                        main._tblvlogs.SetColumnWidth(3, 450.0);
                        // After a 1 ms yield the sub resumes in state 11, loads the logs for this
                        // index, then moves to state 7.
                        Common.Sleep(ba, this, 1);
                        state = 11;
                        return;
                    case 7:
                        state = 10;
                        // _popolalogs is queued only when _esitobool is true; otherwise the sub
                        // finishes.
                        if (main._esitobool) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        Common.CallSubDelayed(ba, main._popolalogs(), main._end_popolalogs());
                        continue;
                    case 10:
                        state = -1;
                        continue;
                    case 11:
                        state = 7;
                        Common.CallSubDelayed(ba, main._caricatablogs(_index), main._end_caricatablogs());
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
public static String _chiudialldb() throws Exception{
try {
if (_cursorfatture.IsInitialized()) { 
_cursorfatture.Close();};
 } 
       catch (Exception e4) {
			ba.setLastException(e4);
anywheresoftware.b4a.keywords.Common.Log("EClose");
 };
try {
if (_cursorkey.IsInitialized()) { 
_cursorkey.Close();};
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
anywheresoftware.b4a.keywords.Common.Log("Ekey");
 };
try {
if (_cursoranagra.IsInitialized()) { 
_cursoranagra.Close();};
 } 
       catch (Exception e16) {
			ba.setLastException(e16);
anywheresoftware.b4a.keywords.Common.Log("EAnagra");
 };
try {
if (_cursorazienda1.IsInitialized()) { 
_cursorazienda1.Close();};
 } 
       catch (Exception e22) {
			ba.setLastException(e22);
anywheresoftware.b4a.keywords.Common.Log("EAz1");
 };
try {
if (_cursorazienda2.IsInitialized()) { 
_cursorazienda2.Close();};
 } 
       catch (Exception e28) {
			ba.setLastException(e28);
anywheresoftware.b4a.keywords.Common.Log("EAz2");
 };
try {
if (_cursorazienda3.IsInitialized()) { 
_cursorazienda3.Close();};
 } 
       catch (Exception e34) {
			ba.setLastException(e34);
anywheresoftware.b4a.keywords.Common.Log("EAz3");
 };
try {
if (_cursorazienda4.IsInitialized()) { 
_cursorazienda4.Close();};
 } 
       catch (Exception e40) {
			ba.setLastException(e40);
anywheresoftware.b4a.keywords.Common.Log("EAz4");
 };
try {
if (_cursorazienda7.IsInitialized()) { 
_cursorazienda7.Close();};
 } 
       catch (Exception e46) {
			ba.setLastException(e46);
anywheresoftware.b4a.keywords.Common.Log("EAz7");
 };
try {
if (_cursordoc.IsInitialized()) { 
_cursordoc.Close();};
 } 
       catch (Exception e52) {
			ba.setLastException(e52);
anywheresoftware.b4a.keywords.Common.Log("EDoc");
 };
try {
if (_cursoriva.IsInitialized()) { 
_cursoriva.Close();};
 } 
       catch (Exception e58) {
			ba.setLastException(e58);
anywheresoftware.b4a.keywords.Common.Log("EIVA");
 };
try {
if (_cursormovimenti.IsInitialized()) { 
_cursormovimenti.Close();};
 } 
       catch (Exception e64) {
			ba.setLastException(e64);
anywheresoftware.b4a.keywords.Common.Log("EMovimenti");
 };
try {
if (_cursornazioni.IsInitialized()) { 
_cursornazioni.Close();};
 } 
       catch (Exception e70) {
			ba.setLastException(e70);
anywheresoftware.b4a.keywords.Common.Log("ENazioni");
 };
try {
if (_cursorpagamenti.IsInitialized()) { 
_cursorpagamenti.Close();};
 } 
       catch (Exception e76) {
			ba.setLastException(e76);
anywheresoftware.b4a.keywords.Common.Log("EPagamenti");
 };
try {
if (_mysqllite.IsInitialized()) { 
_mysqllite.Close();};
 } 
       catch (Exception e82) {
			ba.setLastException(e82);
anywheresoftware.b4a.keywords.Common.Log("EDBLite");
 };
try {
if (_myodbc.IsInitialized()) { 
_myodbc.Close();};
 } 
       catch (Exception e88) {
			ba.setLastException(e88);
anywheresoftware.b4a.keywords.Common.Log("EODBC");
 };
return "";
}
public static String _chiudicursoribase() throws Exception{
try {
_cursoranagra.Close();
 } 
       catch (Exception e4) {
			ba.setLastException(e4);
anywheresoftware.b4a.keywords.Common.Log("EClose");
 };
try {
_cursorclienti.Close();
 } 
       catch (Exception e10) {
			ba.setLastException(e10);
anywheresoftware.b4a.keywords.Common.Log("EClose");
 };
try {
_cursoriva.Close();
 } 
       catch (Exception e16) {
			ba.setLastException(e16);
anywheresoftware.b4a.keywords.Common.Log("EClose");
 };
try {
_cursorpagamenti.Close();
 } 
       catch (Exception e22) {
			ba.setLastException(e22);
anywheresoftware.b4a.keywords.Common.Log("EClose");
 };
return "";
}
public static String _chiudilogs() throws Exception{
_ows.Close();
_owj.Close();
_owa.Close();
return "";
}
public static String  _chkboxtv_checkedchange(boolean _oldval) throws Exception{
anywheresoftware.b4j.objects.CheckboxWrapper _cbx = null;
Object[] _flds = null;
_cbx = new anywheresoftware.b4j.objects.CheckboxWrapper();
// il Tag della checkbox è l'indice della riga in MapDaInviare
_flds = (Object[])(_mapdainviare.GetValueAt((int)(BA.ObjectToNumber(_chkboxtv.getTag()))));
_cbx.setObject((CheckBox)(_flds[(int)(0)]));
if (_chkboxtv.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
_flagvariadainviare = anywheresoftware.b4a.keywords.Common.True;};
_cbx.setChecked(_chkboxtv.getChecked());
_flds[0] = _cbx.getObject();
_mapdainviare.Put(_chkboxtv.getTag(),new Object[]{_flds[0],_flds[1]});
return "";
}
public static boolean  _controllakey() throws Exception{
long _k1 = 0L;
int _dig1 = 0;
long _k2 = 0L;
int _k3 = 0;
int _mult = 0;
_k1 = 0L;
_dig1 = 0;
_k2 = 0L;
_k3 = 0;
// numero di partite IVA coperte dalla licenza
_mult = (int)(1+((_wpivaii.trim().length()>0)?1:0)+((_wpivaiii.trim().length()>0)?1:0)+((_wpivaiv.trim().length()>0)?1:0));
// chiave attesa ricavata da versione, partita IVA e numero di partite IVA
_k1 = (long)((Double.parseDouble(_wversione)+15.0)*Double.parseDouble(_wpiva)/40.0*_mult);
if (_k1!=_wkey) { 
_fx.Msgbox(_mainform,"Chiave attivazione non valida. Il programma procede in versione demo.","Avviso");
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
if (_az3partitaiva.equals(_wpiva)==anywheresoftware.b4a.keywords.Common.False && _az3partitaiva.equals(_wpivaii)==anywheresoftware.b4a.keywords.Common.False && _az3partitaiva.equals(_wpivaiii)==anywheresoftware.b4a.keywords.Common.False && _az3partitaiva.equals(_wpivaiv)==anywheresoftware.b4a.keywords.Common.False) { 
_fx.Msgbox(_mainform,"Chiave attivazione non valida per questa partita iva. Il programma procede in versione demo.","Avviso");
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
public static String  _controllamodifiche() throws Exception{
int _k = 0;
Object[] _flds = null;
anywheresoftware.b4j.objects.CheckboxWrapper _cbx = null;
int limit5;
_flagvariadainviare = anywheresoftware.b4a.keywords.Common.False;
if (_mapdainviare.getSize()>0) { 
limit5 = (int)(_mapdainviare.getSize()-1);
for (_k = (int)(0) ; _k <= limit5; _k++) {
_cbx = new anywheresoftware.b4j.objects.CheckboxWrapper();
_flds = (Object[])(_mapdainviare.GetValueAt(_k));
try {
_cbx.setObject((CheckBox)(_flds[(int)(0)]));
if (_cbx.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
 } else {
_flagvariadainviare = anywheresoftware.b4a.keywords.Common.True;
return "";
 };
 } 
       catch (Exception e22) {
			ba.setLastException(e22);
anywheresoftware.b4a.keywords.Common.Log("1");
 };
 }
anywheresoftware.b4a.keywords.Common.Log("end");
 };
return "";
}
public static boolean  _creadb() throws Exception{
String _mystr = "";
_mystr = "";
if (anywheresoftware.b4a.keywords.Common.File.Exists(_xui.getDefaultFolder(),"data")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_xui.getDefaultFolder(),"data");};
_dirdb = _xui.getDefaultFolder()+"/data";
try {
_mysqllite.InitializeSQLite(_dirdb,_azienda+".db",anywheresoftware.b4a.keywords.Common.True);
_mysqllite.ExecNonQuery("PRAGMA journal_mode = wal");
_mystr = "CREATE TABLE IF NOT EXISTS Documenti (id INTEGER PRIMARY KEY, data TEXT, sigla TEXT, "+" numero INT, tipo TEXT, progint TEXT, nomefile TEXT, ragsoc TEXT, stato INT, trasmessa INT, ";
_mystr = _mystr+"dataoperativa Text, Importo Double, Commenti String)";
_mysqllite.ExecNonQuery(_mystr);
_mysqllite.ExecNonQuery("CREATE INDEX IF NOT EXISTS \"Index1\" ON \"Documenti\" (\"data\",\"sigla\",\"numero\");");
_mysqllite.ExecNonQuery("CREATE TABLE IF NOT EXISTS ActiveKey (id INTEGER PRIMARY KEY, "+"odbc TEXT, partita TEXT, actkey TEXT, datainst Long)");
_mysqllite.Close();
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e14) {
			ba.setLastException(e14);
anywheresoftware.b4a.keywords.Common.Log("Non riesco a creare tabella Documenti");
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public static String  _creadir() throws Exception{
String _quale = "";
if (anywheresoftware.b4a.keywords.Common.File.Exists(_txtposizionearchivi1.getText(),"DaInviare")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_txtposizionearchivi1.getText(),"DaInviare");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(_txtposizionearchivi1.getText(),"Inviate")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_txtposizionearchivi1.getText(),"Inviate");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(_txtposizionearchivi1.getText(),"Storico")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_txtposizionearchivi1.getText(),"Storico");};
_quale = "FoglioStileAssoSoftware.xsl";
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_quale,_txtposizionearchivi1.getText()+"/DaInviare",_quale);
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_quale,_txtposizionearchivi1.getText()+"/Inviate",_quale);
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_quale,_txtposizionearchivi1.getText()+"/Storico",_quale);
return "";
}
public static String  _creakey() throws Exception{
String _k = "";
_k = "";
_k = "";
_k = anywheresoftware.b4a.keywords.Common.NumberFormat2(_wkey,(int)(12),(int)(0),(int)(0),anywheresoftware.b4a.keywords.Common.False);
_txtcpvactkey.setText(_k.substring((int)(0),(int)(4))+"-"+_k.substring((int)(4),(int)(8))+"-"+_k.substring((int)(8)));
return "";
}
public static String  _datepicker1_valuechanged(long _date) throws Exception{
return "";
}
public static String  _datepicker2_valuechanged(long _date) throws Exception{
return "";
}
public static boolean  _docview_overrideurl(String _url) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("I");
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _docview_pagefinished(String _url) throws Exception{
return "";
}
public static String  _end_caricatablogs() throws Exception{
return "";
}
public static String  _end_frmmain_close() throws Exception{
return "";
}
public static String  _end_inizializzaambiente() throws Exception{
_scrivilog(_wa,"01","End_InizializzaAmbiente - FlagDemo = "+BA.ObjectToString(Boolean.valueOf(_flagdemo)));
return "";
}
public static String  _end_inizializzalayout() throws Exception{
_scrivilog(_wa,"01","End_Inizializzalayout");
return "";
}
public static String  _end_generafattura() throws Exception{
_flagvariadainviare = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _end_popolalogs() throws Exception{
return "";
}
public static String  _frmmain_close() throws Exception{
_scrivilog(_wj,"01","Chiusura programma");
try {
_chiudialldb();
 } 
       catch (Exception e5) {
			ba.setLastException(e5);
_scrivilog(_wa,"01","Aplication error = "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
try {
_chiudilogs();
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
anywheresoftware.b4a.keywords.Common.Log("Aplication error = "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
return "";
}
public static String  _globals() throws Exception{
return "";
}
public static String  _halfscreenmode() throws Exception{
_mainform.setWindowWidth((_fx.getPrimaryScreen().getMaxX()-_fx.getPrimaryScreen().getMinX())-_fx.getPrimaryScreen().getMaxX()*0.15);
_mainform.setWindowLeft(_fx.getPrimaryScreen().getMinX()+(_fx.getPrimaryScreen().getMaxX()-_mainform.getWindowWidth())/2);
_mainform.setWindowHeight((_fx.getPrimaryScreen().getMaxY()-_fx.getPrimaryScreen().getMinY())-_fx.getPrimaryScreen().getMaxY()*0.15);
_mainform.setWindowTop(_fx.getPrimaryScreen().getMinY()+(_fx.getPrimaryScreen().getMaxY()-_mainform.getWindowHeight())/2);
return "";
}
public static String  _inizializzaambiente() throws Exception{
String _mystr = "";
_mystr = "";
_scrivilog(_wa,"00","InizializzaAmbiente");
_wmap.Initialize();
_mapdainviare.Initialize();
_mapinviate.Initialize();
_mapact.Initialize();
_bloccamask = anywheresoftware.b4a.keywords.Common.True;
_button1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_esitobool = _tconnessione();
if (_esitobool==anywheresoftware.b4a.keywords.Common.False) { 
_fx.Msgbox(_mainform,"Connessione a ESATTO non riuscita su "+_azienda+".CONTATTARE ASSISTENZA","ERRORE");
return "";
 };
_esitobool = _creadb();
if (_esitobool==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
try {
_mysqllite.InitializeSQLite(_dirdb,_azienda+".db",anywheresoftware.b4a.keywords.Common.False);
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
_fx.Msgbox(_mainform,"Connessione a DB"+_azienda+" non riuscita.CONTATTARE ASSISTENZA","ERRORE");
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
_esitobool = _tryazienda();
if (_esitobool==anywheresoftware.b4a.keywords.Common.False) { 
_fx.Msgbox(_mainform,"Lettura parametri dell'azienda "+_azienda+" non riuscita.Verificare parametri generali o CONTATTARE ASSISTENZA","ERRORE");
return "";
 };
_esitobool = anywheresoftware.b4a.keywords.Common.False;
_mystr = "";
_mystr = _caricakeydb();
if (_mystr.length()>0) { 
_esitobool = _caricakeyext(anywheresoftware.b4a.keywords.Common.File.Combine(_xui.getDefaultFolder(),"Licenza_"+_mystr.trim()));
 };
if (_esitobool==anywheresoftware.b4a.keywords.Common.True) { 
_esitobool = _controllakey();};
if (_esitobool==anywheresoftware.b4a.keywords.Common.False) { 
_flagdemo = anywheresoftware.b4a.keywords.Common.True;
_esitobool = _tryazienda();
_label7.setText(" DEMO ");
 }else {
_flagdemo = anywheresoftware.b4a.keywords.Common.False;
_label7.setText(_wsigla+" "+_az1ragionesociale.trim());
 };
_creadir();
_bloccamask = anywheresoftware.b4a.keywords.Common.False;
_button1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _inizializzalayout() throws Exception{
_scrivilog(_wa,"00","InizializzaLayout");
_mainform.setResizable(anywheresoftware.b4a.keywords.Common.False);
_halfscreenmode();
_pagination1.setPrefHeight(800);
_pagination1.LoadLayout(ba,"FrmCGenera");
_pagination1.LoadLayout(ba,"FrmCDaInviare");
_pagination1.LoadLayout(ba,"FrmCInviate");
_pagination1.LoadLayout(ba,"FrmCParametri");
_pagination1.LoadLayout(ba,"FrmLogs");
_accordionparam1.LoadLayout(ba,"FRmCPVDefault","Parametri default");
_accordionparam1.LoadLayout(ba,"FrmCPVPosizione","Posizione direttrice archivi");
_accordionparam1.LoadLayout(ba,"FrmCPVSconti","Tipo gestione sconti e valori in stampa");
_accordionparam1.LoadLayout(ba,"FrmCPVEmail","Parametri posta");
_accordionparam1.LoadLayout(ba,"FrmCPVActivationKey","Codice seriale attivazione");
_cbxcpvdefault.getItems().Add("Solo Fatture");
_cbxcpvdefault.getItems().Add("Solo N.Accredito");
_cbxcpvdefault.getItems().Add("Tutti i documenti");
_cbxcgeneradefault.getItems().Add("Solo Fatture");
_cbxcgeneradefault.getItems().Add("Solo N.Accredito");
_cbxcgeneradefault.getItems().Add("Tutti i documenti");
_cbxcpvdefault2.getItems().Add("Solo elaborati");
_cbxcpvdefault2.getItems().Add("Tutti");
_cbxcgeneradefault2.getItems().Add("Solo elaborati");
_cbxcgeneradefault2.getItems().Add("Tutti");
_cbxcpvsconti.getItems().Add("Sconti per riga");
_cbxcpvsconti.getItems().Add("Sconti riepilogati");
_cbxcpvtotalimerce.getItems().Add("Si");
_cbxcpvtotalimerce.getItems().Add("Solo se diversi");
_cbxcpvtotalimerce.getItems().Add("No");
_cbxcpvdescrpagam.getItems().Add("No");
_cbxcpvdescrpagam.getItems().Add("Si");
_cbxcpvannotazioni.getItems().Add("Si");
_cbxcpvannotazioni.getItems().Add("No");
_cbxlogs.getItems().Add("Operativo");
_cbxlogs.setSelectedIndex(0);
_tblvlogs.getItems().Clear();
_tblvlogs.SetColumns(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Tipo","Data","Codice","Descrizione"}));
// colonna "Tipo" nascosta
_tblvlogs.SetColumnVisible((int)(0),anywheresoftware.b4a.keywords.Common.False);
_tblvlogs.SetColumnWidth((int)(2),80);
_tblvlogs.SetColumnWidth((int)(3),450);
_settasceleiniziali();
_leggiini("ODBC");
_mainform.setResizable(anywheresoftware.b4a.keywords.Common.True);
_paramread();
_paramload();
return "";
}

/*
 * Turns one invoice, read from the row where the shared result sets currently sit, into a
 * FatturaElettronica XML document. _generafattura does all the work: it checks the recipient, writes
 * header, parties, general data, line details, summary rows and payment terms with XMLBuilder, and
 * records the document in the Documenti table of _mysqllite. It then writes the same XML file into
 * two folders under the archive path. Data flows through the static fields: cursors, company
 * (_az*) and customer (_clifor*) strings, lookup results such as _aliperc and _nazcodiceiso, and
 * the UI controls whose selections pick which optional lines appear. Callers must have positioned
 * every cursor and filled those fields before calling _generafattura.
 */
	/**
	 * Builds, saves and writes the electronic invoice for the current header row, using the shared
	 * cursors and fields described above. It returns "" on every path, so success shows only in
	 * the log, the message boxes and the files written.
	 */
	public static String  _generafattura() throws Exception{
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
		String _datafatturacompatta = BA.NumberToString(_cursorfatture.GetInt("Data_Fattura"));
		String _datafatturaconmeno = _datafatturacompatta.substring(0,4)+"-"+_datafatturacompatta.substring(4,6)+"-"+_datafatturacompatta.substring(6);
		String _annofattura = _datafatturacompatta.substring(0,4);
		// 1 when the document is already present and sent
		int _docgiainviato = 0;
		try {
			// Looks for a row with the same date, number and series whose stato is 1; a match
			// marks the document as already sent.
			_litessql = "SELECT * FROM DOCUMENTI WHERE data = '"+_datafatturacompatta+"' and numero = "+BA.NumberToString(_progressivodocumento)+" and sigla = '"+_cursorfatture.GetString("Serie_Num_fattura")+"' and stato = 1";
			_cursordoc = _mysqllite.ExecQuery(_litessql);
			_esitobool = _cursordoc.NextRow();
			_cursordoc.Close();
			if (_esitobool) {
				_docgiainviato = 1;
			}
		} catch (Exception e) {
			// A failed query is treated as "not sent" rather than stopping the export.
			ba.setLastException(e);
			_docgiainviato = 0;
		}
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
			_scrivilog(_wj, "00", "Il doc. " + BA.NumberToString(_progressivodocumento) + " del " + _datafatturacompatta
					+ " scartato: destinatario privo di codice SDI o PEC.");
			JFX.Msgbox(_mainform, "Il doc. " + BA.NumberToString(_progressivodocumento) + " del " + _datafatturacompatta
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
				.text(_az2provincia.trim()).up().element("Nazione").text("IT").up().up().element("IscrizioneREA")
				.element("Ufficio").text(_az4ufficioiva.trim()).up().element("NumeroREA").text(_az4rea.trim()).up()
				.element("StatoLiquidazione").text("LN").up().up().element("Contatti").element("Telefono")
				.text(_az2telefono).up().element("Email").text(_az7email.trim()).up().up().up()
				.element("CessionarioCommittente").element("DatiAnagrafici").element("IdFiscaleIVA").element("IdPaese");
		// IdPaese for the buyer is read from _nazcodiceiso right after _trynazioni runs with the
		// customer's Nazione column.
		_trynazioni(_cursoranagra.GetString("Nazione"));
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
			double _importolordo = _prezzounitario*_quantita;
			// The two article discounts cascade: 2 units at 10 give 20, 10% off gives 18, then 5%
			// off gives 17.1.
			_importolordo = _importolordo-_importolordo*_sconto1/100.0;
			_importolordo = _importolordo-_importolordo*_sconto2/100.0;
			// Mode 0 prints the stored Valore_movimento as PrezzoTotale; mode 1 prints the
			// cascaded gross just computed.
			if (_cbxcpvsconti.getSelectedIndex()==0) {
				_jolly = Common.NumberFormat2(_valoremovimento,1,4,4,false);
			}
			else {
				_jolly = Common.NumberFormat2(_importolordo,1,4,4,false);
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
			double _lordoriga = Double.parseDouble(Common.NumberFormat2(_importolordo,5,2,2,false));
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
				double _differenza = 0.0-(BA.ObjectToNumber(_maplordo.GetValueAt(_pos))-BA.ObjectToNumber(_mapnetto.GetValueAt(_pos)));
				_righeprog++;
				XMLBuilder _riga = _xml.element("DettaglioLinee").element("NumeroLinea").text(BA.NumberToString(_righeprog)).up()
						.element("Descrizione").text("Sconti/Maggiorazioni").up();
				_jolly = Common.NumberFormat2(1.0,2,2,2,false);
				_riga = _riga.element("Quantita").text(_jolly).up();
				_jolly = Common.NumberFormat2(_differenza,2,2,2,false);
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
			_litessql = "Select * from Documenti where data = '"+_datafatturacompatta+"'";
			_litessql = _litessql+" AND numero = '"+BA.NumberToString(_progressivodocumento)+"'";
			_litessql = _litessql+" AND sigla = ' ';";
			_cursordoc = _mysqllite.ExecQuery(_litessql);
			_resultcursor = _cursordoc.NextRow();
			if (_resultcursor) {
				_iddoc = _cursordoc.GetInt("Id");
				// A record already in Documenti counts as sent when its Stato is positive or when
				// the first stato check matched.
				if (Double.parseDouble(_cursordoc.GetString("Stato"))>0.0 || _docgiainviato==1) {
					JFX.Msgbox(_mainform, "Il doc. "+BA.NumberToString(_progressivodocumento)+" del "+_datafatturacompatta+" risulta gi\u00e0 inviato", "AVVISO");
					_esitoint = JFX.Msgbox2(_mainform, "Attenzione! Fattura gi\u00e0 inviata in elaborazione.", "AVVISO",
							"Genera con nuovo progressivo (obbligatorio se doc. gi\u00e0 pervenuto a SDI)",
							"Reinserisci con stesso progressivo", "Scarta", JFX.MSGBOX_WARNING);
					// -1: new progressive, -2: discard, -3: reinsert with the same progressive
					if (_esitoint==-1) {
						_docgiainviato = 1;
					}
					if (_esitoint==-2) {
						_scrivilog(_wj, "00", "Il doc. "+BA.NumberToString(_progressivodocumento)+" del "+_datafatturacompatta+" scartato: gi\u00e0 inserito");
						_cursordoc.Close();
						_mysqllite.Rollback();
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
			_litessql = _litessql+"'"+_datafatturacompatta;
			_litessql = _litessql+"',' ";
			_litessql = _litessql+"','"+BA.NumberToString(_progressivodocumento);
			if (_codicetd.equals("TD01")) {
				_litessql = _litessql+"','Fattura";
			}
			else {
				_litessql = _litessql+"','NotaAccredito";
			}
			_litessql = _litessql+"','"+_prefisso+_datafatturacompatta;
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
		// The same XML is written to the Storico and DaInviare subfolders under the configured
		// archive path.
		File.WriteString(_txtposizionearchivi1.getText()+"/Storico", _nomefile, _xmlstring);
		File.WriteString(_txtposizionearchivi1.getText()+"/DaInviare", _nomefile, _xmlstring);
		_scrivilog(_wj, "00", "Inserito documento "+BA.NumberToString(_progressivodocumento)+"  del "+_datafatturacompatta);
		// Runs only after a completed export; the early returns skip it.
		_chiudicursoribase();
		return "";
	}

/*
 * Drives a JavaFX desktop form whose static fields hold the widgets, the settings map and the
 * invoice cursor that every handler shares. Settings travel from the configuration file into
 * _scelte through _paramread, which fills missing keys with defaults, and then into the widgets
 * through _paramload. _leggiini must fill the two data-source combo boxes before _paramload
 * selects in them by index. Menu clicks only change the pagination page, and the page-change
 * handler does the per-page work, using _actualpagination to know which page is being left.
 * _loopfatture runs as a resumable sub that yields to the UI between invoices while reading fields
 * from _cursorfatture.
 */
// Adds the Pervasive data sources listed in the ini file to both ODBC combo boxes.
public static boolean  _leggiini(String _pvodbcnome) throws Exception{
anywheresoftware.b4a.objects.collections.List _lista = null;
int _i = 0;
String _rigaini = "";
int _y = 0;
// A fresh empty list, so a missing ini file leaves nothing to scan.
_lista = new anywheresoftware.b4a.objects.collections.List();
_lista.Initialize();
// Reset first, so the result is false unless at least one entry is added.
_esitobool = false;
// The ini file is looked up only in the fixed Windows folder, named after the argument plus
// ".ini".
if (Common.File.Exists("C:\\windows",_pvodbcnome+".ini")) { 
_lista = Common.File.ReadList("C:\\windows",_pvodbcnome+".ini");
{
final int step5 = 1;
// Limit is size minus one; an empty file gives a limit of -1 and the loop body never runs.
final int limit5 = (int) (_lista.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_rigaini = "";
_rigaini = BA.ObjectToString(_lista.Get(_i));
if (_rigaini.contains("Pervasive")) { 
{
final int step11 = 1;
// Scans the matching line character by character; at each position holding "=" the text before it,
// the key, is added to both combo boxes, e.g. "Shop=..." adds "Shop".
final int limit11 = _rigaini.length()-1;
_y = (int) (0) ;
for (;_y <= limit11 ;_y = _y + step11 ) {
if (_rigaini.substring(_y,_y+1).contains("=")) { 
_cbxcpvodbc.getItems().Add(_rigaini.substring(0,_y));
_cbxcpvodbc2.getItems().Add(_rigaini.substring(0,_y));
// One added entry is enough for the method to return true.
_esitobool = true;
 };
 }
};
 };
 }
};
 };
return _esitobool;
}
public static void  _loopfatture() throws Exception{
// Parent is null, but every member reached through it is static, so those calls still resolve.
ResumableSub_LoopFatture rsub = new ResumableSub_LoopFatture(null);
rsub.resume(ba, null);
}
// Walks the invoice cursor and processes each invoice; stops as soon as a step fails.
public static class ResumableSub_LoopFatture extends BA.ResumableSub {
public ResumableSub_LoopFatture(b4j.matrixelfat.main parent) {
this.parent = parent;
}
b4j.matrixelfat.main parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        // Each case does one step, sets the next state and either breaks to run again or returns
        // after Sleep, which later resumes at the stored state; state -1 ends the sub.
        while (true) {
            switch (state) {
                case -1:
                    return;

                case 0:
this.state = 1;
// Pagination is disabled and a wait cursor shown for the run; the Sleep of 1 ms lets the UI paint
// that before the first row is read.
parent._pagination1.setEnabled(false);
parent._mainform.getRootPane().setMouseCursor(parent._fx.Cursors.WAIT);
Common.Sleep(ba,this,1);
this.state = 23;
return;
case 23:
this.state = 1;
;
if (true) break;

case 1:
this.state = 22;
// State 1 advances the cursor once: a row leads to state 3, no more rows to state 22; the break
// leaves the while after a single pass.
while (parent._cursorfatture.NextRow()==true) {
this.state = 3;
if (true) break;
}
if (true) break;

case 3:
this.state = 4;
// Shows the current invoice's number, date and series, then sleeps so the fields repaint before
// processing starts.
parent._textfield1.setText(parent._cursorfatture.GetString("Numero_Documento"));
parent._textfield2.setText(parent._cursorfatture.GetString("Data_Fattura"));
parent._textfield3.setText(parent._cursorfatture.GetString("Serie_Num_Fattura"));
Common.Sleep(ba,this,1);
this.state = 24;
return;
case 24:
this.state = 4;
;
// Cleared before the call so an earlier invoice's outcome cannot leak into this test.
parent._esitobool = false;
parent._esitobool = parent._trymovimenti();
if (true) break;

case 4:
this.state = 7;
// A false result from the movement step diverts to state 6, which ends the loop at state 22, so the
// customer step never runs for this invoice.
if (!parent._esitobool) { 
this.state = 6;
;}
if (true) break;

case 6:
this.state = 22;
if (true) break;

case 7:
this.state = 8;
// Reuses the shared flag for the customer step; state 8 tests it the same way.
parent._esitobool = parent._trycliente();
if (true) break;

case 8:
this.state = 11;
if (!parent._esitobool) { 
this.state = 10;
;}
if (true) break;

case 10:
this.state = 22;
if (true) break;

case 11:
this.state = 16;
// Null annotation columns become empty strings and others are trimmed, so both annotation fields
// are never null after states 11 to 20.
if (parent._cursorfatture.GetString("Annotazioni_1")!= null) { 
this.state = 13;
}
else {
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
parent._fatannotazioni_1 = parent._cursorfatture.GetString("Annotazioni_1").trim();
 if (true) break;

case 15:
this.state = 16;
parent._fatannotazioni_1 = "";
 if (true) break;

case 16:
this.state = 21;
if (parent._cursorfatture.GetString("Annotazioni_2")!= null) { 
this.state = 18;
}
else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
parent._fatannotazioni_2 = parent._cursorfatture.GetString("Annotazioni_2").trim();
 if (true) break;

case 20:
this.state = 21;
parent._fatannotazioni_2 = "";
 if (true) break;

case 21:
this.state = 1;
// Payment code is stored and passed on; the state is already set back to 1, so the next row is
// read once this step ends.
parent._fatcondpag = parent._cursorfatture.GetString("Cod_Pagamento");
parent._trypagamenti(parent._fatcondpag);
Common.CallSubDelayed(ba,parent._generafattura(),parent._end_generafattura());
if (true) break;

case 22:
this.state = -1;
;
// Reached when the cursor has no more rows or a step failed: pagination and the normal cursor are
// restored, with a final Sleep so the UI updates.
parent._pagination1.setEnabled(true);
parent._mainform.getRootPane().setMouseCursor(parent._fx.Cursors.DEFAULT);
Common.Sleep(ba,this,1);
this.state = 25;
return;
case 25:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _mainform_closerequest(anywheresoftware.b4j.objects.NodeWrapper.ConcreteEventWrapper _ev) throws Exception{
// Settings are written before the close sub is queued.
_paramwrite();
Common.CallSubDelayed(ba,_frmmain_close(),_end_frmmain_close());
return "";
}
public static String  _mainform_resize(double _width,double _height) throws Exception{
// Pagination width follows the menu bar minus 20 dip, e.g. a 800-wide bar gives 780 at scale 1.
_pagination1.setPrefWidth(_menubar1.getWidth()-Common.DipToCurrent((int) (20)));
return "";
}
public static String  _menubar1_action() throws Exception{
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _sender = null;
_sender = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
// The clicked item is found through Sender, so one handler serves every menu entry and tells them
// apart by their text.
_sender.setObject((MenuItem)(Common.Sender(ba)));
// Item texts map to pages Genera 0, Da inviare 1, Inviate 2, Parametri 3, Registri 4; the index is
// set only when it differs from the current one.
if ((_sender.getText()).equals("Genera") && _pagination1.getSelectedIndex()!=0) { 
_pagination1.setSelectedIndex((int) (0));
 };
if ((_sender.getText()).equals("Da inviare") && _pagination1.getSelectedIndex()!=1) { 
_pagination1.setSelectedIndex((int) (1));
 };
if ((_sender.getText()).equals("Inviate") && _pagination1.getSelectedIndex()!=2) { 
_pagination1.setSelectedIndex((int) (2));
 };
if ((_sender.getText()).equals("Parametri") && _pagination1.getSelectedIndex()!=3) { 
_pagination1.setSelectedIndex((int) (3));
 };
if ((_sender.getText()).equals("Registri") && _pagination1.getSelectedIndex()!=4) { 
_pagination1.setSelectedIndex((int) (4));
 };
// Closing from the menu saves settings and queues the close sub before exiting the application.
if ((_sender.getText()).equals("Chiudi")) { 
_paramwrite();
Common.CallSubDelayed(ba,_frmmain_close(),_end_frmmain_close());
Common.ExitApplication();
 };
return "";
}
public static String  _pagination1_pagechanged(int _pageindex) throws Exception{
if (_bloccamask==true) { 
return "";};
// Leaving page 3 (Parametri) writes the settings and then reloads them into the widgets.
if (_actualpagination==3) { 
_paramwrite();
_paramload();
 };
if (_actualpagination==1 && _flagvariadainviare==false) { 
_controllamodifiche();
 };
// The new page is read from the control, while _actualpagination still holds the old one.
if (_pagination1.getSelectedIndex()==1) { 
_popoladainviare(true);
 };
if (_pagination1.getSelectedIndex()==2) { 
_popolainviate();
 };
if (_pagination1.getSelectedIndex()==4) { 
// Entering page 4 sets four columns and hides the first; the combo goes to -1 and then 0, so its
// selection changes even when index 0 was already chosen.
_tblvlogs.SetColumns(Common.ArrayToList(new String[]{"Tipo","Data","Codice","Descrizione"}));
_tblvlogs.SetColumnVisible((int) (0),false);
_cbxlogs.setSelectedIndex((int) (-1));
_cbxlogs.setSelectedIndex((int) (0));
 };
if (_pagination1.getSelectedIndex()!=4) { 
_btnazzeralog.setVisible(false);
// On every page but 4, a log combo holding three entries is cut back to its first one, removing
// index 2 before 1 so the indexes stay valid, and the password field is cleared.
if (_cbxlogs.getItems().getSize()==3) { 
_cbxlogs.getItems().RemoveAt((int) (2));
_cbxlogs.getItems().RemoveAt((int) (1));
_txtlogaspassword.setText("");
 };
 };
// Stored last so the checks above could still see the page being left.
_actualpagination = _pageindex;
return "";
}
public static String  _paramload() throws Exception{
int _pc = 0;
_pc = 0;
// An empty settings map leaves every widget unchanged.
if (_scelte.getSize()>0) { 
// Saved indexes are numeric strings; the default "-1" selects nothing and triggers the fallback
// below.
_cbxcpvodbc.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get("ODBC"))));
_cbxcpvodbc2.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get("ODBC"))));
// No saved data source: fall back to the one named "ESA"
if (_cbxcpvodbc.getSelectedIndex()==-1) { 
{
final int step5 = 1;
final int limit5 = (int) (_cbxcpvodbc.getItems().getSize()-1);
_pc = (int) (0) ;
for (;_pc <= limit5 ;_pc = _pc + step5 ) {
if ((_cbxcpvodbc.getItems().Get(_pc)).equals("ESA")) { 
_cbxcpvodbc.setSelectedIndex(_pc);
_cbxcpvodbc2.setSelectedIndex(_pc);
 };
 }
};
 };
// Reads the name of the entry now selected in the first combo box; with none selected (no saved
// data source and none named ESA) _azienda keeps its value.
if (_cbxcpvodbc.getSelectedIndex()>-1) { 
_azienda = BA.ObjectToString(_cbxcpvodbc.getItems().Get(_cbxcpvodbc.getSelectedIndex()));};
_cbxcpvdefault.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get("FiltroTipoDocumenti"))));
_cbxcgeneradefault.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get("FiltroTipoDocumenti"))));
_cbxcpvdefault2.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get("FiltroStatoDocumenti"))));
_cbxcgeneradefault2.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get("FiltroStatoDocumenti"))));
// Text settings are copied as stored, with no checks on their format.
_txtposizionearchivi1.setText(BA.ObjectToString(_scelte.Get("PosizioneArchivi")));
_txtcpvnoteintento.setText(BA.ObjectToString(_scelte.Get("NoteAggiuntiveDicEsenzione")));
_txtcpvpercivadefault.setText(BA.ObjectToString(_scelte.Get("PercIvaDefault")));
_cbxcpvsconti.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get("TipoGestioneSconti"))));
_cbxcpvannotazioni.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get("StampaAnnotazioni"))));
_cbxcpvdescrpagam.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get("StampaDescrPagamento"))));
_cbxcpvtotalimerce.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get("StampaTotaliMerce"))));
_txtcpvesender.setText(BA.ObjectToString(_scelte.Get("EIndirizzoMittente")));
_txtcpveuser.setText(BA.ObjectToString(_scelte.Get("EUser")));
_txtcpvepwd.setText(BA.ObjectToString(_scelte.Get("EPassword")));
_txtcpvesmtp.setText(BA.ObjectToString(_scelte.Get("ESMTP")));
_txtcpveport.setText(BA.ObjectToString(_scelte.Get("EPorta")));
_txtcpvetitolo.setText(BA.ObjectToString(_scelte.Get("ETitolo")));
_txtcpvetestoiniziale.setText(BA.ObjectToString(_scelte.Get("EPrimaRiga")));
_txtcpvetestofinale.setText(BA.ObjectToString(_scelte.Get("EUltimaRiga")));
_txtcpvedestinatario1.setText(BA.ObjectToString(_scelte.Get("EDestinatario1")));
_txtcpvedestinatario2.setText(BA.ObjectToString(_scelte.Get("EDestinatario2")));
// Next document number follows the last one saved
if (!Common.IsNumber(BA.ObjectToString(_scelte.Get("UltimoDoc")))) { 
_textfield9.setText(BA.NumberToString(1));
 }else {
_textfield9.setText(BA.NumberToString(BA.ObjectToNumber(_scelte.Get("UltimoDoc"))+1.0));
 };
 };
return "";
}
public static String  _paramread() throws Exception{
// Create the configuration file if missing, from the assets copy when there is one
if (!Common.File.Exists(_xui.getDefaultFolder(),"configuration.cfg")) { 
if (Common.File.Exists(Common.File.getDirAssets(),"configuration.cfg")) { 
Common.File.Copy(Common.File.getDirAssets(),"configuration.cfg",_xui.getDefaultFolder(),"configuration.cfg");
 }else {
Common.File.WriteString(_xui.getDefaultFolder(),"configuration.cfg","Configurazione_M_E_FATTURE");
 };
 };
if (Common.File.Exists(_xui.getDefaultFolder(),"configuration.cfg")) { 
// Initialize empties the map, so only keys read from the file remain before defaults are added.
_scelte.Initialize();
Common.File.ReadMap2(_xui.getDefaultFolder(),"configuration.cfg",_scelte);
// Defaults for the keys not present in the file
if (!_scelte.ContainsKey("ODBC")) { 
_scelte.Put("ODBC","-1");
 };
if (!_scelte.ContainsKey("ActiveKey")) { 
_scelte.Put("ActiveKey","DEMO");
 };
if (!_scelte.ContainsKey("FiltroTipoDocumenti")) { 
_scelte.Put("FiltroTipoDocumenti","0");
 };
if (!_scelte.ContainsKey("FiltroStatoDocumenti")) { 
_scelte.Put("FiltroStatoDocumenti","0");
 };
if (!_scelte.ContainsKey("NoteAggiuntiveDicEsenzione")) { 
_scelte.Put("NoteAggiuntiveDicEsenzione","");
 };
if (!_scelte.ContainsKey("PercIvaDefault")) { 
_scelte.Put("PercIvaDefault","22.00");
 };
if (!_scelte.ContainsKey("TipoGestioneSconti")) { 
_scelte.Put("TipoGestioneSconti","1");
 };
if (!_scelte.ContainsKey("StampaTotaliMerce")) { 
_scelte.Put("StampaTotaliMerce","0");
 };
if (!_scelte.ContainsKey("StampaAnnotazioni")) { 
_scelte.Put("StampaAnnotazioni","1");
 };
if (!_scelte.ContainsKey("StampaDescrPagamento")) { 
_scelte.Put("StampaDescrPagamento","0");
 };
if (!_scelte.ContainsKey("PosizioneArchivi")) { 
// The archive location defaults to the default folder, and that folder is also shown in its text
// field.
_scelte.Put("PosizioneArchivi",_xui.getDefaultFolder());
_txtposizionearchivi1.setText(_xui.getDefaultFolder());
 };
if (!_scelte.ContainsKey("EIndirizzoMittente")) { 
_scelte.Put("EIndirizzoMittente","");
 };
if (!_scelte.ContainsKey("EUser")) { 
_scelte.Put("EUser","");
 };
if (!_scelte.ContainsKey("EPassword")) { 
_scelte.Put("EPassword","");
 };
if (!_scelte.ContainsKey("ESMTP")) { 
_scelte.Put("ESMTP","");
 };
if (!_scelte.ContainsKey("EPorta")) { 
_scelte.Put("EPorta","0");
 };
if (!_scelte.ContainsKey("ETitolo")) { 
_scelte.Put("ETitolo","Invio fatture elettroniche");
 };
if (!_scelte.ContainsKey("EPrimaRiga")) { 
_scelte.Put("EPrimaRiga","In allegato inviamo i seguenti documenti: ");
 };
if (!_scelte.ContainsKey("EUltimaRiga")) { 
_scelte.Put("EUltimaRiga","Distinti saluti");
 };
if (!_scelte.ContainsKey("EDestinatario1")) { 
_scelte.Put("EDestinatario1","");
 };
if (!_scelte.ContainsKey("EDestinatario2")) { 
_scelte.Put("EDestinatario2","destinatario@posta.example");
 };
// "0" here makes _paramload propose 1 as the next document number.
if (!_scelte.ContainsKey("UltimoDoc")) { 
_scelte.Put("UltimoDoc","0");
 };
 };
return "";
}

/*
 * Keeps a JavaFX table of the rows in the Documenti table whose stato is 0, and saves the form's
 * option controls to a configuration file. _popoladainviare runs ResumableSub_PopolaDaInviare, a
 * state machine that clears the table and _mapdainviare and then adds one row per record: a
 * checkbox plus labels. Each checkbox's tag is also its key in _mapdainviare, which maps the index
 * to the checkbox and the Id label. _flagvariadainviare is shared with other code: when set it
 * stops the reload, and a reload with _setta true clears it. _paramwrite copies every control
 * value into _scelte and writes the whole map to configuration.cfg.
 */
    /**
     * Each case sets the next state and breaks back into the loop; a Sleep call returns from
     * resume, and the next call to resume continues at the state set just before it.
     */
    public static class ResumableSub_PopolaDaInviare extends BA.ResumableSub {
        /**
         * parent may be null; the fields read through it are static, so Java resolves them by
         * class and never dereferences the null reference.
         */
        public ResumableSub_PopolaDaInviare(b4j.matrixelfat.main parent, boolean _setta) {
            this.parent = parent;
            this._setta = _setta;
        }
        b4j.matrixelfat.main parent;
        boolean _setta;
        anywheresoftware.b4j.objects.LabelWrapper _label1tv = null;
        anywheresoftware.b4j.objects.LabelWrapper _label2tv = null;
        anywheresoftware.b4j.objects.LabelWrapper _label3tv = null;
        anywheresoftware.b4j.objects.LabelWrapper _label4tv = null;
        anywheresoftware.b4j.objects.LabelWrapper _label5tv = null;
        anywheresoftware.b4j.objects.LabelWrapper _label6tv = null;
        anywheresoftware.b4j.objects.LabelWrapper _label7tv = null;
        anywheresoftware.b4j.objects.LabelWrapper _label8tv = null;
        /**
         * Per-instance counters, so every reload starts its own row numbering.
         */
        int _myid = 0;
        int _indmap = 0;
        int _i = 0;
        int step65;
        int limit65;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                this.state = 1;
                                // The view and delete buttons stay hidden after the reload;
                                // nothing in this sub shows them again.
                                parent._btnvisuadoc.setVisible(anywheresoftware.b4a.keywords.Common.False);
                                parent._btneliminadoc.setVisible(anywheresoftware.b4a.keywords.Common.False);
                                if (true) break;

                            case 1:
                                this.state = 4;
                                // returns early while _flagvariadainviare is set
                                if (parent._flagvariadainviare) {
                                    this.state = 3;
                                };
                                if (true) break;

                            case 3:
                                this.state = 4;
                                return;

                            case 4:
                                this.state = 5;
                                // Clearing the map first makes its keys start again at 0 and match
                                // the new checkbox tags.
                                parent._mapdainviare.Clear();
                                _label1tv = new anywheresoftware.b4j.objects.LabelWrapper();
                                _label2tv = new anywheresoftware.b4j.objects.LabelWrapper();
                                _label3tv = new anywheresoftware.b4j.objects.LabelWrapper();
                                _label4tv = new anywheresoftware.b4j.objects.LabelWrapper();
                                _label5tv = new anywheresoftware.b4j.objects.LabelWrapper();
                                _label6tv = new anywheresoftware.b4j.objects.LabelWrapper();
                                _label7tv = new anywheresoftware.b4j.objects.LabelWrapper();
                                _label8tv = new anywheresoftware.b4j.objects.LabelWrapper();
                                parent._tableview1.getItems().Clear();
                                // Nine columns, in the same order as the nine objects added for
                                // each row at state 18; column 0 has a blank header and holds the
                                // checkbox.
                                parent._tableview1.SetColumns(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{" ","Id","Data","Sigla","Numero","Tipo","Importo","Cliente","NomeFile"}));
                                // Pausing lets the emptied table repaint before the query runs;
                                // execution continues at state 27, which resets the counters.
                                anywheresoftware.b4a.keywords.Common.Sleep(ba,this, (int) (1));
                                this.state = 27;
                                return;
                            case 5:
                                // start of the try block
                                this.state = 10;
                                this.catchState = 9;
                                this.state = 7;
                                if (true) break;

                            case 7:
                                this.state = 10;
                                this.catchState = 9;
                                // Only records with stato 0 are read, ordered by data and then
                                // numero.
                                parent._litessql = "Select * from Documenti where stato = 0 ORDER BY data, numero";
                                parent._cursordoc = parent._mysqllite.ExecQuery(parent._litessql);
                                parent._pagination1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
                                // The wait cursor and the disabled pagination stay in place until
                                // state 26 restores them after the last row.
                                parent._mainform.getRootPane().setMouseCursor(parent._fx.Cursors.WAIT);
                                // The pause lets the wait cursor appear before the row loop; state
                                // 28 then goes straight to the loop test.
                                anywheresoftware.b4a.keywords.Common.Sleep(ba,this, (int) (1));
                                this.state = 28;
                                return;

                            case 9:
                                // the catch block reports the failure and ends the sub
                                this.state = 10;
                                this.catchState = 0;
                                parent._fx.Msgbox(parent._mainform,"Lettura documenti non riuscita","ERRORE");
                                return;

                            case 10:
                                this.state = 19;
                                this.catchState = 0;
                                // Each row returns here after state 18; once NextRow returns
                                // false, the flow goes on to column setup at state 19.
                                if (parent._cursordoc.NextRow()) { 
                                    this.state = 12;
                                };
                                if (true) break;

                            case 12:
                                this.state = 13;
                                // Initializing again makes a new checkbox node; the node added to
                                // the table at state 18 is the one made here, not any earlier one.
                                parent._chkboxtv.Initialize(ba,"chkboxtv");
                                _label1tv.Initialize(ba,"");
                                _label2tv.Initialize(ba,"");
                                _label3tv.Initialize(ba,"");
                                _label4tv.Initialize(ba,"");
                                _label5tv.Initialize(ba,"");
                                _label6tv.Initialize(ba,"");
                                _label7tv.Initialize(ba,"");
                                _label8tv.Initialize(ba,"");
                                parent._chkboxtv.setText("");
                                // Every new row starts checked or unchecked according to _setta,
                                // so a reload with true selects all rows.
                                parent._chkboxtv.setChecked(_setta);
                                _myid = parent._cursordoc.GetInt("Id");
                                // The tag takes _indmap before state 18 adds 1 to it: the first
                                // row gets tag 0 and map key 0, the second gets 1.
                                parent._chkboxtv.setTag(_indmap);
                                _label1tv.setText(BA.NumberToString(_myid));
                                _label2tv.setText(parent._cursordoc.GetString("data"));
                                _label3tv.setText(parent._cursordoc.GetString("sigla"));
                                _label4tv.setText(BA.NumberToString(parent._cursordoc.GetInt("numero")));
                                _label5tv.setText(parent._cursordoc.GetString("tipo"));
                                _label6tv.setText(BA.NumberToString(parent._cursordoc.GetDouble("importo")));
                                _label7tv.setText(parent._cursordoc.GetString("ragsoc"));
                                _label8tv.setText(parent._cursordoc.GetString("nomefile"));
                                if (true) break;

                            case 13:
                                this.state = 18;
                                // A file name containing "_X" or "_Y" shows the numero value in
                                // red; for example "doc_X1.pdf" turns it red and "doc1.pdf" leaves
                                // it black.
                                if (_label8tv.getText().contains("_X") || _label8tv.getText().contains("_Y")) { 
                                    this.state = 15;
                                }else {
                                    this.state = 17;
                                };
                                if (true) break;

                            case 15:
                                this.state = 18;
                                _label4tv.setTextColor(parent._fx.Colors.Red);
                                if (true) break;

                            case 17:
                                this.state = 18;
                                // Black is set on purpose so that each row's color depends only on
                                // its own file name.
                                _label4tv.setTextColor(parent._fx.Colors.Black);
                                if (true) break;

                            case 18:
                                this.state = 10;
                                // The numero and importo labels pass through _wraplabel with
                                // "CENTER_RIGHT" before they are added, and the result's node goes
                                // into the row.
                                parent._tableview1.getItems().Add(new Object[]{parent._chkboxtv.getObject(),_label1tv.getObject(),_label2tv.getObject(),_label3tv.getObject(),parent._wraplabel(_label4tv,"CENTER_RIGHT").getObject(),_label5tv.getObject(),parent._wraplabel(_label6tv,"CENTER_RIGHT").getObject(),_label7tv.getObject(),_label8tv.getObject()});
                                parent._mapdainviare.Put(_indmap,new Object[]{parent._chkboxtv.getObject(),_label1tv.getObject()});
                                // Counts rows added, so after the loop _indmap equals the number
                                // of documents listed.
                                _indmap = (int) (_indmap+1);
                                if (true) break;

                            case 19:
                                this.state = 20;
                                parent._cursordoc.Close();
                                parent._tableview1.setSingleCellSelection(anywheresoftware.b4a.keywords.Common.False);
                                // Widths are given in dips and converted with DipToCurrent, so
                                // they scale with the screen density.
                                parent._tableview1.SetColumnWidth((int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
                                // The Id column (1) and the NomeFile column (8) are hidden yet
                                // still filled, so each row keeps those values.
                                parent._tableview1.SetColumnVisible((int) (1),anywheresoftware.b4a.keywords.Common.False);
                                parent._tableview1.SetColumnWidth((int) (2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
                                parent._tableview1.SetColumnWidth((int) (3),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
                                parent._tableview1.SetColumnWidth((int) (4),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
                                parent._tableview1.SetColumnWidth((int) (5),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80)));
                                parent._tableview1.SetColumnWidth((int) (6),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
                                parent._tableview1.SetColumnWidth((int) (7),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)));
                                parent._tableview1.SetColumnVisible((int) (8),anywheresoftware.b4a.keywords.Common.False);
                                if (true) break;

                            case 20:
                                // for loop over all columns
                                this.state = 23;
                                step65 = 1;
                                // The column count minus one is the last index, so with nine
                                // columns the loop covers 0 through 8.
                                limit65 = (int) (parent._tableview1.getColumnsCount()-1);
                                _i = (int) (0) ;
                                this.state = 29;
                                if (true) break;

                            case 22:
                                this.state = 30;
                                parent._tableview1.SetColumnSortable(_i,anywheresoftware.b4a.keywords.Common.False);
                                if (true) break;

                            case 23:
                                this.state = 26;
                                // Only a reload that checks all rows clears the shared flag; a
                                // reload with false leaves it as it was.
                                if (_setta) {
                                    this.state = 25;
                                }
                                if (true) break;

                            case 25:
                                this.state = 26;
                                parent._flagvariadainviare = anywheresoftware.b4a.keywords.Common.False;
                                if (true) break;

                            case 26:
                                this.state = -1;
                                parent._pagination1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
                                parent._mainform.getRootPane().setMouseCursor(parent._fx.Cursors.DEFAULT);
                                // The last pause lets the restored cursor and pagination repaint;
                                // state 31 then ends the sub.
                                anywheresoftware.b4a.keywords.Common.Sleep(ba,this, (int) (1));
                                this.state = 31;
                                return;
                            case 27:
                                this.state = 5;
                                _myid = (int) (0);
                                _indmap = (int) (0);
                                if (true) break;
                            case 28:
                                this.state = 10;
                                if (true) break;
                            case 29:
                                this.state = 23;
                                // The test handles both step signs, but step65 is always 1 here,
                                // so the loop runs while _i is at or below limit65.
                                if (step65 > 0 && _i <= limit65 || step65 < 0 && _i >= limit65) {
                                    this.state = 22;
                                }
                                if (true) break;
                            case 30:
                                this.state = 29;
                                _i = (int) (0 + _i + step65) ;
                                if (true) break;
                            case 31:
                                this.state = -1;
                                if (true) break;
                            default:
                                if (true) break;
                        }
                    }
                } catch (Exception e) {
                    // catchState 0 means execution is outside the try region, so the exception is
                    // thrown on to the caller of resume.
                    if (this.catchState == 0) {
                        throw e;
                    }
                    // Inside the try region the loop jumps to catchState (9) and keeps the
                    // exception in ba for the catch code.
                    this.state = this.catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
/**
 * resume runs the state machine until its first Sleep and then returns to the caller; the rest of
 * the reload runs later, when the Sleep resumes it.
 */
public static void  _popoladainviare(boolean _setta) throws Exception{
ResumableSub_PopolaDaInviare rsub = new ResumableSub_PopolaDaInviare(null,_setta);
rsub.resume(ba, null);
}
public static String  _paramwrite() throws Exception{
// Combo boxes are saved as their selected index, text fields as their raw text; nothing is checked
// before the write.
_scelte.Put("ODBC",_cbxcpvodbc.getSelectedIndex());
_scelte.Put("FiltroTipoDocumenti",_cbxcpvdefault.getSelectedIndex());
_scelte.Put("FiltroStatoDocumenti",_cbxcpvdefault2.getSelectedIndex());
_scelte.Put("PosizioneArchivi",_txtposizionearchivi1.getText());
_scelte.Put("NoteAggiuntiveDicEsenzione",_txtcpvnoteintento.getText());
_scelte.Put("PercIvaDefault",_txtcpvpercivadefault.getText());
_scelte.Put("TipoGestioneSconti",_cbxcpvsconti.getSelectedIndex());
_scelte.Put("StampaTotaliMerce",_cbxcpvtotalimerce.getSelectedIndex());
_scelte.Put("StampaAnnotazioni",_cbxcpvannotazioni.getSelectedIndex());
_scelte.Put("StampaDescrPagamento",_cbxcpvdescrpagam.getSelectedIndex());
_scelte.Put("EIndirizzoMittente",_txtcpvesender.getText());
_scelte.Put("EUser",_txtcpveuser.getText());
_scelte.Put("EPassword",_txtcpvepwd.getText());
_scelte.Put("ESMTP",_txtcpvesmtp.getText());
_scelte.Put("EPorta",_txtcpveport.getText());
_scelte.Put("ETitolo",_txtcpvetitolo.getText());
_scelte.Put("EPrimaRiga",_txtcpvetestoiniziale.getText());
_scelte.Put("EUltimaRiga",_txtcpvetestofinale.getText());
_scelte.Put("EDestinatario1",_txtcpvedestinatario1.getText());
_scelte.Put("EDestinatario2",_txtcpvedestinatario2.getText());
// only a higher document number replaces the stored one
if (Common.IsNumber(_textfield1.getText()) && Double.parseDouble(_textfield1.getText())>BA.ObjectToNumber(_scelte.Get("UltimoDoc"))) { 
// The value is stored as the typed text, not as the parsed number.
_scelte.Put("UltimoDoc",_textfield1.getText());};
// The whole _scelte map is written in one call after all puts, so the file shows every value set
// above.
File.WriteMap(_xui.getDefaultFolder(),"configuration.cfg",_scelte);
// Always returns an empty string.
return "";
}
public static void  _popolainviate() throws Exception{
// Starts ResumableSub_PopolaInviate in the same way as _popoladainviare, with no argument and a
// null parent.
ResumableSub_PopolaInviate rsub = new ResumableSub_PopolaInviate(null);
rsub.resume(ba, null);
}

/*
 * A JavaFX application class whose static fields hold the shared window, SQLite connection, query
 * cursor and table views that every routine here reads and writes. A resumable routine reloads the
 * documents with stato = 1 into a second table and an index-keyed map, pausing briefly so the
 * interface can update. A log routine copies string-array entries from a list into a log table. A
 * guarded initializer runs the process-global setup of several modules once.
 */
	/**
	 * Each call to resume runs steps chosen by state until a Sleep returns or state reaches -1;
	 * catchState selects the step that handles an exception.
	 */
	public static class ResumableSub_PopolaInviate extends BA.ResumableSub {
		public ResumableSub_PopolaInviate(b4j.matrixelfat.main parent) {
			this.parent = parent;
		}
		b4j.matrixelfat.main parent;
		String _string1tv = "";
		String _string2tv = "";
		String _string3tv = "";
		String _string4tv = "";
		String _string5tv = "";
		String _string6tv = "";
		String _string7tv = "";
		String _string8tv = "";
		int _myid = 0;
		/**
		 * Zero-based key into _mapinviate that matches the row's position in tableview2.
		 */
		int _indmap = 0;
		int _i = 0;
		int step42;
		int limit42;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
			try {
				switch (state) {
					case -1:
						return;

					case 0:
						this.state = 1;
// Clearing the map and table first keeps repeated loads from duplicating rows.
parent._btnvisuainviate.setVisible(Common.False);
parent._mapinviate.Clear();
_string1tv = "";
_string2tv = "";
_string3tv = "";
_string4tv = "";
_string5tv = "";
_string6tv = "";
_string7tv = "";
_string8tv = "";
parent._tableview2.getItems().Clear();
parent._tableview2.SetColumns(Common.ArrayToList(new String[]{"Id","Data","Sigla","Numero","Tipo","Importo","Cliente","NomeFile"}));
// The one-millisecond Sleep hands control back so the interface can redraw; resume then continues
// at state 20.
Common.Sleep(ba,this,(int) (1));
this.state = 20;
return;
case 20:
this.state = 1;
_myid = 0;
_indmap = 0;
if (true) break;

case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
// load the documents already sent (stato = 1)
parent._litessql = "Select * from Documenti where stato = 1 ORDER by data, numero";
// If the query throws, the catch block below moves to state 5 and records the exception.
parent._cursordoc = parent._mysqllite.ExecQuery(parent._litessql);
parent._pagination1.setEnabled(Common.False);
parent._mainform.getRootPane().setMouseCursor(parent._fx.Cursors.WAIT);
Common.Sleep(ba,this,(int) (1));
this.state = 21;
return;
case 21:
this.state = 6;
;
if (true) break;

case 5:
// the query failed: report it and stop here
this.state = 6;
this.catchState = 0;
parent._fx.Msgbox(parent._mainform,"Lettura documenti non riuscita","ERRORE");
return;

case 6:
this.state = 9;
this.catchState = 0;
;
// States 6 and 8 form the row loop: 6 advances the cursor, 8 reads one row and returns to 6, and
// once no rows remain state 9 runs.
if (parent._cursordoc.NextRow()) {
this.state = 8;
}
if (true) break;

case 8:
this.state = 6;
_myid = parent._cursordoc.GetInt("Id");
_string1tv = BA.NumberToString(_myid);
_string2tv = parent._cursordoc.GetString("data");
_string3tv = parent._cursordoc.GetString("sigla");
_string4tv = BA.NumberToString(parent._cursordoc.GetInt("numero"));
_string5tv = parent._cursordoc.GetString("tipo");
_string6tv = BA.NumberToString(parent._cursordoc.GetDouble("importo"));
_string7tv = parent._cursordoc.GetString("ragsoc");
_string8tv = parent._cursordoc.GetString("nomefile");
// The table row and the map entry are separate arrays holding the same eight strings, so the third
// document read is stored under key 2.
parent._tableview2.getItems().Add(new String[]{_string1tv,_string2tv,_string3tv,_string4tv,_string5tv,_string6tv,_string7tv,_string8tv});
parent._mapinviate.Put(_indmap,new String[]{_string1tv,_string2tv,_string3tv,_string4tv,_string5tv,_string6tv,_string7tv,_string8tv});
_indmap = (int) (_indmap+1);
if (true) break;

case 9:
this.state = 10;
parent._cursordoc.Close();
parent._tableview1.setSingleCellSelection(Common.False);
// Id and NomeFile stay in every row and in the map, but their columns are hidden.
parent._tableview2.SetColumnVisible((int) (0),Common.False);
parent._tableview2.SetColumnWidth((int) (1),Common.DipToCurrent((int) (80)));
parent._tableview2.SetColumnWidth((int) (2),Common.DipToCurrent((int) (40)));
parent._tableview2.SetColumnWidth((int) (3),Common.DipToCurrent((int) (100)));
parent._tableview2.SetColumnWidth((int) (4),Common.DipToCurrent((int) (80)));
parent._tableview2.SetColumnWidth((int) (5),Common.DipToCurrent((int) (100)));
parent._tableview2.SetColumnWidth((int) (6),Common.DipToCurrent((int) (300)));
parent._tableview2.SetColumnVisible((int) (7),Common.False);
if (true) break;

case 10:
// only the "Numero" column stays sortable
this.state = 19;
step42 = 1;
// States 22, 13, 15 and 23 walk i from 0 to the column count minus one; with eight columns limit42
// is 7.
limit42 = (int) (parent._tableview2.getColumnsCount()-1);
_i = (int) (0) ;
this.state = 22;
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 18;
// Index 3 is the fourth column set above, so it is the only one whose sorting is left unchanged.
if (_i!=3) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
parent._tableview2.SetColumnSortable(_i,Common.False);
if (true) break;

case 18:
this.state = 23;
;
if (true) break;

case 19:
this.state = -1;
;
// Pagination and the normal cursor are restored only after the column loop, and the routine ends
// after one more short Sleep.
parent._pagination1.setEnabled(Common.True);
parent._mainform.getRootPane().setMouseCursor(parent._fx.Cursors.DEFAULT);
Common.Sleep(ba,this,(int) (1));
this.state = 24;
return;
case 24:
this.state = -1;
;
if (true) break;

case 22:
this.state = 19;
if ((step42 > 0 && _i <= limit42) || (step42 < 0 && _i >= limit42)) this.state = 12;
if (true) break;

case 23:
this.state = 22;
_i = (int) (_i + step42 );
if (true) break;
}
} catch (Exception e) {
// catchState 0 means no handler is active, so the exception propagates to the caller.
if (this.catchState == 0) throw e;
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
/**
 * Appends every entry of _lfrase to _tblvlogs, using only the first four elements of each entry.
 */
public static String  _popolalogs() throws Exception{
int _i = 0;
String[] _s = null;
try {
{
final int step4 = 1;
final int limit4 = (int) (_lfrase.getSize()-1) ;
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_s = (String[]) (_lfrase.Get(_i));
// An entry that is not a String array, or one with fewer than four elements, throws here; rows
// added before it remain in the table.
_tblvlogs.getItems().Add(new String[]{_s[(int) (0)],_s[(int) (1)],_s[(int) (2)],_s[(int) (3)]});
 }
};
} 
       catch (Exception e8) {
			ba.setLastException(e8);
// Any exception during the copy shows this message and the method still returns an empty string.
_fx.Msgbox(_mainform,"Registro vuoto","Segnalazione");
 };
return "";
}
public static void initializeProcessGlobals() {
    // The flag makes later calls do nothing, so each module's globals are set up once.
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
		        dateutils._process_globals();
paper_static._process_globals();
pageorientation_static._process_globals();
printer_static._process_globals();
printerjob_static._process_globals();
main._process_globals();
b4xcollections._process_globals();
		
        } catch (Exception e) {
			// Checked exceptions are wrapped because this method declares none.
			throw new RuntimeException(e);
		}
    }
}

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
		_arguments = new String[0];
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
		_az2provincia = "";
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
		Map _intestazioni = null;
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
						_intestazioni = new Map();
						_intestazioni.Initialize();
						// Requests a return receipt addressed to the sender text field.
						_intestazioni.Put("Return-Receipt-To", main._txtcpvesender.getText());
						_esmtp.AdditionalHeaders = _intestazioni;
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
	public static String _tableview1_selectedrowchanged(int rowNum, Object[] rowValues) throws Exception {
		if (rowNum > -1) {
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

/*
 * Connects over JDBC to a local database named by _nomeodbc, reads company, customer, VAT, payment
 * and country records into public static fields, and selects the invoices in the date and
 * document-number range chosen on the form. All state is static and shared: one connection in
 * _myodbc, one cursor per query and the values copied out of them, so each Try method overwrites
 * what the last call left and callers read those fields rather than return values. _tconnessione
 * must succeed before any query, and _tryfatture must have positioned _cursorfatture before
 * _trycliente or _trymovimenti read its current row. The event handlers keep the form in step,
 * turning typed invoice numbers into picker dates and showing or hiding buttons.
 */
	/**
	 * Calls setColumnResizePolicy through JavaObject, passing the UNCONSTRAINED_RESIZE_POLICY
	 * static field read from the same TableView, so columns keep their own widths instead of being
	 * fitted to the table.
	 */
	public static String _tableview1_setcolumnresizepolicy_unconstrained() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject(_tableview1.getObject());
_jo.RunMethod("setColumnResizePolicy",new Object[]{_jo.GetField("UNCONSTRAINED_RESIZE_POLICY")});
return "";
}
/**
 * Shows both document buttons once a row is selected, meaning _position is 0 or more; they stay
 * visible until other code hides them.
 */
public static String  _tableview2_selectedrowchanged(int _position,Object[] _data) throws Exception{
if (_position>-1) { 
_btnvisuainviate.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btneliminadoc.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Tries the name in _nomeodbc first; if that throws and an archive is selected in _cbxcpvodbc, it
 * retries with _azienda. It returns False only when that retry is attempted and fails.
 */
public static boolean  _tconnessione() throws Exception{
String _mynomedsn = "";
_mynomedsn = "";
// Button1 is shown and Button2 hidden at the start; Button2 is shown again only when the retry
// fails.
_button1.setVisible(anywheresoftware.b4a.keywords.Common.True);
_button2.setVisible(anywheresoftware.b4a.keywords.Common.False);
try {
// The URL is the fixed localhost prefix plus the database name, and the label shows that name in
// brackets.
_myodbc.Initialize("com.pervasive.jdbc.v2.Driver","jdbc:pervasive://localhost/"+_nomeodbc);
_label7.setText("("+_nomeodbc+") -");
_azienda = _nomeodbc;
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
 // retry with the company name if an archive is selected
if (_cbxcpvodbc.getSelectedIndex()>-1) { 
try {
_mynomedsn = "";
// _azienda is not updated by the failed first attempt, so this uses the value left by an earlier
// success or by other code.
_mynomedsn = "jdbc:pervasive://localhost/"+_azienda;
_myodbc.Initialize("com.pervasive.jdbc.v2.Driver",_mynomedsn);
_label7.setText("("+_azienda+") - ");
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
anywheresoftware.b4a.keywords.Common.Log("Connessione non riuscita");
_button2.setVisible(anywheresoftware.b4a.keywords.Common.True);
return anywheresoftware.b4a.keywords.Common.False;
 };
 };
 };
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Runs on both gaining and losing focus, since _hasfocus is not checked; a positive number in
 * _textfield10 is looked up with _trynumfat and its invoice date is set as the end date in
 * _datepicker2.
 */
public static String  _textfield10_focuschanged(boolean _hasfocus) throws Exception{
String _anno = "";
String _mese = "";
String _giorno = "";
long _d = 0L;
String _datafattura = "";
_anno = "";
_mese = "";
_giorno = "";
_d = 0L;
_datafattura = "";
// IsNumber guards the parseDouble calls; zero or negative numbers leave the picker unchanged.
if (_textfield10.getText().length()>0 && anywheresoftware.b4a.keywords.Common.IsNumber(_textfield10.getText())) { 
if (Double.parseDouble(_textfield10.getText())>0) { 
_datafattura = "";
_datafattura = _trynumfat(_textfield10.getText());
// _trynumfat returns an empty string when no invoice matches or its query throws, which skips the
// date update.
if (_datafattura!= null && _datafattura.length()>0) { 
_d = 0L;
 // invoice date is stored as yyyyMMdd
_anno = _datafattura.substring(0,4);
_mese = _datafattura.substring(4,6);
// Characters 0 to 3 give the year, 4 and 5 the month and the rest the day, each parsed as a number
// for _dateutils._setdate.
_giorno = _datafattura.substring(6);
_d = _dateutils._setdate((int)(Double.parseDouble(_anno)),(int)(Double.parseDouble(_mese)),(int)(Double.parseDouble(_giorno)));
_datepicker2.setDateTicks(_d);
 };
 };
 };
return "";
}
/**
 * Same as the _textfield10 handler, but sets the start date in _datepicker1 from the number in
 * _textfield9.
 */
public static String  _textfield9_focuschanged(boolean _hasfocus) throws Exception{
String _anno = "";
String _mese = "";
String _giorno = "";
long _d = 0L;
String _datafattura = "";
_anno = "";
_mese = "";
_giorno = "";
_d = 0L;
_datafattura = "";
if (_textfield9.getText().length()>0 && anywheresoftware.b4a.keywords.Common.IsNumber(_textfield9.getText())) { 
if (Double.parseDouble(_textfield9.getText())>0) { 
_datafattura = "";
_datafattura = _trynumfat(_textfield9.getText());
if (_datafattura!= null && _datafattura.length()>0) { 
_d = 0L;
 // invoice date is stored as yyyyMMdd
_anno = _datafattura.substring(0,4);
_mese = _datafattura.substring(4,6);
_giorno = _datafattura.substring(6);
_d = _dateutils._setdate((int)(Double.parseDouble(_anno)),(int)(Double.parseDouble(_mese)),(int)(Double.parseDouble(_giorno)));
_datepicker1.setDateTicks(_d);
 };
 };
 };
return "";
}
/**
 * Runs five single-row lookups, one per company table and key. The first that throws returns
 * False, leaving all company fields unchanged from earlier calls. Once all five succeed, it copies
 * and trims the values, applies demo masking and appends the company name to _label7.
 */
public static boolean  _tryazienda() throws Exception{
// Logs step "00" at the start and "01" at the end, so a missing "01" entry shows that a lookup
// failed.
_scrivilog(_wa,"00","TryAzienda");
if (_cursorazienda1.IsInitialized()) { 
_cursorazienda1.Close();};
try {
_ssqlazienda1 = "Select * from AnagraficaAzienda1 where Chiave = 'AZ1'";
_cursorazienda1 = _myodbc.ExecQuery(_ssqlazienda1);
_cursorazienda1.NextRow();
 } 
       catch (Exception e5) {
			ba.setLastException(e5);
return anywheresoftware.b4a.keywords.Common.False;
 };
if (_cursorazienda2.IsInitialized()) { 
_cursorazienda2.Close();};
try {
_ssqlazienda2 = "Select * from AnagraficaAzienda2 where Chiave = 'AZ2'";
_cursorazienda2 = _myodbc.ExecQuery(_ssqlazienda2);
_cursorazienda2.NextRow();
 } 
       catch (Exception e13) {
			ba.setLastException(e13);
return anywheresoftware.b4a.keywords.Common.False;
 };
if (_cursorazienda3.IsInitialized()) { 
_cursorazienda3.Close();};
try {
_ssqlazienda3 = "Select * from AnagraficaAzienda3 where Chiave = 'AZ3'";
_cursorazienda3 = _myodbc.ExecQuery(_ssqlazienda3);
_cursorazienda3.NextRow();
 } 
       catch (Exception e21) {
			ba.setLastException(e21);
return anywheresoftware.b4a.keywords.Common.False;
 };
if (_cursorazienda4.IsInitialized()) { 
_cursorazienda4.Close();};
try {
_ssqlazienda4 = "Select * from AnagraficaAzienda4 where Chiave = 'AZ4'";
_cursorazienda4 = _myodbc.ExecQuery(_ssqlazienda4);
_cursorazienda4.NextRow();
 } 
       catch (Exception e29) {
			ba.setLastException(e29);
return anywheresoftware.b4a.keywords.Common.False;
 };
if (_cursorazienda7.IsInitialized()) { 
_cursorazienda7.Close();};
try {
_ssqlazienda7 = "Select * from AnagraficaAzienda7 where Chiave = 'AZ7'";
_cursorazienda7 = _myodbc.ExecQuery(_ssqlazienda7);
_cursorazienda7.NextRow();
 } 
       catch (Exception e37) {
			ba.setLastException(e37);
return anywheresoftware.b4a.keywords.Common.False;
 };
_az3partitaiva = _cursorazienda3.GetString("Partita_IVA");
_az3partitaiva = _az3partitaiva.trim();
// Prefix and number are joined with no separator.
_az2telefono = _cursorazienda2.GetString("Pref_Tel_Sede_Legale")+_cursorazienda2.GetString("Num_tel_Sede_Legale");
_az2indirizzo = _cursorazienda2.GetString("Indirizzo_SedeLegale");
_az2localita = _cursorazienda2.GetString("Localita_Sede_Legale");
_az2cap = _cursorazienda2.GetString("CAP_Sede_Legale");
_az2provincia = _cursorazienda2.GetString("Provincia_SedeLegale");
_az1ragionesociale = _cursorazienda1.GetString("Ragione_sociale");
_az4rea = _cursorazienda4.GetString("Numero_Iscriz_CCIAA");
_az4ufficioiva = _cursorazienda4.GetString("Ufficio_IVA");
// The free fields Campo_Libero_1 and Campo_Libero_11 are read into the email and tax-regime
// values.
_az7email = _cursorazienda7.GetString("Campo_Libero_1");
_az7regimefiscale = _cursorazienda7.GetString("Campo_Libero_11");
_az7email = _az7email.trim();
_az7regimefiscale = _az7regimefiscale.trim();
 // demo mode hides the real company data
if (_flagdemo) { 
_az1ragionesociale = "RAGSOC_DEMO";
_az2indirizzo = "INDIR_DEMO";
_az3partitaiva = "P_IVA_DEMO";
_az2localita = "LOC_DEMO";
_az2cap = "00000";
_az2provincia = "DM";
_az7email = "mail@DEMO.dm";
 };
_scrivilog(_wa,"01","TryAzienda - FlagDemo = "+BA.ObjectToString(_flagdemo));
// Appends to the text set by _tconnessione, so each successful call adds the name again.
_label7.setText(_label7.getText()+" "+_az1ragionesociale.trim());
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Takes the customer code from the current row of _cursorfatture, then reads the VAT number from
 * ANAGRAFICHECOMUNI and the other values from CLIENTIFORNITORI rows marked 'C'. The code is bound
 * as a parameter in both queries.
 */
public static boolean  _trycliente() throws Exception{
String _codice_cli_for = "";
_codice_cli_for = "";
_codice_cli_for = _cursorfatture.GetString("Cod_Cli_For_Destinaz");
_ssqlanagra = "Select * from ANAGRAFICHECOMUNI WHERE Codice_Anagrafica = ?";
if (_cursoranagra.IsInitialized()) { 
_cursoranagra.Close();};
try {
_cursoranagra = _myodbc.ExecQuery2(_ssqlanagra,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_codice_cli_for}));
_cursoranagra.NextRow();
 } 
       catch (Exception e7) {
			ba.setLastException(e7);
return anywheresoftware.b4a.keywords.Common.False;
 };
_ssqlclienti = "Select * from CLIENTIFORNITORI WHERE Codice_cli_for = ? AND Ind_ClienteFornitore = 'C'";
if (_cursorclienti.IsInitialized()) { 
_cursorclienti.Close();};
try {
_cursorclienti = _myodbc.ExecQuery2(_ssqlclienti,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_codice_cli_for}));
_cursorclienti.NextRow();
// The VAT number comes from the anagrafica cursor; every other value comes from the customer
// cursor.
_cliforpiva = _cursoranagra.GetString("Partita_IVA").trim();
_cliforcodice_iva_esente = _cursorclienti.GetString("Codice_IVA_Esente").trim();
_clifornumero_autorizzazio = _cursorclienti.GetString("Numero_Autorizzazio").trim();
// Data_Autorizzazione is read as an integer and turned into a string, so it holds the number as
// stored.
_clifordata_autorizzazione = BA.NumberToString(_cursorclienti.GetInt("Data_Autorizzazione"));
_cliforprot_esenz_iva = _cursorclienti.GetString("Prot_esenz_IVA");
// The free fields Libero_1, Libero_2 and Libero_8 are read into the SDI code, PEC and intent
// values.
_clifor_codicesdi = _cursorclienti.GetString("Libero_1").trim();
_clifor_pec = _cursorclienti.GetString("Libero_2").trim();
_clifor_intento = _cursorclienti.GetString("Libero_8").trim();
if (_flagdemo) { 
_clifor_pec = "pec_demo";
_clifor_codicesdi = "yyyyyyy";
_cliforpiva = "00000000000";
 };
 } 
       catch (Exception e24) {
			// Any failure here, such as a missing column, returns False; values assigned before
			// the failing read keep their new content.
			ba.setLastException(e24);
return anywheresoftware.b4a.keywords.Common.False;
 };
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Builds and runs the invoice range query from both pickers, both number fields and the two filter
 * combos. It leaves the cursor before its first row, so the caller must call NextRow.
 */
public static boolean  _tryfatture() throws Exception{
String _s_data_fattura_da = "";
String _s_data_fattura_a = "";
String _s_numero_fat_da = "";
String _s_numero_fat_a = "";
String _dateformat = "";
String _numeroallineato = "";
_s_data_fattura_da = "";
_s_data_fattura_a = "";
_s_numero_fat_da = "";
_s_numero_fat_a = "";
_dateformat = "";
_numeroallineato = "";
// The global date format is saved, set to yyyyMMdd so the picker ticks become digit strings, then
// restored so other code keeps its own format.
_dateformat = anywheresoftware.b4a.keywords.DateTime.getDateFormat();
anywheresoftware.b4a.keywords.DateTime.setDateFormat("yyyyMMdd");
_s_data_fattura_da = anywheresoftware.b4a.keywords.DateTime.Date(_datepicker1.getDateTicks());
_s_data_fattura_a = anywheresoftware.b4a.keywords.DateTime.Date(_datepicker2.getDateTicks());
anywheresoftware.b4a.keywords.DateTime.setDateFormat(_dateformat);
_s_numero_fat_da = _textfield9.getText();
// An empty or non-numeric start number becomes 0, already padded to six characters.
if (_textfield9.getText().equals("") || anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_textfield9.getText()))) { 
_s_numero_fat_da = "     0";
 };
 // document numbers are stored right-aligned in six characters
_numeroallineato = "";
_numeroallineato = _s_numero_fat_da;
// For example, 42 becomes four spaces followed by 42; values of six or more characters are left as
// they are. Because Numero_Documento is compared as text, this padding makes 42 sort below 100.
while (_numeroallineato.length()<6) {
_numeroallineato = " "+_numeroallineato;
 }
;
_s_numero_fat_da = _numeroallineato;
_s_numero_fat_a = _textfield10.getText();
// An empty, non-numeric or "0" end number becomes 999999, so the upper bound covers every
// six-digit number.
if (_textfield10.getText().equals("") || anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_textfield10.getText())) || _textfield10.getText().equals("0")) { 
_s_numero_fat_a = "999999";
 };
_numeroallineato = "";
_numeroallineato = _s_numero_fat_a;
while (_numeroallineato.length()<6) {
_numeroallineato = " "+_numeroallineato;
 }
;
_s_numero_fat_a = _numeroallineato;
if (_cursorfatture.IsInitialized()) { 
_cursorfatture.Close();};
try {
// Dates are added unquoted as digit strings, while document numbers are quoted because they are
// compared as text.
_ssqlfatture = "Select * from Fatture where Data_Fattura >= "+_s_data_fattura_da+" and Data_Fattura <= "+_s_data_fattura_a;
_ssqlfatture = _ssqlfatture+" and Numero_Documento >= '"+_s_numero_fat_da+"' AND Numero_Documento <= '"+_s_numero_fat_a+"'";
// Index 0 of the second combo keeps only rows with Indicatore_Elaborato = 'S'; any other index
// adds no filter.
if (_cbxcgeneradefault2.getSelectedIndex()==0) { 
_ssqlfatture = _ssqlfatture+" AND ";
_ssqlfatture = _ssqlfatture+" Indicatore_Elaborato = 'S'";
 };
// Index 0 excludes Tipo_Fattura '2', index 1 keeps only '2', and any other index adds no type
// filter.
if (_cbxcgeneradefault.getSelectedIndex()==0) { 
_ssqlfatture = _ssqlfatture+" AND ";
_ssqlfatture = _ssqlfatture+" Tipo_Fattura <> '2' ";
 };
if (_cbxcgeneradefault.getSelectedIndex()==1) { 
_ssqlfatture = _ssqlfatture+" AND ";
_ssqlfatture = _ssqlfatture+" Tipo_Fattura = '2' ";
 };
_cursorfatture = _myodbc.ExecQuery(_ssqlfatture);
 } 
       catch (Exception e56) {
			ba.setLastException(e56);
anywheresoftware.b4a.keywords.Common.Log("Non connesso");
return anywheresoftware.b4a.keywords.Common.False;
 };
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Normalises the code, looks it up in TABELLAIVA rows with Parte_Fissa 'CI', and copies the
 * description, rate and indicator parts into the ali fields.
 */
public static boolean  _tryiva(String _codiceiva) throws Exception{
String _aliind1 = "";
// A three-character code drops its first character and is trimmed; for example "A7 " becomes "7".
if (_codiceiva.length()==3) { 
_codiceiva = _codiceiva.substring((int) (1));
_codiceiva = _codiceiva.trim();
 };
// Formatted with at least two integer digits and no grouping, so "7" becomes "07". A non-numeric
// code throws from parseDouble outside the try, so the exception reaches the caller.
_codiceiva = anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(_codiceiva),(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
if (_cursoriva.IsInitialized()) { 
_cursoriva.Close();};
try {
_ssqliva = "Select * from TABELLAIVA WHERE Parte_Fissa = 'CI' AND Codice_IVA = ?";
_cursoriva = _myodbc.ExecQuery2(_ssqliva,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_codiceiva}));
if (_cursoriva.NextRow()==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.False;};
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
return anywheresoftware.b4a.keywords.Common.False;
 };
_alicodice = (int) (Double.parseDouble(_codiceiva));
_alidescr = _cursoriva.GetString("DescrizioneCodiceIVA");
_aliperc = _cursoriva.GetDouble("Percentuale_IVA");
// Both parts are reset first so values from the previous call never carry over.
_aliind1 = "";
_aliind1chr1 = "";
_aliind1chr23 = "";
_aliind1 = _cursoriva.GetString("Ind_1_modello_IVA11");
 // split the indicator into its first character and the remaining two
if (_aliind1!= null && _aliind1.length()>0) { 
_aliind1chr1 = _aliind1.substring((int) (0),(int) (1));
// The second part is set only when the indicator has exactly three characters; otherwise it stays
// empty.
if (_aliind1.length()==3) { 
_aliind1chr23 = _aliind1.substring((int) (1));
 };
 };
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Queries the lines of the current invoice row by date, series and document number, in numero_riga
 * order, and leaves the cursor before its first row for the caller to step through.
 */
public static boolean  _trymovimenti() throws Exception{
try {
_ssqlmovimenti = "Select * from MovimentiMagazzino ";
_ssqlmovimenti = _ssqlmovimenti+" WHERE Data_Documento = ?";
_ssqlmovimenti = _ssqlmovimenti+" AND Serie_Numeraz_Docum = ?";
_ssqlmovimenti = _ssqlmovimenti+" AND Numero_Documento = ?";
_ssqlmovimenti = _ssqlmovimenti+" ORDER BY numero_riga";
// The close is inside the try, so a failure here also returns False.
if (_cursormovimenti.IsInitialized()) { 
_cursormovimenti.Close();};
_cursormovimenti = _myodbc.ExecQuery2(_ssqlmovimenti,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_cursorfatture.GetString("Data_Fattura"),_cursorfatture.GetString("Serie_Num_Fattura"),_cursorfatture.GetString("Numero_Documento")}));
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
anywheresoftware.b4a.keywords.Common.Log("Non connesso");
return anywheresoftware.b4a.keywords.Common.False;
 };
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Looks up a country by its internal code and stores its trimmed ISO code in _nazcodiceiso.
 */
public static boolean  _trynazioni(String _codicenazione) throws Exception{
_ssqlnazioni = "Select * from Nazioni WHERE Codice = ?";
if (_cursornazioni.IsInitialized()) { 
_cursornazioni.Close();};
try {
_cursornazioni = _myodbc.ExecQuery2(_ssqlnazioni,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_codicenazione}));
_cursornazioni.NextRow();
 } 
       catch (Exception e5) {
			ba.setLastException(e5);
return anywheresoftware.b4a.keywords.Common.False;
 };
_nazcodiceiso = _cursornazioni.GetString("Codice_ISO");
_nazcodiceiso = _nazcodiceiso.trim();
 // fall back to the internal code when no ISO code is set
if (_nazcodiceiso.equals("")) { 
_nazcodiceiso = _codicenazione;};
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Pads the number to six characters, as in _tryfatture, and returns Data_Fattura from the first
 * row with that number and a series not above _textfield7's text. Returns "" if no row matches or
 * the query throws.
 */
public static String  _trynumfat(String _numerofattura) throws Exception{
while (_numerofattura.length()<6) {
_numerofattura = " "+_numerofattura;
 }
;
try {
_ssqlfatture = "Select Data_Fattura from Fatture where  Numero_Documento = ? AND Serie_Num_Fattura <= ?";
// Reuses _ssqlfatture and _cursorfatture, so afterwards they hold this one-column lookup instead
// of the range query from _tryfatture, which is closed first.
if (_cursorfatture.IsInitialized()) { 
_cursorfatture.Close();};
_cursorfatture = _myodbc.ExecQuery2(_ssqlfatture,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_numerofattura,_textfield7.getText()}));
if (_cursorfatture.NextRow()==anywheresoftware.b4a.keywords.Common.False) { 
return ("");};
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
anywheresoftware.b4a.keywords.Common.Log("Non connesso");
return ("");
 };
return (_cursorfatture.GetString("Data_Fattura"));
}
/**
 * Looks up a payment by its trimmed code and stores its description and number of instalments.
 */
public static boolean  _trypagamenti(String _codicepagamento) throws Exception{
_ssqlpagamenti = "Select * from PAGAMENTITESTATA WHERE Codice_Pagamento = ?";
if (_cursorpagamenti.IsInitialized()) { 
_cursorpagamenti.Close();};
try {
_cursorpagamenti = _myodbc.ExecQuery2(_ssqlpagamenti,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_codicepagamento.trim()}));
_cursorpagamenti.NextRow();
 } 
       catch (Exception e5) {
			ba.setLastException(e5);
return anywheresoftware.b4a.keywords.Common.False;
 };
_pagdescr = _cursorpagamenti.GetString("DescrizionePagamento");
_pagrate = _cursorpagamenti.GetInt("N_Rate");
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Acts only when the field loses focus: it runs _controllakey and, on success, loads company data
 * with _tryazienda. _flagdemo is set to True before _tryazienda runs, so the company data loaded
 * here is replaced by the demo values.
 */
public static String  _txtcpvactkey_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus==anywheresoftware.b4a.keywords.Common.False) { 
_esitobool = _controllakey();
_flagdemo = anywheresoftware.b4a.keywords.Common.True;
if (_esitobool) { 
_esitobool = _tryazienda();
 }else {
_flagdemo = anywheresoftware.b4a.keywords.Common.True;
 };
 };
return "";
}
public static String  _txtcpvperciva_textchanged(String _old,String _new) throws Exception{
if (anywheresoftware.b4a.keywords.Common.IsNumber(_new)) { 
// Formats to at least two integer digits and exactly two decimals without grouping, so "5" becomes
// "05.00" and "7.5" becomes "07.50".
_txtcpvpercivadefault.setText(anywheresoftware.b4a.keywords.Common.NumberFormat2(Double.parseDouble(_new),(int) (2),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False));
 }else {
// Any non-numeric input resets the default rate to 22.00.
_txtcpvpercivadefault.setText("22.00");
 };
return "";
}
/**
 * Each change is compared with a fixed password; a match shows the log reset button and adds two
 * log sources to _cbxlogs.
 */
public static String  _txtlogaspassword_textchanged(String _old,String _new) throws Exception{
 // the right password unlocks the log reset and the extra log sources
if (_new.equals("LOG_PASSWORD_PLACEHOLDER")) { 
_btnazzeralog.setVisible(anywheresoftware.b4a.keywords.Common.True);
_cbxlogs.getItems().Add("Programma");
_cbxlogs.getItems().Add("Sistema");
 }else {
_btnazzeralog.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The extra items are removed only when the list holds exactly three; index 2 is removed before
// index 1 so the second index is still valid.
if (_cbxlogs.getItems().getSize()==3) { 
_cbxlogs.getItems().RemoveAt((int) (2));
_cbxlogs.getItems().RemoveAt((int) (1));
 };
 };
return "";
}
public static String  _txtposizionearchivi1_focuschanged(boolean _hasfocus) throws Exception{
return "";
}
/**
 * Places the label in an AnchorPane and sets its alignment through JavaObject using the given
 * string. It returns the pane as a ConcretePaneWrapper so callers get a generic pane.
 */
public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper  _wraplabel(anywheresoftware.b4j.objects.LabelWrapper _lbl,String _alignment) throws Exception{
anywheresoftware.b4j.objects.PaneWrapper.AnchorPaneWrapper _p = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
_p = new anywheresoftware.b4j.objects.PaneWrapper.AnchorPaneWrapper();
_jo = new anywheresoftware.b4j.object.JavaObject();
_p.Initialize(ba,"");
_p.AddNode(_lbl.getObject(),0,0,-1,-1);
 // stretch the label over the pane's width so the alignment takes effect
_p.FillHorizontally(_lbl.getObject(),0,0);
_jo.setObject(_lbl.getObject());
// Without the horizontal fill above, the label would be only as wide as its text and the alignment
// would have no visible effect.
_jo.RunMethod("setAlignment",new Object[]{_alignment});
return (anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper(), (javafx.scene.layout.Pane)(_p.getObject())));
}
}
