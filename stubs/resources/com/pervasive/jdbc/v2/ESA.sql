-- Stand-in accounting data of company ESA for the Pervasive driver stand-in (tables in schema.sql),
-- with ten invoices of December 2026 covering the branches of _generafattura.

INSERT INTO AnagraficaAzienda1 (Chiave, Ragione_sociale) VALUES
	('AZ1', 'E.S.A. Elettroforniture Sud Adriatico S.r.l.');
INSERT INTO AnagraficaAzienda2 (Chiave, Indirizzo_SedeLegale, Localita_Sede_Legale, CAP_Sede_Legale, Provincia_SedeLegale, Pref_Tel_Sede_Legale, Num_tel_Sede_Legale) VALUES
	('AZ2', 'Via delle Industrie 14', 'Modugno', '70026', 'BA', '080', '5551234');
INSERT INTO AnagraficaAzienda3 (Chiave, Partita_IVA) VALUES
	('AZ3', '06123450725');
INSERT INTO AnagraficaAzienda4 (Chiave, Numero_Iscriz_CCIAA, Ufficio_IVA) VALUES
	('AZ4', '456789', 'BA');
INSERT INTO AnagraficaAzienda7 (Chiave, Campo_Libero_1, Campo_Libero_11) VALUES
	('AZ7', 'amministrazione@esa-elettroforniture.it', 'RF01');

INSERT INTO ANAGRAFICHECOMUNI (Codice_Anagrafica, Ragione_Sociale, Indirizzo, CAP, Localita, Provincia, Nazione, Partita_IVA, Codice_Fiscale) VALUES
	(101, 'Rossi Forniture S.r.l.', 'Via Roma 10', '70121', 'Bari', 'BA', 'ITA', '04987650720', '04987650720'),
	(102, 'Bianchi Impianti S.n.c.', 'Via Garibaldi 5', '76121', 'Barletta', 'BT', 'ITA', '07234560725', '07234560725'),
	(103, 'Verdi Costruzioni S.p.A.', 'Corso Italia 22', '73100', 'Lecce', 'LE', 'ITA', '03876540752', '03876540752'),
	(104, 'Neri Mario', 'Via Dante 3', '70122', 'Bari', 'BA', 'ITA', '', 'NRENMR70A01A662X'),
	(105, 'Gialli Export S.r.l.', 'Via dell''Artigianato 8', '70056', 'Molfetta', 'BA', 'ITA', '08111220722', '08111220722'),
	(106, 'Azzurri Navale S.r.l.', 'Molo San Vito 1', '74123', 'Taranto', 'TA', 'ITA', '07555660732', '07555660732'),
	(107, 'Mueller Elektrotechnik GmbH', 'Lindwurmstrasse 40', '80337', 'Muenchen', 'EE', 'DEU', '123456789', ''),
	(108, 'Schneider Energie AG', 'Bahnhofstrasse 12', '8001', 'Zuerich', 'EE', 'CH', 'CHE123456789', '');
INSERT INTO CLIENTIFORNITORI (Codice_cli_for, Ind_ClienteFornitore, Codice_IVA_Esente, Numero_Autorizzazio, Data_Autorizzazione, Prot_esenz_IVA, Libero_1, Libero_2, Libero_8, Codice_IBAN, Codice_BBAN) VALUES
	(101, 'C', '', '', 0, '', 'M5UXCR1', '', '', 'IT60X0542811101000000123456', ''),
	(102, 'C', '', '', 0, '', '', 'bianchi.impianti@pec.it', '', '', ''),
	(103, 'C', '', '', 0, '', 'fatture@pec.verdicostruzioni.it', '', '', '', ''),
	(104, 'C', '', '', 0, '', '', '', '', '', ''),
	(105, 'C', '08', '12/2026', 20260115, '7', 'KRRH6B9', '', 'I', '', ''),
	(106, 'C', '08', '45', 20260301, '1234', '', 'azzurrinavale@pec.it', '', '', ''),
	(107, 'C', '', '', 0, '', 'XXXXXXX', '', '', 'DE89370400440532013000', ''),
	(108, 'C', '08', '', 0, '', 'XXXXXXX', '', '', '', '');
