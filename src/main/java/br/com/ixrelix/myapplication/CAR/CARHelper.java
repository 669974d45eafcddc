/*
 * Formats a CAR's running total as currency in the device's default locale into the activity's
 * total TextView and keeps that CAR as the last one shown.
 */
package br.com.ixrelix.myapplication.CAR;

import android.widget.TextView;

import br.com.ixrelix.myapplication.R;

import java.text.NumberFormat;

public class CARHelper {

    private final TextView txttotalCAR ;

    private CAR carrega;

    NumberFormat formato1 = NumberFormat.getCurrencyInstance();

    public CARHelper(CARActivity activity) {
        txttotalCAR = (TextView) activity.findViewById(R.id.txtTotalCAR);
        carrega = new CAR();
    }

    public void preencheCAR(CAR carrega) {
        // A null or non-numeric totalCAR throws here, before the view or the field changes.
        txttotalCAR.setText(formato1.format(Double.parseDouble(carrega.getTotalCAR())));
        this.carrega = carrega;
    }


}
