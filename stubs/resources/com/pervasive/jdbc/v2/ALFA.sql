-- Stand-in accounting data of company ALFA for the Pervasive driver stand-in (tables in schema.sql):
-- another company with three invoices of December 2026, so that the company switch can be tried.

INSERT INTO AnagraficaAzienda1 (Chiave, Ragione_sociale) VALUES
	('AZ1', 'Alfa Meccanica di Precisione S.r.l.');
INSERT INTO AnagraficaAzienda2 (Chiave, Indirizzo_SedeLegale, Localita_Sede_Legale, CAP_Sede_Legale, Provincia_SedeLegale, Pref_Tel_Sede_Legale, Num_tel_Sede_Legale) VALUES
	('AZ2', 'Via Pietro Micca 21', 'Torino', '10122', 'TO', '011', '5559876');
INSERT INTO AnagraficaAzienda3 (Chiave, Partita_IVA) VALUES
	('AZ3', '11223340016');
INSERT INTO AnagraficaAzienda4 (Chiave, Numero_Iscriz_CCIAA, Ufficio_IVA) VALUES
	('AZ4', '1098765', 'TO');
INSERT INTO AnagraficaAzienda7 (Chiave, Campo_Libero_1, Campo_Libero_11) VALUES
	('AZ7', 'info@alfameccanica.it', 'RF01');

INSERT INTO ANAGRAFICHECOMUNI (Codice_Anagrafica, Ragione_Sociale, Indirizzo, CAP, Localita, Provincia, Nazione, Partita_IVA, Codice_Fiscale) VALUES
	(201, 'Fratelli Conti S.r.l.', 'Corso Francia 120', '10143', 'Torino', 'TO', 'ITA', '10123450016', '10123450016'),
	(202, 'Officine Galli S.p.A.', 'Via Nizza 40', '10126', 'Torino', 'TO', 'ITA', '10987650016', '10987650016');
INSERT INTO CLIENTIFORNITORI (Codice_cli_for, Ind_ClienteFornitore, Codice_IVA_Esente, Numero_Autorizzazio, Data_Autorizzazione, Prot_esenz_IVA, Libero_1, Libero_2, Libero_8, Codice_IBAN, Codice_BBAN) VALUES
	(201, 'C', '', '', 0, '', 'USAL8PV', '', '', 'IT02L1234512345123456789012', ''),
	(202, 'C', '', '', 0, '', '', 'officinegalli@pec.it', '', '', '');
INSERT INTO Nazioni (Codice, Codice_ISO) VALUES
	('ITA', 'IT');
INSERT INTO TABELLAIVA (Parte_Fissa, Codice_IVA, DescrizioneCodiceIVA, Percentuale_IVA, Ind_1_modello_IVA11) VALUES
	('CI', '00', 'Escluso art. 15 DPR 633/72', 0, 'IN1'),
	('CI', '04', 'Aliquota 4%', 4, 'I'),
	('CI', '22', 'Aliquota 22%', 22, 'I');
INSERT INTO PAGAMENTITESTATA (Codice_Pagamento, DescrizionePagamento, N_Rate) VALUES
	('BB60', 'Bonifico bancario 60 gg d.f.', 1),
	('RB2', 'Ri.Ba. 60-90 gg d.f.', 2),
	('RD', 'Rimessa diretta', 1);

-- Invoice 1 of 20261201: TD01, SDI code, bank transfer MP05 to the customer's IBAN
INSERT INTO Fatture (Data_Fattura, Serie_Num_Fattura, Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz, Cod_Pagamento, Cod_Banca, Cod_Agenzia, Sconto_1_chiusura, Sconto_2_chiusura, Sconto_Pagamento, Spese_Trasporto, Spese_Accessorie, Spese_Incasso, Cod_IVA_1, Imponibile_1, iva_1, Cod_IVA_2, Imponibile_2, iva_2, Cod_IVA_3, Imponibile_3, iva_3, Totale_Documento, Data_Scadenza_1, Importo_Scadenza_1, Tipo_Scadenza_1, Annotazioni_1, Annotazioni_2) VALUES
	(20261201, '', '     1', '0', 'S', 201, 'BB60', '', '', 0, 0, 0, 0.0, 0.0, 0.0, '22', 180.0, 39.6, '00', 0.0, 0.0, '00', 0.0, 0.0, 219.6, 20270131, 219.6, '6', NULL, NULL);
