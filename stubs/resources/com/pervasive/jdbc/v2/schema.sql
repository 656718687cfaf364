-- Schema of the stand-in accounting databases (Pervasive driver stand-in): only the tables and
-- columns that main reads. Text is NOT NULL DEFAULT '' except Annotazioni_1/2; Imponibile_n and
-- iva_n may be NULL. Each company's seed NAME.sql runs after it.

-- Companies: one row per table, key Chiave 'AZ1'..'AZ7' (read by _tryazienda)
CREATE TABLE AnagraficaAzienda1 (
	Chiave TEXT NOT NULL DEFAULT '',
	Ragione_sociale TEXT NOT NULL DEFAULT '');
CREATE TABLE AnagraficaAzienda2 (
	Chiave TEXT NOT NULL DEFAULT '',
	Indirizzo_SedeLegale TEXT NOT NULL DEFAULT '',
	Localita_Sede_Legale TEXT NOT NULL DEFAULT '',
	CAP_Sede_Legale TEXT NOT NULL DEFAULT '',
	Provincia_SedeLegale TEXT NOT NULL DEFAULT '',
	Pref_Tel_Sede_Legale TEXT NOT NULL DEFAULT '',
	Num_tel_Sede_Legale TEXT NOT NULL DEFAULT '');
CREATE TABLE AnagraficaAzienda3 (
	Chiave TEXT NOT NULL DEFAULT '',
	Partita_IVA TEXT NOT NULL DEFAULT '');
CREATE TABLE AnagraficaAzienda4 (
	Chiave TEXT NOT NULL DEFAULT '',
	Numero_Iscriz_CCIAA TEXT NOT NULL DEFAULT '',
	Ufficio_IVA TEXT NOT NULL DEFAULT '');
CREATE TABLE AnagraficaAzienda7 (
	Chiave TEXT NOT NULL DEFAULT '',
	Campo_Libero_1 TEXT NOT NULL DEFAULT '',
	Campo_Libero_11 TEXT NOT NULL DEFAULT '');

-- Customers: names and addresses (_trycliente, _generafattura)
CREATE TABLE ANAGRAFICHECOMUNI (
	Codice_Anagrafica INTEGER NOT NULL,
	Ragione_Sociale TEXT NOT NULL DEFAULT '',
	Indirizzo TEXT NOT NULL DEFAULT '',
	CAP TEXT NOT NULL DEFAULT '',
	Localita TEXT NOT NULL DEFAULT '',
	Provincia TEXT NOT NULL DEFAULT '',
	Nazione TEXT NOT NULL DEFAULT '',
	Partita_IVA TEXT NOT NULL DEFAULT '',
	Codice_Fiscale TEXT NOT NULL DEFAULT '');
-- Customer terms: Libero_1 SDI code, Libero_2 PEC, Libero_8 'I' = declaration of intent
CREATE TABLE CLIENTIFORNITORI (
	Codice_cli_for INTEGER NOT NULL,
	Ind_ClienteFornitore TEXT NOT NULL DEFAULT '',
	Codice_IVA_Esente TEXT NOT NULL DEFAULT '',
	Numero_Autorizzazio TEXT NOT NULL DEFAULT '',
	Data_Autorizzazione INTEGER NOT NULL DEFAULT 0,
	Prot_esenz_IVA TEXT NOT NULL DEFAULT '',
	Libero_1 TEXT NOT NULL DEFAULT '',
	Libero_2 TEXT NOT NULL DEFAULT '',
	Libero_8 TEXT NOT NULL DEFAULT '',
	Codice_IBAN TEXT NOT NULL DEFAULT '',
	Codice_BBAN TEXT NOT NULL DEFAULT '');
-- Countries: internal code and ISO code (blank: the internal code is used)
CREATE TABLE Nazioni (
	Codice TEXT NOT NULL DEFAULT '',
	Codice_ISO TEXT NOT NULL DEFAULT '');
-- VAT codes: Ind_1_modello_IVA11 is EsigibilitaIVA ('I') plus, at 0%, the Natura ('N3')
CREATE TABLE TABELLAIVA (
	Parte_Fissa TEXT NOT NULL DEFAULT '',
	Codice_IVA TEXT NOT NULL DEFAULT '',
	DescrizioneCodiceIVA TEXT NOT NULL DEFAULT '',
	Percentuale_IVA REAL NOT NULL DEFAULT 0,
	Ind_1_modello_IVA11 TEXT NOT NULL DEFAULT '');