INSERT INTO Nazioni (Codice, Codice_ISO) VALUES
	('ITA', 'IT'),
	('DEU', 'DE'),
	('CH', '');
INSERT INTO TABELLAIVA (Parte_Fissa, Codice_IVA, DescrizioneCodiceIVA, Percentuale_IVA, Ind_1_modello_IVA11) VALUES
	('CI', '00', 'Escluso art. 15 DPR 633/72', 0, 'IN1'),
	('CI', '04', 'Aliquota 4%', 4, 'I'),
	('CI', '08', 'Non imponibile art. 8 DPR 633/72', 0, 'IN3'),
	('CI', '10', 'Aliquota 10%', 10, 'I'),
	('CI', '22', 'Aliquota 22%', 22, 'I'),
	('CI', '41', 'Non imponibile art. 41 DL 331/93', 0, 'IN3');
INSERT INTO PAGAMENTITESTATA (Codice_Pagamento, DescrizionePagamento, N_Rate) VALUES
	('BB30', 'Bonifico bancario 30 gg d.f.', 1),
	('RB3', 'Ri.Ba. 30-60-90 gg d.f.', 3),
	('RD', 'Rimessa diretta', 1),
	('AS', 'Assegno bancario', 1),
	('BP', 'Bollettino postale', 1),
	('RID', 'Addebito SEPA 30 gg d.f.', 1),
	('GC', 'Giroconto', 1);

-- Invoice 1 of 20261201: TD01 (type '0', F), SDI code of 7 characters, two VAT codes with transport, accessory and collection expenses, bank transfer MP05 to the customer's IBAN (TP02)
INSERT INTO Fatture (Data_Fattura, Serie_Num_Fattura, Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz, Cod_Pagamento, Cod_Banca, Cod_Agenzia, Sconto_1_chiusura, Sconto_2_chiusura, Sconto_Pagamento, Spese_Trasporto, Spese_Accessorie, Spese_Incasso, Cod_IVA_1, Imponibile_1, iva_1, Cod_IVA_2, Imponibile_2, iva_2, Cod_IVA_3, Imponibile_3, iva_3, Totale_Documento, Data_Scadenza_1, Importo_Scadenza_1, Tipo_Scadenza_1, Annotazioni_1, Annotazioni_2) VALUES
	(20261201, '', '     1', '0', 'S', 101, 'BB30', '', '', 0, 0, 0, 20.0, 8.0, 4.0, '22', 324.0, 71.28, '10', 108.0, 10.8, '00', 0.0, 0.0, 514.08, 20261231, 514.08, '6', NULL, NULL);
INSERT INTO MovimentiMagazzino (Data_Documento, Serie_Numeraz_Docum, Numero_Documento, numero_riga, Codice_Articolo, Descrizio_Articolo_1, Descrizio_Articolo_2, Unita_di_misura, Qta_movimento, Prz_unitario_valuta, Sconto_1_su_articolo, Sconto_2_su_articolo, Valore_movimento, Codice_IVA) VALUES
	(20261201, '', '     1', 1, 'ART001', 'Cavo elettrico FG16OR16', 'sez. 3x2,5', 'MT', 100, 3.0, 0, 0, 300.0, '22'),
	(20261201, '', '     1', 2, 'ART002', 'Materiale per ristrutturazione', '', 'PZ', 20, 5.0, 0, 0, 100.0, '10');

