package br.com.ixrelix.myapplication;

import java.io.Serializable;

/**
 * A user of the user spinner of ControleCaixaActivity, which reads the first three characters of
 * the text as the operator code.
 */
public class ControleUsuario implements Serializable {

    private int idusuario;
    private String nome;

    public void setIdusuario(int idusuario) { this.idusuario = idusuario; }
    public void setNome(String nome) { this.nome = nome; }

    @Override
    public String toString() {
        return String.format("%03d", idusuario) + " - " + nome;
    }
}
