/*
 * Checks the payables screen against a fresh database: rows are seeded straight into nc_pagar, the
 * screen opens on a default period, and each search compares the list text and the
 * currency-formatted total. Rows with lancamento DESCONTO, with a baixado date, or due 40 days
 * back stay out of every period tried. The last check asserts that the screen left no database
 * connection open.
 */
package br.com.ixrelix.myapplication.CAP;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.ixrelix.myapplication.BancoDeTeste;
import br.com.ixrelix.myapplication.Conexao;
import br.com.ixrelix.myapplication.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CAPActivityTest {

    /**
     * HOJE is read once when the class loads, so every date in a run agrees; OUTRO_MES maps month
     * m to (m+5)%12+1, e.g. January gives 7, July gives 1, December gives 6, always on day 15 of
     * the current year.
     */
    private static final LocalDate HOJE = LocalDate.now();
    /** Six months from today's month, in this year. */
    public static final LocalDate OUTRO_MES = LocalDate.of(HOJE.getYear(), (HOJE.getMonthValue() + 5) % 12 + 1, 15);

    private static String conta(String ref, LocalDate vencimento, String valor, String lancamento, String baixado) {
        // valor and baixado go into the SQL unquoted, so callers pass a decimal literal and either
        // "null" or an already quoted date.
        return "insert into nc_pagar (referencia, nomecedente, vencimento, valor, lancamento, baixado) values ('" + ref
                + "', 'LUZ SA', '" + vencimento + "', " + valor + ", '" + lancamento + "', " + baixado + ")";
    }

    private static String linha(String ref, LocalDate vencimento, String valor) {
        // The row text the list must show: reference, the fixed name LUZ SA, due date as
        // dd/MM/yyyy, valor as inserted and form BOLETO.
        return ref + "  LUZ SA Venc.  " + vencimento.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " Valor R$ " + valor + " Forma BOLETO";
    }

    /**
     * Picks the period by spinner index and then runs the search, so the selection is in place
     * before the query.
     */
    private static void pesquisa(CAPActivity tela, int periodo) {
        ((Spinner) tela.findViewById(R.id.spnPeriodo)).setSelection(periodo);
        tela.findViewById(R.id.btnCAP).performClick();
    }

    @Test
    public void contasEmAbertoPorPeriodoComOTotal() throws Exception {
        LocalDate semana = HOJE.plusDays(5);
        // Six rows, one per rule: H1 due today counts, S1 five days ahead counts only from the
        // week on, A1 40 days back never, D1 is a discount, B1 is already paid, P1 lies in
        // OUTRO_MES.
        Conexao conexao = BancoDeTeste.novo(
                conta("H1", HOJE, "100.00", "BOLETO", "null"),
                conta("S1", semana, "50.00", "BOLETO", "null"),
                conta("A1", HOJE.minusDays(40), "70.00", "BOLETO", "null"),
                conta("D1", HOJE, "9.00", "DESCONTO", "null"),
                conta("B1", HOJE, "8.00", "BOLETO", "'" + HOJE + "'"),
                conta("P1", OUTRO_MES, "33.30", "BOLETO", "null"));
        CAPActivity tela = BancoDeTeste.abre(CAPActivity.class, conexao);
        ListView lista = tela.findViewById(R.id.ListaCAP);
        TextView total = tela.findViewById(R.id.txtTotalCAP);

        // Opened without a search, the screen lists only H1 and totals 100,00, with a non-breaking
        // space after R$.
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(linha("H1", HOJE, "100.00"), lista.getAdapter().getItem(0).toString());
        assertEquals("R$\u00a0100,00", total.getText().toString());

        pesquisa(tela, 1);
        ListAdapter itens = lista.getAdapter();
        // The week view adds S1, listed first, and the total becomes 100 + 50 = 150.
        assertEquals(2, itens.getCount());
        assertEquals(linha("S1", semana, "50.00"), itens.getItem(0).toString());
        assertEquals("R$\u00a0150,00", total.getText().toString());

        pesquisa(tela, 2);
        boolean mesmoMes = semana.getMonth() == HOJE.getMonth();
        // The month view holds S1 only when five days ahead is still in this month, so count and
        // total both branch on that.
        assertEquals(mesmoMes ? 2 : 1, lista.getAdapter().getCount());
        assertEquals(mesmoMes ? "R$\u00a0150,00" : "R$\u00a0100,00", total.getText().toString());

        ((Spinner) tela.findViewById(R.id.spnDiaDe)).setSelection(1);
        ((Spinner) tela.findViewById(R.id.spnMesDe)).setSelection(OUTRO_MES.getMonthValue());
        ((Spinner) tela.findViewById(R.id.spnDiaAte)).setSelection(28);
        ((Spinner) tela.findViewById(R.id.spnMesAte)).setSelection(OUTRO_MES.getMonthValue());
        // Index 3 uses the day and month spinners; days from index 1 to 28 in OUTRO_MES's month
        // enclose P1 on the 15th.
        pesquisa(tela, 3);
        assertEquals(linha("P1", OUTRO_MES, "33.30"), lista.getAdapter().getItem(0).toString());
        assertEquals("R$\u00a033,30", total.getText().toString());

        ((Spinner) tela.findViewById(R.id.spnDiaDe)).setSelection(16);
        pesquisa(tela, 3);
        // With the start moved to index 16, past P1, nothing matches: the list hides and the total
        // reads R$ 0,00 with a plain space.
        assertEquals(View.INVISIBLE, lista.getVisibility());
        assertEquals("R$ 0,00", total.getText().toString());
        // Every search must have closed its connection; abertas gives closed ones 3 s to drop.
        assertEquals(0, BancoDeTeste.abertas(conexao));
    }
}