-- Invoice 2 of 20261202: TD01 (type '1'), PEC address only, article and closing discounts, Ri.Ba. in three instalments (TP01, MP12) to the bank ABI/CAB of the invoice
INSERT INTO Fatture (Data_Fattura, Serie_Num_Fattura, Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz, Cod_Pagamento, Cod_Banca, Cod_Agenzia, Sconto_1_chiusura, Sconto_2_chiusura, Sconto_Pagamento, Spese_Trasporto, Spese_Accessorie, Spese_Incasso, Cod_IVA_1, Imponibile_1, iva_1, Cod_IVA_2, Imponibile_2, iva_2, Cod_IVA_3, Imponibile_3, iva_3, Totale_Documento, Data_Scadenza_1, Importo_Scadenza_1, Tipo_Scadenza_1, Data_Scadenza_2, Importo_Scadenza_2, Tipo_Scadenza_2, Data_Scadenza_3, Importo_Scadenza_3, Tipo_Scadenza_3, Annotazioni_1, Annotazioni_2) VALUES
	(20261202, '', '     2', '1', 'S', 102, 'RB3', '03069', '04010', 5, 2, 3, 0.0, 0.0, 0.0, '22', 225.14, 49.53, '00', 0.0, 0.0, '00', 0.0, 0.0, 274.67, 20270131, 91.56, '1', 20270228, 91.56, '1', 20270331, 91.55, '1', NULL, NULL);
INSERT INTO MovimentiMagazzino (Data_Documento, Serie_Numeraz_Docum, Numero_Documento, numero_riga, Codice_Articolo, Descrizio_Articolo_1, Descrizio_Articolo_2, Unita_di_misura, Qta_movimento, Prz_unitario_valuta, Sconto_1_su_articolo, Sconto_2_su_articolo, Valore_movimento, Codice_IVA) VALUES
	(20261202, '', '     2', 1, 'ART010', 'Quadro elettrico 12 moduli', '', 'PZ', 2, 80.0, 10, 5, 123.54, '22'),
	(20261202, '', '     2', 2, 'ART011', 'Interruttore magnetotermico', '2P 16A', 'PZ', 10, 12.5, 10, 0, 101.6, '22');

-- Invoice 3 of 20261203: TD01 (type '5'), PEC address in the SDI field, lines '-D', '-M', '-F' and one with a blank VAT code, both annotations, cash MP01
INSERT INTO Fatture (Data_Fattura, Serie_Num_Fattura, Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz, Cod_Pagamento, Cod_Banca, Cod_Agenzia, Sconto_1_chiusura, Sconto_2_chiusura, Sconto_Pagamento, Spese_Trasporto, Spese_Accessorie, Spese_Incasso, Cod_IVA_1, Imponibile_1, iva_1, Cod_IVA_2, Imponibile_2, iva_2, Cod_IVA_3, Imponibile_3, iva_3, Totale_Documento, Data_Scadenza_1, Importo_Scadenza_1, Tipo_Scadenza_1, Annotazioni_1, Annotazioni_2) VALUES
	(20261203, '', '     3', '5', 'S', 103, 'RD', '', '', 0, 0, 0, 0.0, 0.0, 0.0, '22', 275.0, 60.5, '00', 0.0, 0.0, '00', 0.0, 0.0, 335.5, 20261203, 335.5, '3', 'Consegna presso il cantiere di Lecce', 'Rif. ordine n. 45 del 20/11/2026');
INSERT INTO MovimentiMagazzino (Data_Documento, Serie_Numeraz_Docum, Numero_Documento, numero_riga, Codice_Articolo, Descrizio_Articolo_1, Descrizio_Articolo_2, Unita_di_misura, Qta_movimento, Prz_unitario_valuta, Sconto_1_su_articolo, Sconto_2_su_articolo, Valore_movimento, Codice_IVA) VALUES
	(20261203, '', '     3', 1, '-D', 'Rif. DDT n. 120 del 28/11/2026', '', '', 0, 0, 0, 0, 0.0, '22'),
	(20261203, '', '     3', 2, 'ART020', 'Canalina PVC 40x25', '', 'MT', 50, 2.4, 0, 0, 120.0, ''),
	(20261203, '', '     3', 3, '-M', 'Materiale vario di consumo', '', '', 1, 35.0, 0, 0, 35.0, '22'),
	(20261203, '', '     3', 4, '-F', 'Manodopera installazione', '4 ore', 'ORE', 4, 30.0, 0, 0, 120.0, '22');

