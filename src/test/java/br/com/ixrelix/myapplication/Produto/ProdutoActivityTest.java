/*
 * Searches products by description (label textView13) or by code (label textView12), then checks
 * the list text and the form filled from the chosen result.
 */
package br.com.ixrelix.myapplication.Produto;

import static br.com.ixrelix.myapplication.BancoDeTeste.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.ListView;

import br.com.ixrelix.myapplication.BancoDeTeste;
import br.com.ixrelix.myapplication.Conexao;
import br.com.ixrelix.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProdutoActivityTest {

    private static void busca(ProdutoActivity tela, String texto, int campo) {
        tela.findViewById(campo).performClick();
        ((EditText) tela.findViewById(R.id.edtBuscarProduto)).setText(texto);
        tela.findViewById(R.id.btnBuscarProduto).performClick();
    }

    @Test
    public void buscaPorDescricaoOuCodigoEMostraOProdutoEscolhido() throws Exception {
        Conexao conexao = BancoDeTeste.novo(
                "insert into nproduto values (1, 'CAFE EXTRA FORTE', 12, 1234.5, 5, 8.00)",
                "insert into nproduto values (2, 'CAFE SOLUVEL', 3, 15.90, 5, 9.00)",
                "insert into nproduto values (3, 'ACUCAR', 30, 4.00, 5, 2.00)");
        ProdutoActivity tela = BancoDeTeste.abre(ProdutoActivity.class, conexao);
        ListView lista = tela.findViewById(R.id.listProdutos);

        // CAFE matches both products whose descriptions contain it and leaves ACUCAR out.
        busca(tela, "CAFE", R.id.textView13);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("1  CAFE EXTRA FORTE Saldo = 12.000 Valor R$ 1234.50", lista.getAdapter().getItem(0).toString());
        lista.performItemClick(null, 0, 0);
        assertEquals("1", texto(tela, R.id.edtCodigoProduto));
        assertEquals("CAFE EXTRA FORTE", texto(tela, R.id.edtDescricaoProduto));
        assertEquals("12.000", texto(tela, R.id.edtSaldoProduto));
        // 1234.5 appears as 1234.50 in the list but in Brazilian currency format here, with a
        // no-break space after R$.
        assertEquals("R$\u00a01.234,50", texto(tela, R.id.edtValorProduto));

        busca(tela, "3", R.id.textView12);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("3  ACUCAR Saldo = 30.000 Valor R$ 4.00", lista.getAdapter().getItem(0).toString());

        // A search with no match leaves the list with no adapter at all, rather than an empty one.
        busca(tela, "FEIJAO", R.id.textView13);
        assertNull(lista.getAdapter());
        assertEquals(0, BancoDeTeste.abertas(conexao));
    }
}
