/*
 * Looks up four views of the pre-sale layout through the activity, copies a chosen product's code,
 * description and price into the form, and shows a total formatted as currency. It must be built
 * after the activity's setContentView, as PreVendaActivity does, or the lookups return null.
 */
package br.com.ixrelix.myapplication.PreVenda;

import android.widget.EditText;
import android.widget.TextView;

import br.com.ixrelix.myapplication.R;

import java.text.NumberFormat;

public class PreVendaHelper {
    private final EditText campoCodigoPro;
    private final EditText campoedtDescricaoPro;
    private final EditText campoedtValorPro;
    private final TextView txtTotalPre;
    private PreVenda venda;
    /**
     * Currency format for the device's default locale, so the symbol and separators follow that
     * locale.
     */
    NumberFormat formato1 = NumberFormat.getCurrencyInstance();
    public PreVendaHelper(PreVendaActivity activity){
        campoCodigoPro = (EditText) activity.findViewById(R.id.edtCodigoPro);
        campoedtDescricaoPro = (EditText) activity.findViewById(R.id.edtDescricaoPro);
        campoedtValorPro = (EditText) activity.findViewById(R.id.edtValorPro);
        txtTotalPre = (TextView) activity.findViewById(R.id.txtTotalPre);
        venda = new PreVenda();
    }
    public void preencheFormulario(PreVenda venda) {
        campoCodigoPro.setText(venda.getCodigo().toString().trim());
        campoedtDescricaoPro.setText(venda.getDescricao().trim());
        campoedtValorPro.setText(venda.getValor());
        this.venda = venda;
    }
    public void preencheTotal(PreVendaCar carrega) {
        // Parses the running-total string, for example "9.5", and shows it in the label as
        // currency.
        txtTotalPre.setText(formato1.format(Double.parseDouble(carrega.getTotalPre())));
    }
}