-- Invoice 4 of 20261204: TD04 (type '2', N) credit note, cheque MP02
INSERT INTO Fatture (Data_Fattura, Serie_Num_Fattura, Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz, Cod_Pagamento, Cod_Banca, Cod_Agenzia, Sconto_1_chiusura, Sconto_2_chiusura, Sconto_Pagamento, Spese_Trasporto, Spese_Accessorie, Spese_Incasso, Cod_IVA_1, Imponibile_1, iva_1, Cod_IVA_2, Imponibile_2, iva_2, Cod_IVA_3, Imponibile_3, iva_3, Totale_Documento, Data_Scadenza_1, Importo_Scadenza_1, Tipo_Scadenza_1, Annotazioni_1, Annotazioni_2) VALUES
	(20261204, '', '     4', '2', 'S', 101, 'AS', '', '', 0, 0, 0, 0.0, 0.0, 0.0, '22', 30.0, 6.6, '00', 0.0, 0.0, '00', 0.0, 0.0, 36.6, 20261204, 36.6, '8', NULL, NULL);
INSERT INTO MovimentiMagazzino (Data_Documento, Serie_Numeraz_Docum, Numero_Documento, numero_riga, Codice_Articolo, Descrizio_Articolo_1, Descrizio_Articolo_2, Unita_di_misura, Qta_movimento, Prz_unitario_valuta, Sconto_1_su_articolo, Sconto_2_su_articolo, Valore_movimento, Codice_IVA) VALUES
	(20261204, '', '     4', 1, 'ART001', 'Reso cavo elettrico FG16OR16', 'sez. 3x2,5', 'MT', 10, 3.0, 0, 0, 30.0, '22');

-- Invoice 5 of 20261207: type '3' (no TipoDocumento, prefix A), postal slip MP07
INSERT INTO Fatture (Data_Fattura, Serie_Num_Fattura, Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz, Cod_Pagamento, Cod_Banca, Cod_Agenzia, Sconto_1_chiusura, Sconto_2_chiusura, Sconto_Pagamento, Spese_Trasporto, Spese_Accessorie, Spese_Incasso, Cod_IVA_1, Imponibile_1, iva_1, Cod_IVA_2, Imponibile_2, iva_2, Cod_IVA_3, Imponibile_3, iva_3, Totale_Documento, Data_Scadenza_1, Importo_Scadenza_1, Tipo_Scadenza_1, Annotazioni_1, Annotazioni_2) VALUES
	(20261207, '', '     5', '3', 'S', 102, 'BP', '', '', 0, 0, 0, 0.0, 0.0, 0.0, '22', 150.0, 33.0, '00', 0.0, 0.0, '00', 0.0, 0.0, 183.0, 20261231, 183.0, '2', NULL, NULL);
INSERT INTO MovimentiMagazzino (Data_Documento, Serie_Numeraz_Docum, Numero_Documento, numero_riga, Codice_Articolo, Descrizio_Articolo_1, Descrizio_Articolo_2, Unita_di_misura, Qta_movimento, Prz_unitario_valuta, Sconto_1_su_articolo, Sconto_2_su_articolo, Valore_movimento, Codice_IVA) VALUES
	(20261207, '', '     5', 1, 'ART030', 'Servizio di assistenza tecnica', 'dicembre 2026', '', 1, 150.0, 0, 0, 150.0, '22');

-- Invoice 6 of 20261209: customer with neither SDI code nor PEC: the document is discarded
INSERT INTO Fatture (Data_Fattura, Serie_Num_Fattura, Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz, Cod_Pagamento, Cod_Banca, Cod_Agenzia, Sconto_1_chiusura, Sconto_2_chiusura, Sconto_Pagamento, Spese_Trasporto, Spese_Accessorie, Spese_Incasso, Cod_IVA_1, Imponibile_1, iva_1, Cod_IVA_2, Imponibile_2, iva_2, Cod_IVA_3, Imponibile_3, iva_3, Totale_Documento, Data_Scadenza_1, Importo_Scadenza_1, Tipo_Scadenza_1, Annotazioni_1, Annotazioni_2) VALUES
	(20261209, '', '     6', '0', 'S', 104, 'RD', '', '', 0, 0, 0, 0.0, 0.0, 0.0, '22', 15.0, 3.3, '00', 0.0, 0.0, '00', 0.0, 0.0, 18.3, 20261209, 18.3, '4', NULL, NULL);
