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
package b4j.matrixelfat;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

public class main extends javafx.application.Application {

	/**
	 * Runtime context; every catch block below stores its exception here with setLastException
	 * before returning a failure value.
	 */
	public static BA ba = new FxBA("b4j.matrixelfat", "b4j.matrixelfat.main", null);

	/**
	 * Database name appended to the JDBC URL in _tconnessione; a successful first connection also
	 * copies it into _azienda.
	 */
	public static String _nomeodbc;
	/**
	 * Single connection shared by every query in this class.
	 */
	public static anywheresoftware.b4j.objects.SQL _myodbc = null;
	public static boolean _esitobool = false;
	/**
	 * When True, _tryazienda and _trycliente replace identifying values with fixed demo strings
	 * after reading them.
	 */
	public static boolean _flagdemo = false;
	public static String _wa;
	/**
	 * Name used for the retry connection in _tconnessione.
	 */
	public static String _azienda;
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
	 * One cursor per query. Most Try methods close the previous cursor when IsInitialized is true
	 * before reopening it, and read only the first row after one NextRow call.
	 */
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorfatture = null;
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursormovimenti = null;
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursoranagra = null;
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursoriva = null;
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorpagamenti = null;
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorclienti = null;
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorazienda1 = null;
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorazienda2 = null;
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorazienda3 = null;
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorazienda4 = null;
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursorazienda7 = null;
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursornazioni = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _button1 = null;
	/**
	 * Company values filled by _tryazienda from the AZ1, AZ2, AZ3, AZ4 and AZ7 rows.
	 */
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
	 * Customer values filled by _trycliente for the customer of the current invoice row.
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
	 * VAT values filled by _tryiva; _alicodice is the normalised code as an integer.
	 */
	public static int _alicodice = 0;
	public static String _alidescr;
	public static double _aliperc = 0;
	public static String _aliind1chr1;
	public static String _aliind1chr23;
	public static String _nazcodiceiso;
	/**
	 * Payment values filled by _trypagamenti.
	 */
	public static int _pagrate = 0;
	public static String _pagdescr;
	public static anywheresoftware.b4j.objects.DatePickerWrapper _datepicker1 = null;
	public static anywheresoftware.b4j.objects.DatePickerWrapper _datepicker2 = null;
	/**
	 * _textfield7 supplies the series bound used by _trynumfat; _textfield9 and _textfield10 are
	 * the first and last document numbers of the range.
	 */
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield7 = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield9 = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _textfield10 = null;
	public static anywheresoftware.b4j.objects.LabelWrapper _label7 = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _button2 = null;
	/**
	 * Selected indices of these two combos add extra filters to the invoice query in _tryfatture.
	 */
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcgeneradefault = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcgeneradefault2 = null;
	public static anywheresoftware.b4j.objects.TableViewWrapper _tableview1 = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _btnvisuainviate = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _btneliminadoc = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _txtcpvpercivadefault = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxcpvodbc = null;
	public static anywheresoftware.b4j.objects.ComboBoxWrapper _cbxlogs = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _btnazzeralog = null;
	public static b4j.example.dateutils _dateutils = null;

