/*
 * Serializable bean for one receivable row, filled by setters from a query result and passed
 * between activities as an intent extra. Every field keeps the text the database returned, and
 * toString gives the text the list shows for each row.
 */
package br.com.ixrelix.myapplication.CAR;

import java.io.Serializable;

public class CAR implements Serializable {

    private String referencia;
    private String sacado;
    private String vencimento;
    private String valor;
    private String forma;
    /**
     * Running total of valor up to and including this row, as String.valueOf of a double, read
     * back by CARHelper.
     */
    private String totalCAR;


    @Override
    public String toString() {
        // vencimento must start with yyyy-MM-dd after trimming: characters 8–9 give the day, 5–6
        // the month and 0–3 the year, so it prints as dd/MM/yyyy; a null or shorter value throws.
        return  getReferencia() + "  "  +
                getSacado() +
                " Venc.  " + getVencimento().trim().substring(8,10)+"/"+getVencimento().trim().substring(5,7)+"/"+getVencimento().trim().substring(0,4) +
                " Valor R$ " + getValor() + " Forma " + getForma();
    }

    public String getReferencia() {
        return referencia;
    }

    public String getSacado() {
        return sacado;
    }

    public String getVencimento() {
        return vencimento;
    }

    public String getValor() {
        return valor;
    }

    public String getForma() {
        return forma;
    }


    public String getTotalCAR() {
        return totalCAR;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public void setSacado(String sacado) {
        this.sacado = sacado;
    }

    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public void setForma(String forma) {
        this.forma = forma;
    }

    public void setTotalCAR(String totalCAR) {
        this.totalCAR = totalCAR;
    }
}
