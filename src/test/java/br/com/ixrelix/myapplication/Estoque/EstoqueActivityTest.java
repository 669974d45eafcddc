/*
 * Opens the stock screen on four seeded products and checks that its list keeps only products
 * whose balance (third value) is at or below their minimum (fifth value), sorted by description.
 */
package br.com.ixrelix.myapplication.Estoque;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import br.com.ixrelix.myapplication.BancoDeTeste;
import br.com.ixrelix.myapplication.Conexao;
import br.com.ixrelix.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EstoqueActivityTest {

    @Test
    public void listaOsProdutosNoOuAbaixoDoMinimoPorDescricao() throws Exception {
        Conexao conexao = BancoDeTeste.novo(
                "insert into nproduto values (1, 'SABAO', 2, 5.00, 5, 3.00)",
                "insert into nproduto values (2, 'ACUCAR', 5, 4.00, 5, 2.00)",
                "insert into nproduto values (3, 'CAFE', 9, 12.00, 5, 8.00)",
                "insert into nproduto values (4, 'SAL', 0, 2.00, 0, 1.00)");

        EstoqueActivity tela = BancoDeTeste.abre(EstoqueActivity.class, conexao);

        ListAdapter lista = ((ListView) tela.findViewById(R.id.listEstoque)).getAdapter();
        // SABAO (2 of 5) and ACUCAR (5 of 5) are listed, and CAFE (9 of 5) is not. SAL, whose
        // balance and minimum are both 0, is also left out, so matching a zero minimum is not
        // enough to be listed.
        assertEquals(2, lista.getCount());
        assertEquals("2  ACUCAR Saldo = 5.000 Mínimo = 5.000", lista.getItem(0).toString());
        assertEquals("1  SABAO Saldo = 2.000 Mínimo = 5.000", lista.getItem(1).toString());
        assertEquals(0, BancoDeTeste.abertas(conexao));
    }
}