	/**
	 * Calls setColumnResizePolicy through JavaObject, passing the UNCONSTRAINED_RESIZE_POLICY
	 * static field read from the same TableView, so columns keep their own widths instead of being
	 * fitted to the table.
	 */
	public static String _tableview1_setcolumnresizepolicy_unconstrained() throws Exception{
Object _m = null;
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
String _daafat = "";
String _anno2 = "";
String _mese2 = "";
String _giorno2 = "";
_anno = "";
_mese = "";
_giorno = "";
_d = 0L;
_daafat = "";
_anno2 = "";
_mese2 = "";
_giorno2 = "";
// IsNumber guards the parseDouble calls; zero or negative numbers leave the picker unchanged.
if (_textfield10.getText().length()>0 && anywheresoftware.b4a.keywords.Common.IsNumber(_textfield10.getText())) { 
if ((double)(Double.parseDouble(_textfield10.getText()))>Double.parseDouble("0")) { 
_daafat = "";
_daafat = _trynumfat(_textfield10.getText());
// _trynumfat returns an empty string when its query throws, which skips the date update.
if (_daafat!= null && _daafat.length()>0) { 
_d = 0L;
 // invoice date is stored as yyyyMMdd
_anno = _daafat.substring((int) (0),(int) (4));
_mese = _daafat.substring((int) (4),(int) (6));
// Characters 0 to 3 give the year, 4 and 5 the month and the rest the day, each parsed as a number
// for _dateutils._setdate.
_giorno = _daafat.substring((int) (6));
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
String _daafat = "";
String _anno2 = "";
String _mese2 = "";
String _giorno2 = "";
_anno = "";
_mese = "";
_giorno = "";
_d = 0L;
_daafat = "";
_anno2 = "";
_mese2 = "";
_giorno2 = "";
if (_textfield9.getText().length()>0 && anywheresoftware.b4a.keywords.Common.IsNumber(_textfield9.getText())) { 
if ((double)(Double.parseDouble(_textfield9.getText()))>Double.parseDouble("0")) { 
_daafat = "";
_daafat = _trynumfat(_textfield9.getText());
if (_daafat!= null && _daafat.length()>0) { 
_d = 0L;
 // invoice date is stored as yyyyMMdd
_anno = _daafat.substring((int) (0),(int) (4));
_mese = _daafat.substring((int) (4),(int) (6));
_giorno = _daafat.substring((int) (6));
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
try {
_ssqlazienda1 = "Select * from AnagraficaAzienda1 where Chiave = 'AZ1'";
_cursorazienda1 = _myodbc.ExecQuery(_ssqlazienda1);
_cursorazienda1.NextRow();
 } 
       catch (Exception e5) {
			ba.setLastException(e5);
return anywheresoftware.b4a.keywords.Common.False;
 };
try {
_ssqlazienda2 = "Select * from AnagraficaAzienda2 where Chiave = 'AZ2'";
_cursorazienda2 = _myodbc.ExecQuery(_ssqlazienda2);
_cursorazienda2.NextRow();
 } 
       catch (Exception e13) {
			ba.setLastException(e13);
return anywheresoftware.b4a.keywords.Common.False;
 };
try {
_ssqlazienda3 = "Select * from AnagraficaAzienda3 where Chiave = 'AZ3'";
_cursorazienda3 = _myodbc.ExecQuery(_ssqlazienda3);
_cursorazienda3.NextRow();
 } 
       catch (Exception e21) {
			ba.setLastException(e21);
return anywheresoftware.b4a.keywords.Common.False;
 };
try {
_ssqlazienda4 = "Select * from AnagraficaAzienda4 where Chiave = 'AZ4'";
_cursorazienda4 = _myodbc.ExecQuery(_ssqlazienda4);
_cursorazienda4.NextRow();
 } 
       catch (Exception e29) {
			ba.setLastException(e29);
return anywheresoftware.b4a.keywords.Common.False;
 };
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
_az2provinica = _cursorazienda2.GetString("Provincia_SedeLegale");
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
_az2provinica = "DM";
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
try {
_cursoranagra = _myodbc.ExecQuery2(_ssqlanagra,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_codice_cli_for)}));
_cursoranagra.NextRow();
 } 
       catch (Exception e7) {
			ba.setLastException(e7);
return anywheresoftware.b4a.keywords.Common.False;
 };
_ssqlclienti = "Select * from CLIENTIFORNITORI WHERE Codice_cli_for = ? AND Ind_ClienteFornitore = 'C'";
try {
_cursorclienti = _myodbc.ExecQuery2(_ssqlclienti,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_codice_cli_for)}));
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
String _datecap = "";
_s_data_fattura_da = "";
_s_data_fattura_a = "";
_s_numero_fat_da = "";
_s_numero_fat_a = "";
_dateformat = "";
_datecap = "";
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
_datecap = "";
_datecap = _s_numero_fat_da;
// For example, 42 becomes four spaces followed by 42; values of six or more characters are left as
// they are. Because Numero_Documento is compared as text, this padding makes 42 sort below 100.
while (_datecap.length()<6) {
_datecap = " "+_datecap;
 }
;
_s_numero_fat_da = _datecap;
_s_numero_fat_a = _textfield10.getText();
// An empty, non-numeric or "0" end number becomes 999999, so the upper bound covers every
// six-digit number.
if (_textfield10.getText().equals("") || anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_textfield10.getText())) || _textfield10.getText().equals("0")) { 
_s_numero_fat_a = "999999";
 };
_datecap = "";
_datecap = _s_numero_fat_a;
while (_datecap.length()<6) {
_datecap = " "+_datecap;
 }
;
_s_numero_fat_a = _datecap;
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
_cursoriva = _myodbc.ExecQuery2(_ssqliva,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_codiceiva)}));
_cursoriva.NextRow();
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
_cursormovimenti = _myodbc.ExecQuery2(_ssqlmovimenti,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_cursorfatture.GetString("Data_Fattura")),(Object)(_cursorfatture.GetString("Serie_Num_Fattura")),(Object)(_cursorfatture.GetString("Numero_Documento"))}));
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
_cursornazioni = _myodbc.ExecQuery2(_ssqlnazioni,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_codicenazione)}));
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
 * row with that number and a series not above _textfield7's text. Returns "" if the query throws.
 */
public static String  _trynumfat(String _daafat) throws Exception{
while (_daafat.length()<6) {
_daafat = " "+_daafat;
 }
;
try {
_ssqlfatture = "Select Data_Fattura from Fatture where  Numero_Documento = ? AND Serie_Num_Fattura <= ?";
// Reuses _ssqlfatture and _cursorfatture, so afterwards they hold this one-column lookup instead
// of the range query from _tryfatture.
_cursorfatture = _myodbc.ExecQuery2(_ssqlfatture,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daafat),(Object)(_textfield7.getText())}));
_cursorfatture.NextRow();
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
_cursorpagamenti = _myodbc.ExecQuery2(_ssqlpagamenti,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_codicepagamento.trim())}));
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
_cbxlogs.getItems().Add((Object)("Programma"));
_cbxlogs.getItems().Add((Object)("Sistema"));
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
_p.AddNode(_lbl.getObject(),(double) (0),(double) (0),(double) (-1),(double) (-1));
 // stretch the label over the pane's width so the alignment takes effect
_p.FillHorizontally(_lbl.getObject(),(double) (0),(double) (0));
_jo.setObject(_lbl.getObject());
// Without the horizontal fill above, the label would be only as wide as its text and the alignment
// would have no visible effect.
_jo.RunMethod("setAlignment",new Object[]{(Object)(_alignment)});
return (anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper(), (javafx.scene.layout.Pane)(_p.getObject())));
}
}
