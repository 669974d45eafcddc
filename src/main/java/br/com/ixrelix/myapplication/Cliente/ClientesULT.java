/*
 * Holds a customer's last purchase (order number, amount, date text and total) as strings. It is
 * serializable so it can travel in an Intent, and it prints as one summary line with the date
 * reordered.
 */
package br.com.ixrelix.myapplication.Cliente;

import java.io.Serializable;

public class ClientesULT implements Serializable{

    private  String pedido_ult;
    private  String valor_ult;
    private  String data_ult;
    private  String totalUltCompra;
    private String mes="";
    private String dia = "";
    private String ano = "";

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

    /**
     * Slices data_ult by position: characters 8–9 become the day, 5–6 the month and 0–3 the year,
     * so yyyy-MM-dd text prints as dd/MM/yyyy. The value needs at least ten characters, and each
     * call overwrites dia, mes and ano.
     */
    @Override
    public String toString() {

        dia = this.getData_ult().substring(8,10).trim() + "/";
        mes = this.getData_ult().substring(5,7).trim() + "/";
        ano = this.getData_ult().substring(0,4).trim();
        return "Nr. Venda " + this.getPedido_ult() + " - Data "  + dia + mes+ ano + " Valor R$ " + this.getValor_ult() ;

    }
}
