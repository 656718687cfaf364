package b4j.matrixelfat;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.AccordionWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.PaginationWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import javafx.application.Application;
import javafx.scene.control.CheckBox;

public class main extends javafx.application.Application {

    public static BA ba = new FxBA("b4j.matrixelfat", "b4j.matrixelfat.main", null);
    public static JFX _fx;
    public static Form _mainform;
    public static boolean _flagvariadainviare;
    public static anywheresoftware.b4a.objects.collections.Map _mapdainviare;
    public static anywheresoftware.b4a.objects.collections.Map _mapinviate;
    public static SQL _myodbc;
    public static boolean _esitobool;
    public static boolean _flagdemo;
    public static anywheresoftware.b4a.randomaccessfile.RandomAccessFile _owa;
    public static anywheresoftware.b4a.randomaccessfile.RandomAccessFile _owj;
    public static anywheresoftware.b4a.randomaccessfile.RandomAccessFile _ows;
    public static String _wa;
    public static String _wj;
    public static String _wversione;
    public static String _wsigla;
    public static String _wpiva;
    public static long _wkey;
    public static String _wpivaii;
    public static String _wpivaiii;
    public static String _wpivaiv;
    public static anywheresoftware.b4a.objects.collections.Map _mapact;
    public static anywheresoftware.b4a.objects.collections.Map _wmap;
    public static String _azienda;
    public static boolean _bloccamask;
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
    public static String _dirdb;
    public static anywheresoftware.b4j.objects.ButtonWrapper _button1;
    public static anywheresoftware.b4j.objects.CheckboxWrapper _chkboxtv;
    public static String _az3partitaiva;
    public static String _az1ragionesociale;
    public static anywheresoftware.b4j.objects.LabelWrapper _label7;
    public static B4XViewWrapper.XUI _xui;
    public static PaginationWrapper _pagination1;
    public static AccordionWrapper _accordionparam1;
    public static ComboBoxWrapper _cbxcpvdefault;
    public static ComboBoxWrapper _cbxcgeneradefault;
    public static ComboBoxWrapper _cbxcgeneradefault2;
    public static ComboBoxWrapper _cbxcpvdefault2;
    public static TextInputControlWrapper.TextFieldWrapper _txtposizionearchivi1;
    public static ComboBoxWrapper _cbxcpvsconti;
    public static ComboBoxWrapper _cbxcpvannotazioni;
    public static ComboBoxWrapper _cbxcpvdescrpagam;
    public static ComboBoxWrapper _cbxcpvtotalimerce;
    public static TextInputControlWrapper.TextFieldWrapper _txtcpvactkey;
    public static ComboBoxWrapper _cbxlogs;
    public static TableViewWrapper _tblvlogs;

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
_flds = new Object[0];
// il Tag della checkbox è l'indice della riga in MapDaInviare
_flds = (Object[])(_mapdainviare.GetValueAt((int)(BA.ObjectToNumber(_chkboxtv.getTag()))));
_cbx.setObject((CheckBox)(_flds[(int)(0)]));
if (_chkboxtv.getChecked()==anywheresoftware.b4a.keywords.Common.False) { 
_flagvariadainviare = anywheresoftware.b4a.keywords.Common.True;};
_cbx.setChecked(_chkboxtv.getChecked());
_flds[(int)(0)] = (Object)(_cbx.getObject());
_mapdainviare.Put(_chkboxtv.getTag(),(Object)(new Object[]{_flds[(int)(0)],_flds[(int)(1)]}));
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
_flds = new Object[0];
_flds = (Object[])(_mapdainviare.GetValueAt(_k));
try {
_cbx.setObject((CheckBox)(_flds[(int)(0)]));
if (_cbx.getChecked()==anywheresoftware.b4a.keywords.Common.True) { 
 } else {
_flagvariadainviare = anywheresoftware.b4a.keywords.Common.True;
if (true) return "";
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
_dirdb = _xui.getDefaultFolder()+"\\data";
try {
_mysqllite.InitializeSQLite(_dirdb,_azienda+".db",anywheresoftware.b4a.keywords.Common.True);
_mysqllite.ExecNonQuery("PRAGMA journal_mode = wal");
_mystr = "CREATE TABLE IF NOT EXISTS Documenti (id INTEGER PRIMARY KEY, data TEXT, sigla TEXT, "+" numero INT, tipo TEXT, progint TEXT, nomefile TEXT, ragsoc TEXT, stato INT, trasmessa INT, ";
_mystr = _mystr+"dataoperativa Text, Importo Double, Commenti String)";
_mysqllite.ExecNonQuery(_mystr);
_mysqllite.ExecNonQuery("CREATE INDEX IF NOT EXISTS \"Index1\" ON \"Documenti\" (\"data\",\"sigla\",\"numero\");");
_mysqllite.ExecNonQuery("CREATE TABLE IF NOT EXISTS ActiveKey (id INTEGER PRIMARY KEY, "+"odbc TEXT, partita TEXT, actkey TEXT, datainst Long)");
_mysqllite.Close();
if (true) return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e14) {
			ba.setLastException(e14);
anywheresoftware.b4a.keywords.Common.Log("Non riesco a creare tabella Documenti");
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
public static String  _creadir() throws Exception{
String _quale = "";
_quale = "";
if (anywheresoftware.b4a.keywords.Common.File.Exists(_txtposizionearchivi1.getText(),"DaInviare")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_txtposizionearchivi1.getText(),"DaInviare");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(_txtposizionearchivi1.getText(),"Inviate")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_txtposizionearchivi1.getText(),"Inviate");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(_txtposizionearchivi1.getText(),"Storico")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_txtposizionearchivi1.getText(),"Storico");};
_quale = "";
_quale = "FoglioStileAssoSoftware.xsl";
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_quale,_txtposizionearchivi1.getText()+"\\Dainviare",_quale);
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_quale,_txtposizionearchivi1.getText()+"\\Inviate",_quale);
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_quale,_txtposizionearchivi1.getText()+"\\Storico",_quale);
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
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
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
public static String  _end_kayak() throws Exception{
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
_mainform.setWindowLeft(_fx.getPrimaryScreen().getMinX()+(_fx.getPrimaryScreen().getMaxX()-_mainform.getWindowWidth())/(double)2);
_mainform.setWindowHeight((_fx.getPrimaryScreen().getMaxY()-_fx.getPrimaryScreen().getMinY())-_fx.getPrimaryScreen().getMaxY()*0.15);
_mainform.setWindowTop(_fx.getPrimaryScreen().getMinY()+(_fx.getPrimaryScreen().getMaxY()-_mainform.getWindowHeight())/(double)2);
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
if (true) return "";
 };
