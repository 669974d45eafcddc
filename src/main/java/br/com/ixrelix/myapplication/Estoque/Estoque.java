/*
 * Carries one product's stock figures as the text the database returned, so no numeric parsing
 * happens here; the stock screen builds these from query rows and shows them through an
 * ArrayAdapter.
 */
package br.com.ixrelix.myapplication.Estoque;

import java.io.Serializable;

public class Estoque implements Serializable{

    private String codproduto;
    private String descricao;
    private String saldo;
    private String saldominimo;
    private String custo;

    public String getCodproduto() {
        return codproduto;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getSaldo() {
        return saldo;
    }

    public String getSaldominimo() {
        return saldominimo;
    }

    public String getCusto() {
        return custo;
    }

    public void setCodproduto(String codproduto) {
        this.codproduto = codproduto;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public void setSaldominimo(String saldominimo) {
        this.saldominimo = saldominimo;
    }

    public void setCusto(String custo) {
        this.custo = custo;
    }

    @Override
    public String toString() {
        // The row text shows code, description, balance and minimum; custo is kept but not shown,
        // and a null field prints as null.
        return getCodproduto() +"  "+getDescricao()+" Saldo = "+ getSaldo()+" Mínimo = " + getSaldominimo();
    }
}
