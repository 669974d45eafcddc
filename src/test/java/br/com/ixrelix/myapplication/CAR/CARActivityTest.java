package br.com.ixrelix.myapplication.CAR;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.ixrelix.myapplication.BancoDeTeste;
import br.com.ixrelix.myapplication.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CARActivityTest {

    @Test
    public void recebimentosDeHojeEDaSemanaComOTotal() throws Exception {
        LocalDate hoje = LocalDate.now();
        CARActivity tela = BancoDeTeste.abre(CARActivity.class, BancoDeTeste.novo(
                "insert into nc_receber (referencia, nomesacado, vencimento, valor, lancamento) values ('R1', 'ANA', '" + hoje + "', 1234.50, 'CARTAO')",
                "insert into nc_receber (referencia, nomesacado, vencimento, valor, lancamento) values ('R2', 'ANA', '" + hoje.plusDays(7) + "', 10.00, 'CARTAO')",
                "insert into nc_receber (referencia, nomesacado, vencimento, valor, lancamento) values ('R3', 'ANA', '" + hoje + "', 5.00, 'DESCONTO')"));
        ListView lista = tela.findViewById(R.id.ListaCAR);
        TextView total = tela.findViewById(R.id.txtTotalCAR);

        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("R1  ANA Venc.  " + hoje.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " Valor R$ 1234.50 Forma CARTAO",
                lista.getAdapter().getItem(0).toString());
        assertEquals("R$\u00a01.234,50", total.getText().toString());

        ((Spinner) tela.findViewById(R.id.spnPeriodo2)).setSelection(1);
        tela.findViewById(R.id.btnCAR).performClick();
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("R$\u00a01.244,50", total.getText().toString());

        tela = BancoDeTeste.abre(CARActivity.class, BancoDeTeste.novo());
        assertEquals(View.INVISIBLE, tela.findViewById(R.id.ListaCAR).getVisibility());
        assertEquals("R$ 0,00", ((TextView) tela.findViewById(R.id.txtTotalCAR)).getText().toString());
    }
}
