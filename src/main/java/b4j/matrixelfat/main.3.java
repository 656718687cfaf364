/*
 * Drives a JavaFX window for viewing, printing and sending invoice documents and for loading a
 * licence key. Button handlers read the archive folder from a text field, open the chosen document
 * in a WebView popup, or start invoice processing for a date and number range. Licence details are
 * read from an encrypted key-value file into static fields, shown in labels and registered in the
 * local SQLite table ActiveKey. The log table is filled by reading serialized lists from one of
 * three random-access files. The printing and log-loading handlers are resumable subs that yield
 * with Sleep so the UI can redraw between steps.
 */
package b4j.matrixelfat;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.DatePickerWrapper;
import anywheresoftware.b4j.objects.DirectoryChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.WebViewWrapper;
import b4j.example.pagelayout;
import b4j.example.pageorientation_static;
import b4j.example.paper;
import b4j.example.paper_static;
import b4j.example.printer;
import b4j.example.printer_static;
import b4j.example.printerjob;
import b4j.example.printerjob_static;

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.control.Label;

public class main extends Application {
    public static BA ba = new FxBA("b4j.matrixelfat", "b4j.matrixelfat.main", null);
    public static JFX _fx;
    public static Form _mainform;
    public static Form _visuadoc;
    public static String _myurl;
    /**
     * Shared result flag: the invoice button sets it from _tryfatture and the log combo handler
     * tests it before calling _popolalogs.
     */
    public static boolean _esitobool;
    public static boolean _flagdemo;
    public static RandomAccessFile _owa;
    public static RandomAccessFile _owj;
    public static RandomAccessFile _ows;
    public static List _lfrase;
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
    public static keyvaluestore2 _kvs2;
    public static Map _wmap;
    /**
     * Currently selected company; the combo handlers compare the new selection with it to skip
     * reloading the same one.
     */
    public static String _azienda;
    public static List _mylistrighe;
    public static List _mylistallegati;
    public static SQL _mysqllite;
    public static SQL.ResultSetWrapper _cursordoc;
    /**
     * Reused by both key loaders, which close it before assigning a new query result so no earlier
     * result set stays open.
     */
    public static SQL.ResultSetWrapper _cursorkey;
    /**
     * Holds the text of the SQL statement most recently run.
     */
    public static String _litessql;
    public static DatePickerWrapper _datepicker1;
    public static DatePickerWrapper _datepicker2;
    public static TextInputControlWrapper.TextFieldWrapper _textfield9;
    public static TextInputControlWrapper.TextFieldWrapper _textfield10;
    public static B4XViewWrapper.XUI _xui;
    public static TextInputControlWrapper.TextFieldWrapper _txtposizionearchivi1;
    public static TableViewWrapper _tableview1;
    public static WebViewWrapper _docview;
    public static TableViewWrapper _tableview2;
    public static ButtonWrapper _btnprint;
    public static LabelWrapper _lblcpvpiva;
    public static LabelWrapper _lblcpvragsoc;
    public static LabelWrapper _lblcpvsiglaazienda;
    public static LabelWrapper _lblcpvvalidità;
    public static TableViewWrapper _tblvlogs;
    public static paper_static _paper_static;
    public static pageorientation_static _pageorientation_static;
    public static printer_static _printer_static;
    public static printerjob_static _printerjob_static;

    public static String _btnposizionearchivi1_action() throws Exception {
        DirectoryChooserWrapper chooser = new DirectoryChooserWrapper();
        chooser.Initialize();
        chooser.setInitialDirectory(B4XViewWrapper.XUI.getDefaultFolder());
        // Start from the current archive folder when one is already set
        if (!_txtposizionearchivi1.getText().equals("null") && _txtposizionearchivi1.getText().length() > 0) {
            chooser.setInitialDirectory(_txtposizionearchivi1.getText());
        }
        String folder = chooser.Show(_mainform);
        _txtposizionearchivi1.setText(folder);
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
                        _pj._showpagesetupdialog((Form) Common.Null);
                        _pj._showprintdialog((Form) Common.Null);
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
        _myurl = _myurl.replace("\\", "/");
        _docview.LoadUrl(_myurl);
        _visuadoc.ShowAndWait();
        return "";
    }

    public static String _button1_mousepressed(NodeWrapper.MouseEventWrapper eventData) throws Exception {
        // Date range and number range must both be in ascending order
        if (_datepicker1.getDateTicks() <= _datepicker2.getDateTicks()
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
        } catch (Exception e) {
            // Any read failure, including a corrupt record, is reported to the user as an empty
            // log.
            ba.setLastException(e);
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
}
