<?xml version="1.0" encoding="UTF-8"?>
<!--
  Shows an electronic invoice (FatturaElettronica, version FPR12) as an HTML page: the two parties,
  the document data, the lines, the VAT summary and the payment terms. The root element is in the
  namespace of the format; its descendants are unqualified, so they are selected without a prefix.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/">
    <xsl:variable name="header" select="/*/FatturaElettronicaHeader"/>
    <html>
      <head>
        <title>Fattura elettronica</title>
        <style type="text/css">
          body { font-family: Arial, Helvetica, sans-serif; font-size: 12px; margin: 16px; color: #222; }
          h1 { font-size: 18px; margin: 0 0 12px 0; }
          h2 { font-size: 13px; margin: 16px 0 6px 0; padding: 3px 6px; background: #dde5ee; }
          .parti { width: 100%; border-collapse: separate; border-spacing: 8px 0; margin: 0 -8px; }
          .parti td { width: 50%; vertical-align: top; border: 1px solid #9aa; padding: 6px 8px; }
          .titolo { font-weight: bold; color: #345; margin-bottom: 4px; }
          .nome { font-size: 14px; font-weight: bold; }
          table { font-size: 12px; }
          table.dati { width: 100%; border-collapse: collapse; }
          table.dati th { background: #eef2f6; border: 1px solid #9aa; padding: 3px 5px; text-align: left; }
          table.dati td { border: 1px solid #bcc; padding: 3px 5px; vertical-align: top; }
          td.num, th.num { text-align: right; }
          .totale { font-size: 14px; font-weight: bold; text-align: right; margin-top: 8px; }
        </style>
      </head>
      <body>
        <xsl:for-each select="/*/FatturaElettronicaBody">
          <xsl:variable name="doc" select="DatiGenerali/DatiGeneraliDocumento"/>
          <h1>
            <xsl:call-template name="tipo-documento">
              <xsl:with-param name="codice" select="$doc/TipoDocumento"/>
            </xsl:call-template>
            <xsl:text> n. </xsl:text>
            <xsl:value-of select="$doc/Numero"/>
            <xsl:text> del </xsl:text>
            <xsl:call-template name="data">
              <xsl:with-param name="iso" select="$doc/Data"/>
            </xsl:call-template>
          </h1>

          <table class="parti">
            <tr>
              <td>
                <div class="titolo">Cedente / prestatore (fornitore)</div>
                <xsl:apply-templates select="$header/CedentePrestatore"/>
              </td>
              <td>
                <div class="titolo">Cessionario / committente (cliente)</div>
                <xsl:apply-templates select="$header/CessionarioCommittente"/>
                <xsl:for-each select="$header/DatiTrasmissione">
                  <div>Codice destinatario: <xsl:value-of select="CodiceDestinatario"/></div>
                  <xsl:if test="PECDestinatario">
                    <div>PEC destinatario: <xsl:value-of select="PECDestinatario"/></div>
                  </xsl:if>
                </xsl:for-each>
              </td>
            </tr>
          </table>

          <h2>Dati del documento</h2>
          <table class="dati">
            <tr>
              <th>Tipo documento</th>
              <th>Numero</th>
              <th>Data</th>
              <th>Divisa</th>
              <th>Progressivo invio</th>
              <th class="num">Importo totale</th>
            </tr>
            <tr>
              <td>
                <xsl:value-of select="$doc/TipoDocumento"/>
                <xsl:text> - </xsl:text>
                <xsl:call-template name="tipo-documento">
                  <xsl:with-param name="codice" select="$doc/TipoDocumento"/>
                </xsl:call-template>
              </td>
              <td><xsl:value-of select="$doc/Numero"/></td>
              <td>
                <xsl:call-template name="data">
                  <xsl:with-param name="iso" select="$doc/Data"/>
                </xsl:call-template>
              </td>
              <td><xsl:value-of select="$doc/Divisa"/></td>
              <td><xsl:value-of select="$header/DatiTrasmissione/ProgressivoInvio"/></td>
              <td class="num"><xsl:value-of select="$doc/ImportoTotaleDocumento"/></td>
            </tr>
          </table>
          <xsl:if test="$doc/ScontoMaggiorazione">
            <div>
              <xsl:text>Sconti / maggiorazioni sul documento: </xsl:text>
              <xsl:apply-templates select="$doc/ScontoMaggiorazione"/>
            </div>
          </xsl:if>
          <xsl:for-each select="$doc/Causale">
            <div>Causale: <xsl:value-of select="."/></div>
          </xsl:for-each>

          <h2>Dettaglio linee</h2>
          <table class="dati">
            <tr>
              <th class="num">N.</th>
              <th>Codice articolo</th>
              <th>Descrizione</th>
              <th class="num">Quantità</th>
              <th>U.M.</th>
              <th class="num">Prezzo unitario</th>
              <th>Sconti</th>
              <th class="num">Prezzo totale</th>
              <th class="num">IVA %</th>
            </tr>
            <xsl:for-each select="DatiBeniServizi/DettaglioLinee">
              <tr>
                <td class="num"><xsl:value-of select="NumeroLinea"/></td>
                <td>
                  <xsl:for-each select="CodiceArticolo">
                    <div><xsl:value-of select="CodiceValore"/></div>
                  </xsl:for-each>
                </td>
                <td>
                  <xsl:if test="TipoCessionePrestazione">
                    <xsl:text>(</xsl:text>
                    <xsl:value-of select="TipoCessionePrestazione"/>
                    <xsl:text>) </xsl:text>
                  </xsl:if>
                  <xsl:value-of select="Descrizione"/>
                </td>
                <td class="num"><xsl:value-of select="Quantita"/></td>
                <td><xsl:value-of select="UnitaMisura"/></td>
                <td class="num"><xsl:value-of select="PrezzoUnitario"/></td>
                <td><xsl:apply-templates select="ScontoMaggiorazione"/></td>
                <td class="num"><xsl:value-of select="PrezzoTotale"/></td>
                <td class="num">
                  <xsl:value-of select="AliquotaIVA"/>
                  <xsl:if test="Natura">
                    <xsl:text> </xsl:text>
                    <xsl:value-of select="Natura"/>
                  </xsl:if>
                </td>
              </tr>
            </xsl:for-each>
          </table>

          <h2>Riepilogo IVA</h2>
          <table class="dati">
            <tr>
              <th class="num">Aliquota IVA</th>
              <th>Natura</th>
              <th class="num">Spese accessorie</th>
              <th class="num">Imponibile</th>
              <th class="num">Imposta</th>
              <th>Esigibilità</th>
              <th>Riferimento normativo</th>
            </tr>
            <xsl:for-each select="DatiBeniServizi/DatiRiepilogo">
              <tr>
                <td class="num"><xsl:value-of select="AliquotaIVA"/></td>
                <td><xsl:value-of select="Natura"/></td>
                <td class="num"><xsl:value-of select="SpeseAccessorie"/></td>
                <td class="num"><xsl:value-of select="ImponibileImporto"/></td>
                <td class="num"><xsl:value-of select="Imposta"/></td>
                <td><xsl:value-of select="EsigibilitaIVA"/></td>
                <td><xsl:value-of select="RiferimentoNormativo"/></td>
              </tr>
            </xsl:for-each>
          </table>
          <div class="totale">
            <xsl:text>Totale documento: </xsl:text>
            <xsl:value-of select="$doc/ImportoTotaleDocumento"/>
            <xsl:text> </xsl:text>
            <xsl:value-of select="$doc/Divisa"/>
          </div>

          <xsl:for-each select="DatiPagamento">
            <h2>
              <xsl:text>Pagamento</xsl:text>
              <xsl:if test="CondizioniPagamento">
                <xsl:text> - </xsl:text>
                <xsl:choose>
                  <xsl:when test="CondizioniPagamento = 'TP01'">a rate (TP01)</xsl:when>
                  <xsl:when test="CondizioniPagamento = 'TP02'">completo (TP02)</xsl:when>
                  <xsl:when test="CondizioniPagamento = 'TP03'">anticipo (TP03)</xsl:when>
                  <xsl:otherwise><xsl:value-of select="CondizioniPagamento"/></xsl:otherwise>
                </xsl:choose>
              </xsl:if>
            </h2>
            <table class="dati">
              <tr>
                <th>Modalità</th>
                <th>Scadenza</th>
                <th class="num">Importo</th>
                <th>IBAN</th>
                <th>ABI</th>
                <th>CAB</th>
              </tr>
              <xsl:for-each select="DettaglioPagamento">
                <tr>
                  <td>
                    <xsl:value-of select="ModalitaPagamento"/>
                    <xsl:text> - </xsl:text>
                    <xsl:call-template name="modalita-pagamento">
                      <xsl:with-param name="codice" select="ModalitaPagamento"/>
                    </xsl:call-template>
                  </td>
                  <td>
                    <xsl:call-template name="data">
                      <xsl:with-param name="iso" select="DataScadenzaPagamento"/>
                    </xsl:call-template>
                  </td>
                  <td class="num"><xsl:value-of select="ImportoPagamento"/></td>
                  <td><xsl:value-of select="IBAN"/></td>
                  <td><xsl:value-of select="ABI"/></td>
                  <td><xsl:value-of select="CAB"/></td>
                </tr>
              </xsl:for-each>
            </table>
          </xsl:for-each>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>

  <!-- A party: name, VAT number, tax code, address, REA registration, tax regime, contacts. -->
  <xsl:template match="CedentePrestatore | CessionarioCommittente">
    <xsl:variable name="anagrafica" select="DatiAnagrafici/Anagrafica"/>
    <div class="nome">
      <xsl:value-of select="$anagrafica/Denominazione"/>
      <xsl:value-of select="$anagrafica/Nome"/>
      <xsl:if test="$anagrafica/Cognome">
        <xsl:text> </xsl:text>
        <xsl:value-of select="$anagrafica/Cognome"/>
      </xsl:if>
    </div>
    <xsl:for-each select="DatiAnagrafici/IdFiscaleIVA">
      <div>Partita IVA: <xsl:value-of select="IdPaese"/><xsl:value-of select="IdCodice"/></div>
    </xsl:for-each>
    <xsl:for-each select="DatiAnagrafici/CodiceFiscale">
      <div>Codice fiscale: <xsl:value-of select="."/></div>
    </xsl:for-each>
    <xsl:for-each select="Sede">
      <div><xsl:value-of select="Indirizzo"/></div>
      <div>
        <xsl:value-of select="CAP"/>
        <xsl:text> </xsl:text>
        <xsl:value-of select="Comune"/>
        <xsl:if test="Provincia">
          <xsl:text> (</xsl:text>
          <xsl:value-of select="Provincia"/>
          <xsl:text>)</xsl:text>
        </xsl:if>
        <xsl:text> - </xsl:text>
        <xsl:value-of select="Nazione"/>
      </div>
    </xsl:for-each>
    <xsl:for-each select="IscrizioneREA">
      <div>
        <xsl:text>REA: </xsl:text>
        <xsl:value-of select="Ufficio"/>
        <xsl:text> </xsl:text>
        <xsl:value-of select="NumeroREA"/>
      </div>
    </xsl:for-each>
    <xsl:for-each select="DatiAnagrafici/RegimeFiscale">
      <div>Regime fiscale: <xsl:value-of select="."/></div>
    </xsl:for-each>
    <xsl:for-each select="Contatti">
      <xsl:if test="Telefono"><div>Telefono: <xsl:value-of select="Telefono"/></div></xsl:if>
      <xsl:if test="Email"><div>E-mail: <xsl:value-of select="Email"/></div></xsl:if>
    </xsl:for-each>
  </xsl:template>

  <!-- A discount (SC) or surcharge (MG) with its percentage. -->
  <xsl:template match="ScontoMaggiorazione">
    <div>
      <xsl:choose>
        <xsl:when test="Tipo = 'SC'">Sconto</xsl:when>
        <xsl:when test="Tipo = 'MG'">Maggiorazione</xsl:when>
        <xsl:otherwise><xsl:value-of select="Tipo"/></xsl:otherwise>
      </xsl:choose>
      <xsl:text> </xsl:text>
      <xsl:value-of select="Percentuale"/>
      <xsl:if test="Percentuale">%</xsl:if>
      <xsl:if test="Importo">
        <xsl:text> </xsl:text>
        <xsl:value-of select="Importo"/>
      </xsl:if>
    </div>
  </xsl:template>

  <!-- yyyy-mm-dd shown as dd-mm-yyyy. -->
  <xsl:template name="data">
    <xsl:param name="iso"/>
    <xsl:if test="string-length($iso) &gt;= 10">
      <xsl:value-of select="concat(substring($iso, 9, 2), '-', substring($iso, 6, 2), '-', substring($iso, 1, 4))"/>
    </xsl:if>
  </xsl:template>

  <xsl:template name="tipo-documento">
    <xsl:param name="codice"/>
    <xsl:choose>
      <xsl:when test="$codice = 'TD01'">Fattura</xsl:when>
      <xsl:when test="$codice = 'TD02'">Acconto/anticipo su fattura</xsl:when>
      <xsl:when test="$codice = 'TD03'">Acconto/anticipo su parcella</xsl:when>
      <xsl:when test="$codice = 'TD04'">Nota di credito</xsl:when>
      <xsl:when test="$codice = 'TD05'">Nota di debito</xsl:when>
      <xsl:when test="$codice = 'TD06'">Parcella</xsl:when>
      <xsl:otherwise>Documento <xsl:value-of select="$codice"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="modalita-pagamento">
    <xsl:param name="codice"/>
    <xsl:choose>
      <xsl:when test="$codice = 'MP01'">contanti</xsl:when>
      <xsl:when test="$codice = 'MP02'">assegno</xsl:when>
      <xsl:when test="$codice = 'MP03'">assegno circolare</xsl:when>
      <xsl:when test="$codice = 'MP05'">bonifico</xsl:when>
      <xsl:when test="$codice = 'MP08'">carta di pagamento</xsl:when>
      <xsl:when test="$codice = 'MP12'">RIBA</xsl:when>
      <xsl:when test="$codice = 'MP19'">SEPA Direct Debit</xsl:when>
      <xsl:otherwise>altro</xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