INSERT INTO MovimentiMagazzino (Data_Documento, Serie_Numeraz_Docum, Numero_Documento, numero_riga, Codice_Articolo, Descrizio_Articolo_1, Descrizio_Articolo_2, Unita_di_misura, Qta_movimento, Prz_unitario_valuta, Sconto_1_su_articolo, Sconto_2_su_articolo, Valore_movimento, Codice_IVA) VALUES
	(20261209, '', '     6', 1, 'ART001', 'Cavo elettrico FG16OR16', 'sez. 3x2,5', 'MT', 5, 3.0, 0, 0, 15.0, '22');

-- Invoice 7 of 20261210: exempt customer, declaration of intent (Libero_8 'I'), '-D' line taking the exemption code, SEPA debit MP09
INSERT INTO Fatture (Data_Fattura, Serie_Num_Fattura, Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz, Cod_Pagamento, Cod_Banca, Cod_Agenzia, Sconto_1_chiusura, Sconto_2_chiusura, Sconto_Pagamento, Spese_Trasporto, Spese_Accessorie, Spese_Incasso, Cod_IVA_1, Imponibile_1, iva_1, Cod_IVA_2, Imponibile_2, iva_2, Cod_IVA_3, Imponibile_3, iva_3, Totale_Documento, Data_Scadenza_1, Importo_Scadenza_1, Tipo_Scadenza_1, Annotazioni_1, Annotazioni_2) VALUES
	(20261210, '', '     7', '0', 'S', 105, 'RID', '', '', 0, 0, 0, 0.0, 0.0, 0.0, '08', 420.0, 0.0, '00', 0.0, 0.0, '00', 0.0, 0.0, 420.0, 20270110, 420.0, '9', NULL, NULL);
INSERT INTO MovimentiMagazzino (Data_Documento, Serie_Numeraz_Docum, Numero_Documento, numero_riga, Codice_Articolo, Descrizio_Articolo_1, Descrizio_Articolo_2, Unita_di_misura, Qta_movimento, Prz_unitario_valuta, Sconto_1_su_articolo, Sconto_2_su_articolo, Valore_movimento, Codice_IVA) VALUES
	(20261210, '', '     7', 1, 'ART040', 'Motore trifase 4 kW', '', 'PZ', 1, 420.0, 0, 0, 420.0, '08'),
	(20261210, '', '     7', 2, '-D', 'Merce destinata all''esportazione', '', '', 0, 0, 0, 0, 0.0, '08');

-- Invoice 8 of 20261211: exempt customer, authorization with protocol (other wording), transfer between accounts MP15
INSERT INTO Fatture (Data_Fattura, Serie_Num_Fattura, Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz, Cod_Pagamento, Cod_Banca, Cod_Agenzia, Sconto_1_chiusura, Sconto_2_chiusura, Sconto_Pagamento, Spese_Trasporto, Spese_Accessorie, Spese_Incasso, Cod_IVA_1, Imponibile_1, iva_1, Cod_IVA_2, Imponibile_2, iva_2, Cod_IVA_3, Imponibile_3, iva_3, Totale_Documento, Data_Scadenza_1, Importo_Scadenza_1, Tipo_Scadenza_1, Annotazioni_1, Annotazioni_2) VALUES
	(20261211, '', '     8', '0', 'S', 106, 'GC', '', '', 0, 0, 0, 0.0, 0.0, 0.0, '08', 360.0, 0.0, '00', 0.0, 0.0, '00', 0.0, 0.0, 360.0, 20261231, 360.0, '5', NULL, NULL);
