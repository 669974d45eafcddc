/*
 * Binds the customer form's fields and total label to a ClienteActivity and moves data between
 * them and model objects. preencheFormulario writes a chosen Clientes into the fields and keeps
 * it. pegaClientes reads the fields back into that same object. pegaTotal and pegaTotalUltCompra
 * show a row's running total formatted as currency.
 */
package br.com.ixrelix.myapplication.Cliente;

import android.widget.EditText;
import android.widget.TextView;

import br.com.ixrelix.myapplication.R;

import java.text.NumberFormat;

public class ClientesHelper {

    /**
     * Currency format for the device's default locale; it formats the parsed total strings.
     */
    NumberFormat formato1 = NumberFormat.getCurrencyInstance();
    private final EditText campoCodigo;
    private final EditText campoRazao;
    private final EditText campoFantasia;
    private final EditText campoEndereco;
    private final EditText campoTelefone;
    private final EditText campoSite;
    private final EditText CampoEmail;

    private final TextView TotalCC;


    /**
     * Starts as a new Clientes and is replaced by each one passed to preencheFormulario, so
     * pegaClientes writes into the last customer shown.
     */
    private Clientes clientes;

    /**
     * Looks up views by ID, so it needs the activity's layout already set.
     */
    public ClientesHelper(ClienteActivity activity) {

        campoCodigo = (EditText) activity.findViewById(R.id.edtCodigoCliente);
        campoRazao = (EditText) activity.findViewById(R.id.edtRazaoCliente);
        campoFantasia = (EditText) activity.findViewById(R.id.edtFantasiaCliente);
        campoEndereco = (EditText) activity.findViewById(R.id.edtEnderecoCliente);
        campoTelefone = (EditText) activity.findViewById(R.id.edtTelefoneCliente);
        campoSite = (EditText) activity.findViewById(R.id.edtSiteCliente);
        CampoEmail = (EditText) activity.findViewById(R.id.edtEmailCliente);
        TotalCC = (TextView) activity.findViewById(R.id.TotalCC);
        clientes = new Clientes();
    }

    /**
     * Copies the current field text into the held Clientes. The code field is not read back, so
     * the id stays as it was.
     */
    public Clientes pegaClientes() {

        clientes.setRazao(campoRazao.getText().toString());
        clientes.setFantasia(campoFantasia.getText().toString());
        clientes.setEndereco(campoEndereco.getText().toString());
        clientes.setTelefone(campoTelefone.getText().toString());
        clientes.setSite(campoSite.getText().toString());
        clientes.setEmail(CampoEmail.getText().toString());


        return clientes;

    }

    /**
     * getId() is converted with toString, so a null id would throw here.
     */
    public void preencheFormulario(Clientes clientes) {
        campoCodigo.setText(clientes.getId().toString());
        campoRazao.setText(clientes.getRazao());
        campoFantasia.setText(clientes.getFantasia());
        campoEndereco.setText(clientes.getEndereco());
        campoTelefone.setText(clientes.getTelefone());
        campoSite.setText(clientes.getSite());
        CampoEmail.setText(clientes.getEmail());



        this.clientes = clientes;
    }


    public void pegaTotal(ClientesCAR pegaTotal) {

        // The stored total is decimal text such as "30.5", parsed and then rendered with the
        // currency format.
        TotalCC.setText(formato1.format(Double.parseDouble(pegaTotal.getTotalCC())));

    }

    public void pegaTotalUltCompra(ClientesULT pegaTotalUltCompra) {

        TotalCC.setText(formato1.format(Double.parseDouble(pegaTotalUltCompra.getTotalUltCompra())));

    }
}
