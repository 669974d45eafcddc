/*
 * Holds one client record as text fields plus a numeric id, and is serializable; toString gives
 * the line the client search list shows, e.g. "8  ANA PEREIRA - ANA MODAS".
 */
package br.com.ixrelix.myapplication.Cliente;

import java.io.Serializable;

public class Clientes implements Serializable {

    /**
     * id is a boxed Long that reads back null until setId is called; setId takes a primitive long
     * and boxes it.
     */
    private Long id;
    private String razao;
    private String fantasia;
    private String endereco;
    private String numero;
    private String complemento;
    private String telefone;
    private String site;
    private String email;

    public Long getId() { return id; }
    public String getRazao() { return razao; }
    public String getFantasia() { return fantasia; }
    public String getEndereco() { return endereco; }
    public String getNumero() { return numero; }
    public String getComplemento() { return complemento; }
    public String getTelefone() { return telefone; }
    public String getSite() { return site; }
    public String getEmail() { return email; }

    public void setId(long id) { this.id = id; }
    public void setRazao(String razao) { this.razao = razao; }
    public void setFantasia(String fantasia) { this.fantasia = fantasia; }
    public void setEndereco(String endereco) { this.endereco = endereco; }
    public void setTelefone(String telefone) { this.telefone = telefone; }
    public void setSite(String site) { this.site = site; }
    public void setEmail(String email) { this.email = email; }

    @Override
    public String toString() {
        // Joins id, razao and fantasia with two spaces and " - "; unset fields print as "null", so
        // a client with only id 8 set gives "8  null - null".
        return getId() + "  " + getRazao() + " - " + getFantasia();
    }
}
