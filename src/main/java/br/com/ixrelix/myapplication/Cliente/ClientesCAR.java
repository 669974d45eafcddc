/*
 * Holds one open receivable row for display in a ListView. The DAO fills it, and its toString
 * builds the row text with the due date reformatted as dd/MM/yyyy.
 */
package br.com.ixrelix.myapplication.Cliente;

import java.io.Serializable;

public class ClientesCAR implements Serializable {


    private String referencia;

    private String vencimento;

    private String valor;

    /**
     * Running sum of values up to and including this row, stored as text by ClientesDAO.
     */
    private String totalCC;

    private String dia;
    private String mes;
    private String ano;

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getVencimento() {
        return vencimento;
    }

    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getTotalCC() {
        return totalCC;
    }

    public void setTotalCC(String totalCC) {
        this.totalCC = totalCC;
    }

    @Override
    public String toString() {

        // Expects vencimento to start with yyyy-MM-dd and be at least 10 characters long; a
        // shorter value makes substring throw. The day, month and year are cut out and rejoined in
        // the order dd/MM/yyyy.
        dia = getVencimento().substring(8,10).trim()+"/";
        mes = getVencimento().substring(5,7).trim()+"/";
        ano = getVencimento().substring(0,4).trim();

        return "Ref. " + referencia + " - Venc. " + dia+mes+ano + " Valor R$ " + valor;
    }
}
