package br.com.ixrelix.myapplication;

import java.io.Serializable;

/**
 * A company of the company spinner of ControleCaixaActivity, which reads the first four characters
 * of the text as the company code.
 */
public class ControleEmpresa implements Serializable {

    private int idempresa;
    private String razao;

    public void setIdempresa(int idempresa) { this.idempresa = idempresa; }
    public void setRazao(String razao) { this.razao = razao; }

    @Override
    public String toString() {
        return String.format("%04d", idempresa) + " - " + razao;
    }
}
