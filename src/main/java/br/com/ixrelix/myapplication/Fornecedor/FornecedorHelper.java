/*
 * Binds the supplier form's EditText fields and total label in FornecedorActivity, and copies
 * values between those views and a Fornecedor object. preencheFornecedor fills the form and keeps
 * the object it is given, so a later pegaFornecedores writes the edited text back into that same
 * object with its id intact; without a prior fill it writes into a fresh Fornecedor. The two total
 * methods parse a numeric string and show it as currency in one shared label.
 */
package br.com.ixrelix.myapplication.Fornecedor;

import android.widget.EditText;
import android.widget.TextView;

import br.com.ixrelix.myapplication.R;

import java.text.NumberFormat;

public class FornecedorHelper {

    /**
     * Currency format for the device's default locale, used for both totals.
     */
    NumberFormat formato1 = NumberFormat.getCurrencyInstance();
    private final EditText campoCodigo;
    private final EditText campoRazao;
    private final EditText campoFantasia;
    private final EditText campoEndereco;
    private final EditText campoTelefone;
    private final EditText campoSite;
    private final EditText CampoEmail;
    private final TextView TotalCAP;
    private Fornecedor fornecedor;


    public FornecedorHelper(FornecedorActivity activity){

    campoCodigo = (EditText) activity.findViewById(R.id.edtCodigoFornecedor);
    campoRazao = (EditText) activity.findViewById(R.id.edtRazaoFornecedor);
    campoFantasia = (EditText) activity.findViewById(R.id.edtFantaziaFornecedor);
    campoEndereco = (EditText) activity.findViewById(R.id.edtEnderecoFornecedor);
    campoTelefone = (EditText) activity.findViewById(R.id.edtTelefoneFornecedor);
    campoSite = (EditText) activity.findViewById(R.id.edtSiteFornecedor);
    CampoEmail = (EditText) activity.findViewById(R.id.edtEmailFornecedor);
    TotalCAP = (TextView) activity.findViewById(R.id.TotalCAP);
    fornecedor = new Fornecedor();

    }
// ------------------ Pega Fornecedores dos campos de Text ----------------------
    public Fornecedor pegaFornecedores(){

        fornecedor.setRazao(campoRazao.getText().toString());
        fornecedor.setFantasia(campoFantasia.getText().toString());
        fornecedor.setEndereco(campoEndereco.getText().toString());
        fornecedor.setTelefone(campoTelefone.getText().toString());
        fornecedor.setSite(campoSite.getText().toString());
        fornecedor.setEmail(CampoEmail.getText().toString());
    return fornecedor;}
    // ------------------ PREENCHE Fornecedores do campos de Text ----------------------
    public void preencheFornecedor(Fornecedor fornecedor){
        // Requires a non-null id, because toString is called on it.
        campoCodigo.setText(fornecedor.getId().toString());
        campoRazao.setText(fornecedor.getRazao());
        campoFantasia.setText(fornecedor.getFantasia());
        campoEndereco.setText(fornecedor.getEndereco());
        campoTelefone.setText(fornecedor.getTelefone());
        campoSite.setText(fornecedor.getSite());
        CampoEmail.setText(fornecedor.getEmail());
        // Kept so that pegaFornecedores updates this object instead of the one made in the
        // constructor.
        this.fornecedor = fornecedor;
    }
    public void pegaTotal(FornecedorCAP pegaTotal){
        // getTotalCAP must hold parseable text, e.g. "20.0", which is then shown as currency; this
        // method and pegaTotalUltCompra write the same TotalCAP view, so the last call decides
        // what is shown.
        TotalCAP.setText(formato1.format(Double.parseDouble(pegaTotal.getTotalCAP())));
    }
    public void pegaTotalUltCompra(FornecedoresULT pegaTotalUltCompra){
        TotalCAP.setText(formato1.format(Double.parseDouble(pegaTotalUltCompra.getTotalUltCompra())));
    }
}
