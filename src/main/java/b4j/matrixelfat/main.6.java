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
package b4j.matrixelfat;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import javafx.application.Application;
import javafx.scene.control.MenuItem;

public class main extends Application {

	/**
	 * Process-wide BA context; Sleep and CallSubDelayed in this class go through it, and the
	 * invoice loop is resumed with it.
	 */
	public static BA ba = new FxBA("b4j.matrixelfat", "b4j.matrixelfat.main", null);
	public static JFX _fx;
	public static anywheresoftware.b4j.objects.Form _mainform = null;
	public static anywheresoftware.b4a.objects.collections.Map _scelte = null;
	/**
	 * Index of the page shown before the current change; _pagination1_pagechanged reads it to act
	 * on the page being left and stores the new index only at its end.
	 */
	public static int _actualpagination = 0;
	/**
	 * Read when page 1 is left: while false, _controllamodifiche runs.
	 */
	public static boolean _flagvariadainviare = false;
	/**
	 * Shared result slot: _leggiini returns it, and the invoice loop stores each step's outcome
	 * here before testing it.
	 */
	public static boolean _esitobool = false;
	/**
	 * Name of the selected data-source entry, set by _paramload.
	 */
	public static String _azienda;
	/**
	 * While true, page changes are ignored entirely, including the update of _actualpagination.
	 */
	public static boolean _bloccamask = false;
	/**
	 * Read row by row by the invoice loop, so it must be open and positioned before the first row
	 * when _loopfatture starts.
	 */
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorfatture = null;
	public static anywheresoftware.b4j.objects.MenuItemWrapper.MenuBarWrapper _menubar1 = null;
	public static String _fatannotazioni_1;
	public static String _fatannotazioni_2;
	public static String _fatcondpag;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield1 = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield2 = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield3 = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield9 = null;
	public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
	public static anywheresoftware.b4j.objects.PaginationWrapper _pagination1 = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvdefault = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcgeneradefault = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcgeneradefault2 = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvdefault2 = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtposizionearchivi1 = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvsconti = null;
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
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvnoteintento = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvpercivadefault = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvannotazioni = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvdescrpagam = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvtotalimerce = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvodbc = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxlogs = null;
	public static anywheresoftware.b4j.objects.TableViewWrapper _tblvlogs = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtlogaspassword = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _btnazzeralog = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvodbc2 = null;

// Adds the Pervasive data sources listed in the ini file to both ODBC combo boxes.
public static boolean  _leggiini(String _pvodbcnome) throws Exception{
anywheresoftware.b4a.objects.collections.List _lista = null;
int _i = 0;
String _cravo = "";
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
_cravo = "";
_cravo = BA.ObjectToString(_lista.Get(_i));
if (_cravo.contains("Pervasive")) { 
{
final int step11 = 1;
// Scans the matching line character by character; at each position holding "=" the text before it,
// the key, is added to both combo boxes, e.g. "Shop=..." adds "Shop".
final int limit11 = (int) (_cravo.length()-1);
_y = (int) (0) ;
for (;_y <= limit11 ;_y = _y + step11 ) {
if (_cravo.substring(_y,(int) (_y+1)).contains("=")) { 
_cbxcpvodbc.getItems().Add(_cravo.substring((int) (0),_y));
_cbxcpvodbc2.getItems().Add(_cravo.substring((int) (0),_y));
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
// A false result from the movement step diverts to state 6, which returns without resuming, so the
// customer step never runs for this invoice.
if (!parent._esitobool) { 
this.state = 6;
;}
if (true) break;

case 6:
this.state = 7;
return;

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
this.state = 11;
return;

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
Common.CallSubDelayed(ba,parent._kayak(),parent._end_kayak());
if (true) break;

case 22:
this.state = -1;
;
// Reached only when the cursor has no more rows: pagination and the normal cursor are restored,
// with a final Sleep so the UI updates.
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
// Leaving page 4 writes the settings and then reloads them into the widgets.
if (_actualpagination==4) { 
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
_cbxcpvodbc.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get((Object)("ODBC")))));
_cbxcpvodbc2.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get((Object)("ODBC")))));
// No saved data source: fall back to the one named "ESA"
if (_cbxcpvodbc.getSelectedIndex()==-1) { 
{
final int step5 = 1;
final int limit5 = (int) (_cbxcpvodbc.getItems().getSize()-1);
_pc = (int) (0) ;
for (;_pc <= limit5 ;_pc = _pc + step5 ) {
if ((_cbxcpvodbc.getItems().Get(_pc)).equals((Object)("ESA"))) { 
_cbxcpvodbc.setSelectedIndex(_pc);
_cbxcpvodbc2.setSelectedIndex(_pc);
 };
 }
};
 };
// Reads the name of the entry now selected in the first combo box.
_azienda = BA.ObjectToString(_cbxcpvodbc.getItems().Get(_cbxcpvodbc.getSelectedIndex()));
_cbxcpvdefault.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get((Object)("FiltroTipoDocumenti")))));
_cbxcgeneradefault.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get((Object)("FiltroTipoDocumenti")))));
_cbxcpvdefault2.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get((Object)("FiltroStatoDocumenti")))));
_cbxcgeneradefault2.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get((Object)("FiltroStatoDocumenti")))));
// Text settings are copied as stored, with no checks on their format.
_txtposizionearchivi1.setText(BA.ObjectToString(_scelte.Get((Object)("PosizioneArchivi"))));
_txtcpvnoteintento.setText(BA.ObjectToString(_scelte.Get((Object)("NoteAggiuntiveDicEsenzione"))));
_txtcpvpercivadefault.setText(BA.ObjectToString(_scelte.Get((Object)("PercIvaDefault"))));
_cbxcpvsconti.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get((Object)("TipoGestioneSconti")))));
_cbxcpvannotazioni.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get((Object)("StampaAnnotazioni")))));
_cbxcpvdescrpagam.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get((Object)("StampaDescrPagamento")))));
_cbxcpvtotalimerce.setSelectedIndex((int) (BA.ObjectToNumber(_scelte.Get((Object)("StampaTotaliMerce")))));
_txtcpvesender.setText(BA.ObjectToString(_scelte.Get((Object)("EIndirizzoMittente"))));
_txtcpveuser.setText(BA.ObjectToString(_scelte.Get((Object)("EUser"))));
_txtcpvepwd.setText(BA.ObjectToString(_scelte.Get((Object)("EPassword"))));
_txtcpvesmtp.setText(BA.ObjectToString(_scelte.Get((Object)("ESMTP"))));
_txtcpveport.setText(BA.ObjectToString(_scelte.Get((Object)("EPorta"))));
_txtcpvetitolo.setText(BA.ObjectToString(_scelte.Get((Object)("ETitolo"))));
_txtcpvetestoiniziale.setText(BA.ObjectToString(_scelte.Get((Object)("EPrimaRiga"))));
_txtcpvetestofinale.setText(BA.ObjectToString(_scelte.Get((Object)("EUltimaRiga"))));
_txtcpvedestinatario1.setText(BA.ObjectToString(_scelte.Get((Object)("EDestinatario1"))));
_txtcpvedestinatario2.setText(BA.ObjectToString(_scelte.Get((Object)("EDestinatario2"))));
// Next document number follows the last one saved
if (!Common.IsNumber(BA.ObjectToString(_scelte.Get((Object)("UltimoDoc"))))) { 
_textfield9.setText(BA.NumberToString(1));
 }else {
_textfield9.setText(BA.NumberToString(BA.ObjectToNumber(_scelte.Get((Object)("UltimoDoc")))+1.0));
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
if (!_scelte.ContainsKey((Object)("ODBC"))) { 
_scelte.Put((Object)("ODBC"),(Object)("-1"));
 };
if (!_scelte.ContainsKey((Object)("ActiveKey"))) { 
_scelte.Put((Object)("ActiveKey"),(Object)("DEMO"));
 };
if (!_scelte.ContainsKey((Object)("FiltroTipoDocumenti"))) { 
_scelte.Put((Object)("FiltroTipoDocumenti"),(Object)("0"));
 };
if (!_scelte.ContainsKey((Object)("FiltroStatoDocumenti"))) { 
_scelte.Put((Object)("FiltroStatoDocumenti"),(Object)("0"));
 };
if (!_scelte.ContainsKey((Object)("NoteAggiuntiveDicEsenzione"))) { 
_scelte.Put((Object)("NoteAggiuntiveDicEsenzione"),(Object)(""));
 };
if (!_scelte.ContainsKey((Object)("PercIvaDefault"))) { 
_scelte.Put((Object)("PercIvaDefault"),(Object)("22.00"));
 };
if (!_scelte.ContainsKey((Object)("TipoGestioneSconti"))) { 
_scelte.Put((Object)("TipoGestioneSconti"),(Object)("1"));
 };
if (!_scelte.ContainsKey((Object)("StampaTotaliMerce"))) { 
_scelte.Put((Object)("StampaTotaliMerce"),(Object)("0"));
 };
if (!_scelte.ContainsKey((Object)("StampaAnnotazioni"))) { 
_scelte.Put((Object)("StampaAnnotazioni"),(Object)("1"));
 };
if (!_scelte.ContainsKey((Object)("StampaDescrPagamento"))) { 
_scelte.Put((Object)("StampaDescrPagamento"),(Object)("0"));
 };
if (!_scelte.ContainsKey((Object)("PosizioneArchivi"))) { 
// The archive location defaults to the default folder, and that folder is also shown in its text
// field.
_scelte.Put((Object)("PosizioneArchivi"),(Object)(_xui.getDefaultFolder()));
_txtposizionearchivi1.setText(_xui.getDefaultFolder());
 };
if (!_scelte.ContainsKey((Object)("EIndirizzoMittente"))) { 
_scelte.Put((Object)("EIndirizzoMittente"),(Object)(""));
 };
if (!_scelte.ContainsKey((Object)("EUser"))) { 
_scelte.Put((Object)("EUser"),(Object)(""));
 };
if (!_scelte.ContainsKey((Object)("EPassword"))) { 
_scelte.Put((Object)("EPassword"),(Object)(""));
 };
if (!_scelte.ContainsKey((Object)("ESMTP"))) { 
_scelte.Put((Object)("ESMTP"),(Object)(""));
 };
if (!_scelte.ContainsKey((Object)("EPorta"))) { 
_scelte.Put((Object)("EPorta"),(Object)("0"));
 };
if (!_scelte.ContainsKey((Object)("ETitolo"))) { 
_scelte.Put((Object)("ETitolo"),(Object)("Invio fatture elettroniche"));
 };
if (!_scelte.ContainsKey((Object)("EPrimaRiga"))) { 
_scelte.Put((Object)("EPrimaRiga"),(Object)("In allegato inviamo i seguenti documenti: "));
 };
if (!_scelte.ContainsKey((Object)("EUltimaRiga"))) { 
_scelte.Put((Object)("EUltimaRiga"),(Object)("Distinti saluti"));
 };
if (!_scelte.ContainsKey((Object)("EDestinatario1"))) { 
_scelte.Put((Object)("EDestinatario1"),(Object)(""));
 };
if (!_scelte.ContainsKey((Object)("EDestinatario2"))) { 
_scelte.Put((Object)("EDestinatario2"),(Object)("destinatario@posta.example"));
 };
// "0" here makes _paramload propose 1 as the next document number.
if (!_scelte.ContainsKey((Object)("UltimoDoc"))) { 
_scelte.Put((Object)("UltimoDoc"),(Object)("0"));
 };
 };
return "";
}
}
