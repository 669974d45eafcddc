/*
 * Cart item of a pre-sale: quantity, subtotal and running total travel as strings beside code,
 * description and price, and toString shows the line as quantity times price equals subtotal.
 */
package br.com.ixrelix.myapplication.PreVenda;

import java.io.Serializable;

public class PreVendaCar implements Serializable {

    private Long codigo;
    private String descricao;
    private String valor;
    private String qtd;
    private String subtotal;
    /**
     * totalPre is stored and returned but is not part of toString.
     */
    private String totalPre;

    public Long getCodigo() { return codigo; }
    public String getDescricao() { return descricao; }
    public String getValor() { return valor; }
    public String getqtd() { return qtd; }
    public String getSubtotal() { return subtotal; }
    public String getTotalPre() { return totalPre; }

    public void setCodigo(long codigo) { this.codigo = codigo; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
    public void setValor(String valor) { this.valor = valor; }
    public void setqtd(String qtd) { this.qtd = qtd; }
    public void setSubtotal(String subtotal) { this.subtotal = subtotal; }
    public void setTotalPre(String totalPre) { this.totalPre = totalPre; }

    @Override
    public String toString() {
        // Prints the strings as given, so qtd "2", valor "4.50" and subtotal "9.00" show as "...
        // Qtd 2 x R$ 4.50 = R$ 9.00"; no arithmetic happens here.
        return getCodigo() + "  " + getDescricao() + " Qtd " + getqtd() + " x R$ " + getValor() + " = R$ " + getSubtotal();
    }
}
