/*
 * Shows a ControleCaixa's total, parsed as a double, in the activity's total field as
 * default-locale currency.
 */
package br.com.ixrelix.myapplication.ControleCaixa;

import android.widget.TextView;

import br.com.ixrelix.myapplication.R;

import java.text.NumberFormat;

public class ControleCaixaHelper {

    NumberFormat formato1  = NumberFormat.getCurrencyInstance();
    private final TextView txttotal;
    private ControleCaixa controleCaixa;

    public ControleCaixaHelper(ControleCaixaActivity activity) {
        txttotal = (TextView) activity.findViewById(R.id.txtTotalCAR);
        controleCaixa = new ControleCaixa();
    }

    public void preencheControleCaixa(ControleCaixa controleCaixa) {
        // getTotal must hold numeric text such as "15.0".
        txttotal.setText(formato1.format(Double.parseDouble(controleCaixa.getTotal())));

        this.controleCaixa = controleCaixa;
    }
}
