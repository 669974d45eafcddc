/*
 * Writes a CAP's running total into CAPActivity's txtTotalCAP view, parsed as a double and
 * formatted as currency in the default locale. The layout must be set before the constructor looks
 * up the view.
 */
package br.com.ixrelix.myapplication.CAP;

import android.widget.TextView;

import br.com.ixrelix.myapplication.R;

import java.text.NumberFormat;

public class CAPHelper {




    private final TextView txttotalCAP;

    NumberFormat formato1 = NumberFormat.getCurrencyInstance();

    private CAP carrega;

    public CAPHelper(CAPActivity activity)
    {

        txttotalCAP = (TextView) activity.findViewById(R.id.txtTotalCAP);
        carrega = new CAP();

    }

    public void preencheCAP(CAP carrega) {

        txttotalCAP.setText(formato1.format(Double.parseDouble(carrega.getTotalCAP())));
        this.carrega = carrega;

    }




}
