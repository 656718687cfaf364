/*
 * Keeps a JavaFX table of the rows in the Documenti table whose stato is 0, and saves the form's
 * option controls to a configuration file. _popoladainviare runs ResumableSub_PopolaDaInviare, a
 * state machine that clears the table and _mapdainviare and then adds one row per record: a
 * checkbox plus labels. Each checkbox's tag is also its key in _mapdainviare, which maps the index
 * to the checkbox and the Id label. _flagvariadainviare is shared with other code: when set it
 * stops the reload, and a reload with _setta true clears it. _paramwrite copies every control
 * value into _scelte and writes the whole map to configuration.cfg.
 */
package b4j.matrixelfat;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.PaginationWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;

public class main extends Application {
	/**
	 * One process-wide BA context built from the package and class names; every Sleep, Initialize
	 * and resume call in this class receives it.
	 */
	public static BA ba = new FxBA("b4j.matrixelfat", "b4j.matrixelfat.main", null);
    public static JFX _fx;
    public static Form _mainform;
    /**
     * Holds the values that _paramwrite writes to disk; keys it does not set, and UltimoDoc unless
     * a higher number is typed, are written back unchanged.
     */
    public static Map _scelte;
    /**
     * Read at the start of each reload and cleared only at the end of a reload called with _setta
     * true.
     */
    public static boolean _flagvariadainviare;
    /**
     * Keyed by the running row index from 0, each value a two-element array of the row's checkbox
     * node and its hidden Id label node.
     */
    public static Map _mapdainviare;
    public static SQL _mysqllite;
    /**
     * Static, so the open result set outlives the Sleep calls between the query and the row loop.
     */
    public static SQL.ResultSetWrapper _cursordoc;
    public static String _litessql;
    /**
     * A single wrapper that is re-initialized for every row, so each row gets its own checkbox
     * node while the field only refers to the most recent one.
     */
    public static CheckboxWrapper _chkboxtv;
    public static TextInputControlWrapper.TextFieldWrapper _textfield1;
    public static B4XViewWrapper.XUI _xui;
    public static PaginationWrapper _pagination1;
    public static ComboBoxWrapper _cbxcpvdefault;
    public static ComboBoxWrapper _cbxcpvdefault2;
    public static TextInputControlWrapper.TextFieldWrapper _txtposizionearchivi1;
    public static TableViewWrapper _tableview1;
    public static ButtonWrapper _btnvisuadoc;
    public static ComboBoxWrapper _cbxcpvsconti;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpveport;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpvepwd;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpvesender;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpvesmtp;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpvetestofinale;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpvetestoiniziale;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpvetitolo;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpveuser;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpvedestinatario1;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpvedestinatario2;
    public static ButtonWrapper _btneliminadoc;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpvnoteintento;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpvpercivadefault;
    public static ComboBoxWrapper _cbxcpvannotazioni;
    public static ComboBoxWrapper _cbxcpvdescrpagam;
    public static ComboBoxWrapper _cbxcpvtotalimerce;
    public static ComboBoxWrapper _cbxcpvodbc;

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
                                // the catch block ends the sub
                                this.state = 10;
                                this.catchState = 0;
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
                                parent._chkboxtv.getText().trim();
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
                                parent._tableview1.getItems().Add((Object)(new Object[]{parent._chkboxtv.getObject(),_label1tv.getObject(),_label2tv.getObject(),_label3tv.getObject(),(Object)(parent._wraplabel(_label4tv,"CENTER_RIGHT").getObject()),_label5tv.getObject(),(Object)(parent._wraplabel(_label6tv,"CENTER_RIGHT").getObject()),_label7tv.getObject(),_label8tv.getObject()}));
                                parent._mapdainviare.Put((Object)(_indmap),(Object)(new Object[]{parent._chkboxtv.getObject(),_label1tv.getObject()}));
                                // Counts rows added, so after the loop _indmap equals the number
                                // of documents listed.
                                _indmap = (int) (_indmap+1);
                                if (true) break;

                            case 19:
                                this.state = 20;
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
_scelte.Put((Object)("ODBC"),(Object)(_cbxcpvodbc.getSelectedIndex()));
_scelte.Put((Object)("FiltroTipoDocumenti"),(Object)(_cbxcpvdefault.getSelectedIndex()));
_scelte.Put((Object)("FiltroStatoDocumenti"),(Object)(_cbxcpvdefault2.getSelectedIndex()));
_scelte.Put((Object)("PosizioneArchivi"),(Object)(_txtposizionearchivi1.getText()));
_scelte.Put((Object)("NoteAggiuntiveDicEsenzione"),(Object)(_txtcpvnoteintento.getText()));
_scelte.Put((Object)("PercIvaDefault"),(Object)(_txtcpvpercivadefault.getText()));
_scelte.Put((Object)("TipoGestioneSconti"),(Object)(_cbxcpvsconti.getSelectedIndex()));
_scelte.Put((Object)("StampaTotaliMerce"),(Object)(_cbxcpvtotalimerce.getSelectedIndex()));
_scelte.Put((Object)("StampaAnnotazioni"),(Object)(_cbxcpvannotazioni.getSelectedIndex()));
_scelte.Put((Object)("StampaDescrPagamento"),(Object)(_cbxcpvdescrpagam.getSelectedIndex()));
_scelte.Put((Object)("EIndirizzoMittente"),(Object)(_txtcpvesender.getText()));
_scelte.Put((Object)("EUser"),(Object)(_txtcpveuser.getText()));
_scelte.Put((Object)("EPassword"),(Object)(_txtcpvepwd.getText()));
_scelte.Put((Object)("ESMTP"),(Object)(_txtcpvesmtp.getText()));
_scelte.Put((Object)("EPorta"),(Object)(_txtcpveport.getText()));
_scelte.Put((Object)("ETitolo"),(Object)(_txtcpvetitolo.getText()));
_scelte.Put((Object)("EPrimaRiga"),(Object)(_txtcpvetestoiniziale.getText()));
_scelte.Put((Object)("EUltimaRiga"),(Object)(_txtcpvetestofinale.getText()));
_scelte.Put((Object)("EDestinatario1"),(Object)(_txtcpvedestinatario1.getText()));
_scelte.Put((Object)("EDestinatario2"),(Object)(_txtcpvedestinatario2.getText()));
// only a higher document number replaces the stored one
if (Common.IsNumber(_textfield1.getText()) && (double)(Double.parseDouble(_textfield1.getText()))>BA.ObjectToNumber(_scelte.Get((Object)("UltimoDoc")))) { 
// The value is stored as the typed text, not as the parsed number.
_scelte.Put((Object)("UltimoDoc"),(Object)(_textfield1.getText()));};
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
}