INSERT INTO MovimentiMagazzino (Data_Documento, Serie_Numeraz_Docum, Numero_Documento, numero_riga, Codice_Articolo, Descrizio_Articolo_1, Descrizio_Articolo_2, Unita_di_misura, Qta_movimento, Prz_unitario_valuta, Sconto_1_su_articolo, Sconto_2_su_articolo, Valore_movimento, Codice_IVA) VALUES
	(20261211, '', '     8', 1, 'ART041', 'Pompa centrifuga', '', 'PZ', 2, 180.0, 0, 0, 360.0, '08');

-- Invoice 9 of 20261214: foreign customer whose country has a Codice_ISO (DEU -> DE), intra-EU non-taxable, bank transfer MP05 to the customer's IBAN
INSERT INTO Fatture (Data_Fattura, Serie_Num_Fattura, Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz, Cod_Pagamento, Cod_Banca, Cod_Agenzia, Sconto_1_chiusura, Sconto_2_chiusura, Sconto_Pagamento, Spese_Trasporto, Spese_Accessorie, Spese_Incasso, Cod_IVA_1, Imponibile_1, iva_1, Cod_IVA_2, Imponibile_2, iva_2, Cod_IVA_3, Imponibile_3, iva_3, Totale_Documento, Data_Scadenza_1, Importo_Scadenza_1, Tipo_Scadenza_1, Annotazioni_1, Annotazioni_2) VALUES
	(20261214, '', '     9', '0', 'S', 107, 'BB30', '', '', 0, 0, 0, 0.0, 0.0, 0.0, '41', 750.0, 0.0, '00', 0.0, 0.0, '00', 0.0, 0.0, 750.0, 20270113, 750.0, '6', NULL, NULL);
INSERT INTO MovimentiMagazzino (Data_Documento, Serie_Numeraz_Docum, Numero_Documento, numero_riga, Codice_Articolo, Descrizio_Articolo_1, Descrizio_Articolo_2, Unita_di_misura, Qta_movimento, Prz_unitario_valuta, Sconto_1_su_articolo, Sconto_2_su_articolo, Valore_movimento, Codice_IVA) VALUES
	(20261214, '', '     9', 1, 'ART050', 'Inverter 5 kW', '', 'PZ', 3, 250.0, 0, 0, 750.0, '41');

-- Invoice 10 of 20261215: foreign customer whose country has a blank Codice_ISO (CH used as is), export, Ri.Ba. in three instalments MP12
INSERT INTO Fatture (Data_Fattura, Serie_Num_Fattura, Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz, Cod_Pagamento, Cod_Banca, Cod_Agenzia, Sconto_1_chiusura, Sconto_2_chiusura, Sconto_Pagamento, Spese_Trasporto, Spese_Accessorie, Spese_Incasso, Cod_IVA_1, Imponibile_1, iva_1, Cod_IVA_2, Imponibile_2, iva_2, Cod_IVA_3, Imponibile_3, iva_3, Totale_Documento, Data_Scadenza_1, Importo_Scadenza_1, Tipo_Scadenza_1, Data_Scadenza_2, Importo_Scadenza_2, Tipo_Scadenza_2, Data_Scadenza_3, Importo_Scadenza_3, Tipo_Scadenza_3, Annotazioni_1, Annotazioni_2) VALUES
	(20261215, '', '    10', '0', 'S', 108, 'RB3', '03069', '04010', 0, 0, 0, 0.0, 0.0, 0.0, '08', 310.0, 0.0, '00', 0.0, 0.0, '00', 0.0, 0.0, 310.0, 20270131, 103.33, '0', 20270228, 103.33, '0', 20270331, 103.34, '0', NULL, NULL);
INSERT INTO MovimentiMagazzino (Data_Documento, Serie_Numeraz_Docum, Numero_Documento, numero_riga, Codice_Articolo, Descrizio_Articolo_1, Descrizio_Articolo_2, Unita_di_misura, Qta_movimento, Prz_unitario_valuta, Sconto_1_su_articolo, Sconto_2_su_articolo, Valore_movimento, Codice_IVA) VALUES
	(20261215, '', '    10', 1, 'ART051', 'Trasformatore 2 kVA', '', 'PZ', 1, 310.0, 0, 0, 310.0, '08');
