/*
 * Pre-sale product line with code, description and unit price kept as text; toString yields e.g.
 * "5  CAFE Valor R$ 4.50", printing valor unformatted.
 */
package br.com.ixrelix.myapplication.PreVenda;

import java.io.Serializable;

public class PreVenda implements Serializable {

    /**
     * codigo reads back null until setCodigo boxes a primitive long into it.
     */
    private Long codigo;
    private String descricao;
    private String valor;

    public Long getCodigo() { return codigo; }
    public String getDescricao() { return descricao; }
    public String getValor() { return valor; }

    public void setCodigo(long codigo) { this.codigo = codigo; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
    public void setValor(String valor) { this.valor = valor; }

    @Override
    public String toString() {
        return getCodigo() + "  " + getDescricao() + " Valor R$ " + getValor();
    }
}
