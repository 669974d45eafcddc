/*
 * Checks the cash summary screen: rows seeded into nc_receber are grouped by payment form for the
 * chosen user and company, with the sum formatted as currency, first for today and then, after the
 * label toggle, for a period. Each left-out row differs from the counted ones in one column, so
 * the sums show which columns filter.
 */
package br.com.ixrelix.myapplication.ControleCaixa;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.ixrelix.myapplication.BancoDeTeste;
import br.com.ixrelix.myapplication.Conexao;
import br.com.ixrelix.myapplication.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControleCaixaActivityTest {

    /**
     * cadastro and transacao go into the SQL unquoted, so callers pass an SQL expression, null or
     * a quoted timestamp.
     */
    private static String caixa(int operador, int empresa, String forma, String valor, String cadastro, String caixa, int vendas, String transacao) {
        return "insert into nc_receber (operador, empresa, lancamento, valor, cadastro, caixa, vendas, dt_transacao) values ("
                + operador + ", " + empresa + ", '" + forma + "', " + valor + ", " + cadastro + ", '" + caixa + "', " + vendas + ", " + transacao + ")";
    }

    /**
     * Flattens list and total into one string, each item followed by "; ", so one assertion covers
     * order, sums and total.
     */
    private static String resumo(ListView lista, TextView total) {
        ListAdapter a = lista.getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            s.append(a.getItem(i)).append("; ");
        }
        return s + total.getText().toString();
    }

    @Test
    public void somaOCaixaDeHojePorFormaPorOperadorEmpresaOuPeriodo() throws Exception {
        // Passed as SQL, so the server's own clock stamps today's rows.
        String agora = "current_timestamp";
        String ontem = "'" + LocalDate.now().minusDays(1) + " 09:00:00'";
        // Counted for user 1 and company 1 today: DINHEIRO 10 + 5 and CARTAO 20; the others differ
        // by operator, company, DESCONTO, vendas 9, caixa N, or yesterday's date.
        Conexao conexao = BancoDeTeste.novo(
                "insert into nUsuario values (1, 'JOAO', 'x'), (2, 'CAIXA GERAL', 'y')",
                "insert into nlicenca values (1, 'LOJA UM'), (2, 'LOJA DOIS')",
                caixa(1, 1, "DINHEIRO", "10.00", agora, "X", 1, "null"),
                caixa(1, 1, "CARTAO", "20.00", agora, "X", 1, "null"),
                caixa(1, 1, "DINHEIRO", "5.00", agora, "X", 1, "null"),
                caixa(2, 1, "DINHEIRO", "7.00", agora, "X", 1, "null"),
                caixa(1, 2, "DINHEIRO", "100.00", agora, "X", 1, "null"),
                caixa(1, 1, "DESCONTO", "3.00", agora, "X", 1, "null"),
                caixa(1, 1, "DINHEIRO", "1000.00", agora, "X", 9, "null"),
                caixa(1, 1, "DINHEIRO", "500.00", agora, "N", 1, "null"),
                caixa(1, 1, "DINHEIRO", "50.00", ontem, "X", 1, "'" + LocalDate.now().minusDays(1) + " 08:30:00'"),
                caixa(1, 1, "CHEQUE", "40.00", "'" + LocalDate.now().minusDays(1) + " 08:00:00'", "X", 1, "null"));
        ControleCaixaActivity tela = BancoDeTeste.abre(ControleCaixaActivity.class, conexao);
        ListView lista = tela.findViewById(R.id.listCaixa);
        TextView total = tela.findViewById(R.id.txtTotalCAR);
        Spinner usuarios = tela.findViewById(R.id.spnUsuario);

        // Spinner items come from nUsuario and nlicenca, with ids padded to three and four digits.
        assertEquals("001 - JOAO", usuarios.getSelectedItem().toString());
        assertEquals("0001 - LOJA UM", ((Spinner) tela.findViewById(R.id.spnEmpresa)).getSelectedItem().toString());
        tela.findViewById(R.id.btnCaixa).performClick();
        assertEquals("CARTAO Valor R$ 20.00; DINHEIRO Valor R$ 15.00; R$\u00a035,00", resumo(lista, total));

        usuarios.setSelection(1);
        tela.findViewById(R.id.btnCaixa).performClick();
        // The CAIXA GERAL user adds operator 2's 7.00 to operator 1's rows: DINHEIRO 10 + 5 + 7 =
        // 22, total 42; company 2's 100.00 still stays out.
        assertEquals("CARTAO Valor R$ 20.00; DINHEIRO Valor R$ 22.00; R$\u00a042,00", resumo(lista, total));

        TextView filtro = tela.findViewById(R.id.textView17);
        // Each click flips the label between Usuário and Período.
        filtro.performClick();
        assertEquals("Período", filtro.getText().toString());
        tela.findViewById(R.id.btnCaixa).performClick();
        // Period mode adds yesterday's 50.00, which has a dt_transacao: DINHEIRO 22 + 50 = 72,
        // total 92; yesterday's CHEQUE 40.00 without one stays out.
        assertEquals("CARTAO Valor R$ 20.00; DINHEIRO Valor R$ 72.00; R$\u00a092,00", resumo(lista, total));
        filtro.performClick();
        assertEquals("Usuário", filtro.getText().toString());
    }
}
