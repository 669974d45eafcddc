/*
 * Checks the receivables screen on rows seeded into nc_receber: it opens on today's dues, widens
 * to the week, then to a custom range, and the list and currency total must follow each step. The
 * DESCONTO row never shows. A second database with no rows checks the empty state.
 */
package br.com.ixrelix.myapplication.CAR;

import static br.com.ixrelix.myapplication.BancoDeTeste.texto;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.ixrelix.myapplication.BancoDeTeste;
import br.com.ixrelix.myapplication.CAP.CAPActivityTest;
import br.com.ixrelix.myapplication.Conexao;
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
        // Reuses the CAP test's month six months away, so R4 falls outside both today and the
        // week.
        LocalDate outroMes = CAPActivityTest.OUTRO_MES;
        // R1 is due today, R2 seven days ahead, R3 is a discount due today, R4 lies in the far
        // month.
        Conexao conexao = BancoDeTeste.novo(
                "insert into nc_receber (referencia, nomesacado, vencimento, valor, lancamento) values ('R1', 'ANA', '" + hoje + "', 1234.50, 'CARTAO')",
                "insert into nc_receber (referencia, nomesacado, vencimento, valor, lancamento) values ('R2', 'ANA', '" + hoje.plusDays(7) + "', 10.00, 'CARTAO')",
                "insert into nc_receber (referencia, nomesacado, vencimento, valor, lancamento) values ('R3', 'ANA', '" + hoje + "', 5.00, 'DESCONTO')",
                "insert into nc_receber (referencia, nomesacado, vencimento, valor, lancamento) values ('R4', 'ANA', '" + outroMes + "', 7.00, 'CARTAO')");
        CARActivity tela = BancoDeTeste.abre(CARActivity.class, conexao);
        ListView lista = tela.findViewById(R.id.ListaCAR);
        TextView total = tela.findViewById(R.id.txtTotalCAR);

        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("R1  ANA Venc.  " + hoje.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " Valor R$ 1234.50 Forma CARTAO",
                lista.getAdapter().getItem(0).toString());
        // 1234.50 stays raw in the row text, but the total is grouped as 1.234,50.
        assertEquals("R$\u00a01.234,50", total.getText().toString());

        ((Spinner) tela.findViewById(R.id.spnPeriodo2)).setSelection(1);
        tela.findViewById(R.id.btnCAR).performClick();
        // The week period adds R2, so a week reaches at least seven days ahead; total 1234.50 +
        // 10.00 = 1244.50.
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("R$\u00a01.244,50", total.getText().toString());

        // Parallel arrays: each spinner gets the index at the same position, ending with period
        // index 3, the custom range in the far month.
        int[] spinners = {R.id.spnDiaDe, R.id.spnMesDe, R.id.spnDiaAte, R.id.spnMesAte, R.id.spnPeriodo2};
        int[] escolhas = {1, outroMes.getMonthValue(), 28, outroMes.getMonthValue(), 3};
        for (int i = 0; i < spinners.length; i++) {
            ((Spinner) tela.findViewById(spinners[i])).setSelection(escolhas[i]);
        }
        tela.findViewById(R.id.btnCAR).performClick();
        // Only the first two characters are compared, enough to tell R4 from the other rows; the
        // total becomes 7,00.
        assertEquals("R4", lista.getAdapter().getItem(0).toString().substring(0, 2));
        assertEquals("R$\u00a07,00", total.getText().toString());
        // Checked before the empty database opens, so it covers all three searches on the first
        // one.
        assertEquals(0, BancoDeTeste.abertas(conexao));

        // A database with only the schema yields no rows: the list hides and the total uses a
        // plain space.
        tela = BancoDeTeste.abre(CARActivity.class, BancoDeTeste.novo());
        assertEquals(View.INVISIBLE, tela.findViewById(R.id.ListaCAR).getVisibility());
        assertEquals("R$ 0,00", texto(tela, R.id.txtTotalCAR));
    }
}