INSERT INTO MovimentiMagazzino (Data_Documento, Serie_Numeraz_Docum, Numero_Documento, numero_riga, Codice_Articolo, Descrizio_Articolo_1, Descrizio_Articolo_2, Unita_di_misura, Qta_movimento, Prz_unitario_valuta, Sconto_1_su_articolo, Sconto_2_su_articolo, Valore_movimento, Codice_IVA) VALUES
	(20261201, '', '     1', 1, 'M100', 'Flangia in acciaio DN50', '', 'PZ', 8, 22.5, 0, 0, 180.0, '22');

-- Invoice 2 of 20261207: TD01, PEC address, two VAT codes, Ri.Ba. in two instalments MP12
INSERT INTO Fatture (Data_Fattura, Serie_Num_Fattura, Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz, Cod_Pagamento, Cod_Banca, Cod_Agenzia, Sconto_1_chiusura, Sconto_2_chiusura, Sconto_Pagamento, Spese_Trasporto, Spese_Accessorie, Spese_Incasso, Cod_IVA_1, Imponibile_1, iva_1, Cod_IVA_2, Imponibile_2, iva_2, Cod_IVA_3, Imponibile_3, iva_3, Totale_Documento, Data_Scadenza_1, Importo_Scadenza_1, Tipo_Scadenza_1, Data_Scadenza_2, Importo_Scadenza_2, Tipo_Scadenza_2, Annotazioni_1, Annotazioni_2) VALUES
	(20261207, '', '     2', '0', 'S', 202, 'RB2', '02008', '01000', 0, 0, 0, 0.0, 0.0, 0.0, '22', 240.0, 52.8, '04', 30.0, 1.2, '00', 0.0, 0.0, 324.0, 20270131, 162.0, '1', 20270228, 162.0, '1', NULL, NULL);
INSERT INTO MovimentiMagazzino (Data_Documento, Serie_Numeraz_Docum, Numero_Documento, numero_riga, Codice_Articolo, Descrizio_Articolo_1, Descrizio_Articolo_2, Unita_di_misura, Qta_movimento, Prz_unitario_valuta, Sconto_1_su_articolo, Sconto_2_su_articolo, Valore_movimento, Codice_IVA) VALUES
	(20261207, '', '     2', 1, 'M200', 'Tornitura albero motore', '', 'PZ', 1, 240.0, 0, 0, 240.0, '22'),
	(20261207, '', '     2', 2, 'M210', 'Manuale tecnico stampato', '', 'PZ', 2, 15.0, 0, 0, 30.0, '04');

-- Invoice 3 of 20261214: TD04 credit note, cash MP01
INSERT INTO Fatture (Data_Fattura, Serie_Num_Fattura, Numero_Documento, Tipo_Fattura, Indicatore_Elaborato, Cod_Cli_For_Destinaz, Cod_Pagamento, Cod_Banca, Cod_Agenzia, Sconto_1_chiusura, Sconto_2_chiusura, Sconto_Pagamento, Spese_Trasporto, Spese_Accessorie, Spese_Incasso, Cod_IVA_1, Imponibile_1, iva_1, Cod_IVA_2, Imponibile_2, iva_2, Cod_IVA_3, Imponibile_3, iva_3, Totale_Documento, Data_Scadenza_1, Importo_Scadenza_1, Tipo_Scadenza_1, Annotazioni_1, Annotazioni_2) VALUES
	(20261214, '', '     3', '2', 'S', 201, 'RD', '', '', 0, 0, 0, 0.0, 0.0, 0.0, '22', 22.5, 4.95, '00', 0.0, 0.0, '00', 0.0, 0.0, 27.45, 20261214, 27.45, '3', NULL, NULL);
INSERT INTO MovimentiMagazzino (Data_Documento, Serie_Numeraz_Docum, Numero_Documento, numero_riga, Codice_Articolo, Descrizio_Articolo_1, Descrizio_Articolo_2, Unita_di_misura, Qta_movimento, Prz_unitario_valuta, Sconto_1_su_articolo, Sconto_2_su_articolo, Valore_movimento, Codice_IVA) VALUES
	(20261214, '', '     3', 1, 'M100', 'Reso flangia in acciaio DN50', '', 'PZ', 1, 22.5, 0, 0, 22.5, '22');
