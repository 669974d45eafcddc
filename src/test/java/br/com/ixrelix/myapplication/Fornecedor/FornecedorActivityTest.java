/*
 * Exercises the supplier screen. A search picks the matching column by a click on its label, and
 * choosing a result fills the form. Two buttons then put that supplier's open payables or latest
 * purchases into the same ListView, with their sum in TotalCAP. Further buttons start activities
 * built from the supplier's address, phone, site and e-mail. The payables, purchases and contact
 * buttons act on the supplier chosen last, so a result must be picked before them.
 */
package br.com.ixrelix.myapplication.Fornecedor;

import static br.com.ixrelix.myapplication.BancoDeTeste.texto;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import br.com.ixrelix.myapplication.BancoDeTeste;
import br.com.ixrelix.myapplication.Conexao;
import br.com.ixrelix.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FornecedorActivityTest {

    /**
     * The label click comes first because it selects the column searched. The text then always
     * goes into edtNomeFornecedor, whichever column was chosen.
     */
    private static void busca(FornecedorActivity tela, String texto, int campo) {
        tela.findViewById(campo).performClick();
        ((EditText) tela.findViewById(R.id.edtNomeFornecedor)).setText(texto);
        tela.findViewById(R.id.btnBuscaFornecedor).performClick();
    }

    @Test
    public void buscaEscolheContasAPagarUltimasComprasEContatos() throws Exception {
        Conexao conexao = BancoDeTeste.novo(
                "insert into nFornecedor values (5, 'DISTRIBUIDORA SUL LTDA', 'DIST SUL', 'AV. SUL, 5', '1140004000', 'sul.example', 'compras@sul.example', 'S')",
                "insert into nFornecedor values (6, 'ATACADO NORTE', 'NORTE', 'AV. NORTE, 6', '', '', '', 'S')",
                "insert into nc_pagar (referencia, cedenteprincipal, vencimento, valor) values ('NF-2', 5, '2026-05-20', 100.25)",
                "insert into nc_pagar (referencia, cedenteprincipal, vencimento, valor) values ('NF-1', 5, '2026-04-20', 200.00)",
                "insert into nc_pagar (referencia, cedenteprincipal, vencimento, valor, baixado) values ('NF-0', 5, '2026-03-20', 50.00, '2026-03-20')",
                "insert into nc_pagar (referencia, cedenteprincipal, vencimento, valor) values ('NF-9', 6, '2026-04-20', 70.00)",
                "insert into nN_fiscal values (1, 5, '2026-04-01', 300.00, '1')",
                "insert into nN_fiscal values (2, 5, '2026-04-15', 120.00, '1')",
                "insert into nN_fiscal values (3, 5, '2026-04-16', 999.00, '2')");
        FornecedorActivity tela = BancoDeTeste.abre(FornecedorActivity.class, conexao);
        // The same ListView shows search results, payables and purchases, and each button gives it
        // a new adapter, so the test reads the adapter again after every click.
        ListView lista = tela.findViewById(R.id.ListFornecedor);

        busca(tela, "LTDA", R.id.txtRazaoFornecedor);
        assertEquals(1, lista.getAdapter().getCount());
        lista.performItemClick(null, 0, 0);
        assertEquals("5", texto(tela, R.id.edtCodigoFornecedor));
        assertEquals("DISTRIBUIDORA SUL LTDA", texto(tela, R.id.edtRazaoFornecedor));
        assertEquals("DIST SUL", texto(tela, R.id.edtFantaziaFornecedor));

        // Of supplier 5's three payables, NF-0 already has a settlement date and is left out, and
        // NF-9 belongs to supplier 6. The rest are listed earliest due date first and summed as
        // 200.00 + 100.25 = 300.25. The sum is shown in Brazilian currency format, with a no-break
        // space after R$.
        tela.findViewById(R.id.btnCAPFornecedor).performClick();
        ListAdapter contas = lista.getAdapter();
        assertEquals(2, contas.getCount());
        assertEquals("Ref. NF-1-Venc.20/04/2026 Valor R$ 200.00", contas.getItem(0).toString());
        assertEquals("R$\u00a0300,25", texto(tela, R.id.TotalCAP));
        // Picking a payable hides the total.
        lista.performItemClick(null, 0, 0);
        assertEquals(View.INVISIBLE, tela.findViewById(R.id.TotalCAP).getVisibility());

        // Only purchases whose last column is '1' count, so document 3 is left out: 300.00 +
        // 120.00 = 420.00. The newest purchase comes first.
        tela.findViewById(R.id.btnULTFornecedor).performClick();
        ListAdapter compras = lista.getAdapter();
        assertEquals(2, compras.getCount());
        assertEquals("Nr. Doc. 2 - Data 15/04/2026 Valor R$ 120.00", compras.getItem(0).toString());
        assertEquals("R$\u00a0420,00", texto(tela, R.id.TotalCAP));

        int[] botoes = {R.id.btnEnderecoFornecedor, R.id.btnTelefoneFornecedor, R.id.btnSiteFornecedor, R.id.btnEmailFornecedor, R.id.btnSmsFornecedor};
        String[] enderecos = {"geo:0,0?q=AV. SUL, 5", "tel:1140004000", "http://sul.example", "mailto:compras@sul.example", "sms:1140004000"};
        for (int i = 0; i < botoes.length; i++) {
            tela.findViewById(botoes[i]).performClick();
            assertEquals(enderecos[i], shadowOf(tela).getNextStartedActivity().getData().toString());
        }

        busca(tela, "6", R.id.txtCodigoFornecedor);
        assertEquals("6  ATACADO NORTE - NORTE", lista.getAdapter().getItem(0).toString());
        // A search on the trade name that matches nothing leaves the previous results in the list.
        busca(tela, "NINGUEM", R.id.txtFantaziaFornecedor);
        assertEquals("6  ATACADO NORTE - NORTE", lista.getAdapter().getItem(0).toString());
        assertEquals(0, BancoDeTeste.abertas(conexao));
    }
}
