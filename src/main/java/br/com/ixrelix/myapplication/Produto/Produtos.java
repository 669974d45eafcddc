/*
 * Product with id, description, stock balance and price kept as text; toString shows balance and
 * price together, e.g. "4  ARROZ Saldo = 10 Valor R$ 22.90".
 */
package br.com.ixrelix.myapplication.Produto;

import java.io.Serializable;

public class Produtos implements Serializable {

    /**
     * id reads back null until setId boxes a primitive long into it.
     */
    private Long id;
    private String descricao;
    private String saldo;
    private String valor;

    public Long getId() { return id; }
    public String getDescricao() { return descricao; }
    public String getSaldo() { return saldo; }
    public String getValor() { return valor; }

    public void setId(long id) { this.id = id; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
    public void setSaldo(String saldo) { this.saldo = saldo; }
    public void setValor(String valor) { this.valor = valor; }

    @Override
    public String toString() {
        return getId() + "  " + getDescricao() + " Saldo = " + getSaldo() + " Valor R$ " + getValor();
    }
}