_esitobool = _creadb();
if (_esitobool==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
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
if (true) return "";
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
_cbxcpvdefault.getItems().Add((Object)("Solo Fatture"));
_cbxcpvdefault.getItems().Add((Object)("Solo N.Accredito"));
_cbxcpvdefault.getItems().Add((Object)("Tutti i documenti"));
_cbxcgeneradefault.getItems().Add((Object)("Solo Fatture"));
_cbxcgeneradefault.getItems().Add((Object)("Solo N.Accredito"));
_cbxcgeneradefault.getItems().Add((Object)("Tutti i documenti"));
_cbxcpvdefault2.getItems().Add((Object)("Solo elaborati"));
_cbxcpvdefault2.getItems().Add((Object)("Tutti"));
_cbxcgeneradefault2.getItems().Add((Object)("Solo elaborati"));
_cbxcgeneradefault2.getItems().Add((Object)("Tutti"));
_cbxcpvsconti.getItems().Add((Object)("Sconti per riga"));
_cbxcpvsconti.getItems().Add((Object)("Sconti riepilogati"));
_cbxcpvtotalimerce.getItems().Add((Object)("Si"));
_cbxcpvtotalimerce.getItems().Add((Object)("Solo se diversi"));
_cbxcpvtotalimerce.getItems().Add((Object)("No"));
_cbxcpvdescrpagam.getItems().Add((Object)("No"));
_cbxcpvdescrpagam.getItems().Add((Object)("Si"));
_cbxcpvannotazioni.getItems().Add((Object)("Si"));
_cbxcpvannotazioni.getItems().Add((Object)("No"));
_cbxlogs.getItems().Add((Object)("Operativo"));
_cbxlogs.setSelectedIndex((int)(1));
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
}