CREATE TABLE PAGAMENTITESTATA (
	Codice_Pagamento TEXT NOT NULL DEFAULT '',
	DescrizionePagamento TEXT NOT NULL DEFAULT '',
	N_Rate INTEGER NOT NULL DEFAULT 1);

-- Invoice headers: Data_Fattura yyyyMMdd, Numero_Documento right-aligned in six characters,
-- three VAT summary slots (code '00' with 0 when unused), up to four instalments
-- (Tipo_Scadenza '0'..'9' chooses the payment mode)
CREATE TABLE Fatture (
	Data_Fattura INTEGER NOT NULL,
	Serie_Num_Fattura TEXT NOT NULL DEFAULT '',
	Numero_Documento TEXT NOT NULL DEFAULT '',
	Tipo_Fattura TEXT NOT NULL DEFAULT '',
	Indicatore_Elaborato TEXT NOT NULL DEFAULT '',
	Cod_Cli_For_Destinaz INTEGER NOT NULL,
	Cod_Pagamento TEXT NOT NULL DEFAULT '',
	Cod_Banca TEXT NOT NULL DEFAULT '',
	Cod_Agenzia TEXT NOT NULL DEFAULT '',
	Sconto_1_chiusura INTEGER NOT NULL DEFAULT 0,
	Sconto_2_chiusura INTEGER NOT NULL DEFAULT 0,
	Sconto_Pagamento INTEGER NOT NULL DEFAULT 0,
	Spese_Trasporto REAL NOT NULL DEFAULT 0,
	Spese_Accessorie REAL NOT NULL DEFAULT 0,
	Spese_Incasso REAL NOT NULL DEFAULT 0,
	Cod_IVA_1 TEXT NOT NULL DEFAULT '00',
	Imponibile_1 REAL,
	iva_1 REAL,
	Cod_IVA_2 TEXT NOT NULL DEFAULT '00',
	Imponibile_2 REAL,
	iva_2 REAL,
	Cod_IVA_3 TEXT NOT NULL DEFAULT '00',
	Imponibile_3 REAL,
	iva_3 REAL,
	Totale_Documento REAL NOT NULL DEFAULT 0,
	Data_Scadenza_1 INTEGER NOT NULL DEFAULT 0,
	Importo_Scadenza_1 REAL NOT NULL DEFAULT 0,
	Tipo_Scadenza_1 TEXT NOT NULL DEFAULT '',
	Data_Scadenza_2 INTEGER NOT NULL DEFAULT 0,
	Importo_Scadenza_2 REAL NOT NULL DEFAULT 0,
	Tipo_Scadenza_2 TEXT NOT NULL DEFAULT '',
	Data_Scadenza_3 INTEGER NOT NULL DEFAULT 0,
	Importo_Scadenza_3 REAL NOT NULL DEFAULT 0,
	Tipo_Scadenza_3 TEXT NOT NULL DEFAULT '',
	Data_Scadenza_4 INTEGER NOT NULL DEFAULT 0,
	Importo_Scadenza_4 REAL NOT NULL DEFAULT 0,
	Tipo_Scadenza_4 TEXT NOT NULL DEFAULT '',
	Annotazioni_1 TEXT,
	Annotazioni_2 TEXT);
-- Invoice lines, matched to the header by date, series and number; Codice_Articolo '-D'
-- (description), '-M' (goods) and '-F' (fee) are lines without an article code
CREATE TABLE MovimentiMagazzino (
	Data_Documento INTEGER NOT NULL,
	Serie_Numeraz_Docum TEXT NOT NULL DEFAULT '',
	Numero_Documento TEXT NOT NULL DEFAULT '',
	numero_riga INTEGER NOT NULL,
	Codice_Articolo TEXT NOT NULL DEFAULT '',
	Descrizio_Articolo_1 TEXT NOT NULL DEFAULT '',
	Descrizio_Articolo_2 TEXT NOT NULL DEFAULT '',
	Unita_di_misura TEXT NOT NULL DEFAULT '',
	Qta_movimento REAL NOT NULL DEFAULT 0,
	Prz_unitario_valuta REAL NOT NULL DEFAULT 0,
	Sconto_1_su_articolo REAL NOT NULL DEFAULT 0,
	Sconto_2_su_articolo REAL NOT NULL DEFAULT 0,
	Valore_movimento REAL NOT NULL DEFAULT 0,
	Codice_IVA TEXT NOT NULL DEFAULT '');
