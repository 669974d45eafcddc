/*
 * Holds one recent purchase row as strings: document number, date, value and running total.
 * toString rearranges the date text from year-month-day positions into day/month/year for display.
 */
package br.com.ixrelix.myapplication.Fornecedor;

import java.io.Serializable;

public class FornecedoresULT implements Serializable {
    private String pedido_ult;
    private String valor_ult;
    private String data_ult;
    private String dia;
    private String mes;
    private String ano;
    private String totalUltCompra;

    public String getPedido_ult() {
        return pedido_ult;
    }

    public void setPedido_ult(String pedido_ult) {
        this.pedido_ult = pedido_ult;
    }

    public String getValor_ult() {
        return valor_ult;
    }

    public void setValor_ult(String valor_ult) {
        this.valor_ult = valor_ult;
    }

    public String getData_ult() {
        return data_ult;
    }

    public void setData_ult(String data_ult) {
        this.data_ult = data_ult;
    }

    public String getTotalUltCompra() {
        return totalUltCompra;
    }

    public void setTotalUltCompra(String totalUltCompra) {
        this.totalUltCompra = totalUltCompra;
    }


    @Override
    public String toString() {
        // Needs data_ult to be at least ten characters long: the day comes from positions 8–9, the
        // month from 5–6 and the year from 0–3, and shorter text throws
        // StringIndexOutOfBoundsException. The dia, mes and ano fields are overwritten on every
        // call.
        dia = getData_ult().substring(8,10).trim()+"/";
        mes = getData_ult().substring(5,7).trim()+"/";
        ano = getData_ult().substring(0,4).trim();
        return "Nr. Doc. "+getPedido_ult()+" - Data "+dia+mes+ ano + " Valor R$ "+getValor_ult();
    }
}
