/*
 * Holds one open payable for the supplier screen as text and renders it as a list row with a
 * reformatted due date.
 */
package br.com.ixrelix.myapplication.Fornecedor;

import java.io.Serializable;

public class FornecedorCAP implements Serializable {
    private String referencia;
    private String vencimento;
    private String valor;
    /**
     * Not shown by toString.
     */
    private String totalCAP;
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
    /**
     * Scratch values rewritten on every toString call.
     */
    private String dia;
    private String mes;
    private String ano;

    public String getTotalCAP() {
        return totalCAP;
    }
    public void setTotalCAP(String totalCAP) {
        this.totalCAP = totalCAP;
    }

    @Override
        public String toString() {
        // Needs vencimento in yyyy-mm-dd order with at least ten characters: (8,10) takes dd,
        // (5,7) takes mm and (0,4) takes yyyy, giving dd/mm/yyyy.
        dia = getVencimento().substring(8,10).trim()+"/";
        mes = getVencimento().substring(5,7).trim()+"/";
        ano = getVencimento().substring(0,4).trim();
        return "Ref. "+getReferencia() +  "-Venc."+dia+mes+ano+" Valor R$ "+ getValor().trim();
    }

}
