/*
 * Holds one payment form and its summed amount as text; toString gives the list line such as
 * "CARTAO Valor R$ 20.00", printing valor exactly as stored.
 */
package br.com.ixrelix.myapplication.ControleCaixa;

import java.io.Serializable;

public class ControleCaixa implements Serializable {

    private String forma;
    private String valor;
    /**
     * total is stored and returned but not used by toString.
     */
    private String total;

    public String getForma() { return forma; }
    public String getValor() { return valor; }
    public String getTotal() { return total; }

    public void setForma(String forma) { this.forma = forma; }
    public void setValor(String valor) { this.valor = valor; }
    public void setTotal(String total) { this.total = total; }

    @Override
    public String toString() {
        return getForma() + " Valor R$ " + getValor();
    }
}
