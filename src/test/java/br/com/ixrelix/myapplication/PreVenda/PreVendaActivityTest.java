/*
 * Builds an order on the pre-sale screen. Products are found by description or code and added with
 * a quantity, and an item is removed by long-clicking it, which loads it back into the form. The
 * test checks the form, the list, the total in txtTotalPre and the rows in nITEM_PEDIDO and
 * nPEDIDO. The second test feeds order numbers that are unknown, blocked or of another type, a
 * quantity written with a comma, and a bad order number on save.
 */
package br.com.ixrelix.myapplication.PreVenda;

import static br.com.ixrelix.myapplication.BancoDeTeste.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import br.com.ixrelix.myapplication.BancoDeTeste;
import br.com.ixrelix.myapplication.Conexao;
import br.com.ixrelix.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreVendaActivityTest {

    private static void escreve(PreVendaActivity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    /** Searches by the label's field and picks the first product found. */
    private static void escolhe(PreVendaActivity tela, int campo, int rotulo, String texto) {
        tela.findViewById(rotulo).performClick();
        escreve(tela, campo, texto);
        tela.findViewById(R.id.btnBuscarPre).performClick();
        ((ListView) tela.findViewById(R.id.listPro)).performItemClick(null, 0, 0);
    }

    @Test
    public void montaAComandaDevolveUmItemESalva() throws Exception {
        Conexao conexao = BancoDeTeste.novo(
                "insert into nproduto values (1, 'CAFE', 10, 1200.50, 0, 8.00), (2, 'ACUCAR', 10, 4.00, 0, 2.00)",
                "insert into nPEDIDO values (10, 'M', 'ABERTA', 0), (11, 'M', 'BLOQUEADA', 0)");
        // The user code is set so the item rows can be checked for it.
        conexao.codUsuario = "3";
        PreVendaActivity tela = BancoDeTeste.abre(PreVendaActivity.class, conexao);
        ListView lista = tela.findViewById(R.id.listPro);
        // Order 10 is the one seeded with type M and status ABERTA.
        escreve(tela, R.id.edtControlePro, "10");

        escolhe(tela, R.id.edtDescricaoPro, R.id.txtDescricao, "CAF");
        assertEquals("1", texto(tela, R.id.edtCodigoPro));
        assertEquals("CAFE", texto(tela, R.id.edtDescricaoPro));
        assertEquals("1200.50", texto(tela, R.id.edtValorPro));
        // Picking a product fills its price and a default quantity of 1.
        assertEquals("1", texto(tela, R.id.edtQuantidadePro));
        tela.findViewById(R.id.btnAdcPre).performClick();

        escreve(tela, R.id.edtDescricaoPro, "ACU");
        tela.findViewById(R.id.btnBuscarPre).performClick();
        assertEquals("2  ACUCAR Valor R$ 4.00", lista.getAdapter().getItem(0).toString());
        // A long click on a search result leaves the stored items unchanged: one row, from the
        // earlier add.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        assertEquals("1", BancoDeTeste.valor(conexao, "select count(*) from nITEM_PEDIDO"));
        escolhe(tela, R.id.edtCodigoPro, R.id.txtCodigo, "2");
        escreve(tela, R.id.edtQuantidadePro, "3");
        tela.findViewById(R.id.btnAdcPre).performClick();
        // Adding switches the list back from search results to the order's items.
        assertEquals(2, lista.getAdapter().getCount());
        // 1200.50 + 3 × 4.00 = 1212.50, in Brazilian currency format.
        assertEquals("R$\u00a01.212,50", texto(tela, R.id.txtTotalPre));
        // Items are stored when added, with the user, company 1 and the order's type.
        assertEquals("3 1 M", BancoDeTeste.valor(conexao, "select codusuario, empresa, tipo from nITEM_PEDIDO where codproduto = 2"));

        // The test does not fix the order of the two items, so it finds ACUCAR's position first.
        int acucar = lista.getAdapter().getItem(0).toString().contains("ACUCAR") ? 0 : 1;
        // Removing ACUCAR puts code 2 and quantity 3.000 back in the form and lowers the total to
        // 1200.50.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, acucar, 0);
        assertEquals("2", texto(tela, R.id.edtCodigoPro));
        assertEquals("3.000", texto(tela, R.id.edtQuantidadePro));
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("R$\u00a01.200,50", texto(tela, R.id.txtTotalPre));

        // Saving marks order 10 EM USO with the order's total and clears the order number field.
        tela.findViewById(R.id.btnSalvar).performClick();
        assertEquals("EM USO 1200.50", BancoDeTeste.valor(conexao, "select status, valor from nPEDIDO where numero = 10"));
        assertEquals("", texto(tela, R.id.edtControlePro));
        assertEquals("Pré-Venda Criada com Sucesso!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BancoDeTeste.abertas(conexao));
    }

    @Test
    public void comandaDesconhecidaOuBloqueadaNaoRecebeItens() throws Exception {
        Conexao conexao = BancoDeTeste.novo("insert into nPEDIDO values (10, 'M', 'ABERTA', 0), (11, 'M', 'BLOQUEADA', 0), (12, 'B', 'ABERTA', 0)");
        PreVendaActivity tela = BancoDeTeste.abre(PreVendaActivity.class, conexao);
        // An unknown order (99), a blocked one (11) and one of type B (12) all get the same
        // message.
        for (String comanda : new String[] {"99", "11", "12"}) {
            escreve(tela, R.id.edtControlePro, comanda);
            escreve(tela, R.id.edtCodigoPro, "1");
            tela.findViewById(R.id.btnAdcPre).performClick();
            assertEquals("Comanda não cadastrada!", ShadowToast.getTextOfLatestToast());
        }

        escreve(tela, R.id.edtControlePro, "10");
        // A comma in the quantity makes the add fail with an SQLException toast. The code field
        // keeps its value and no item row is stored.
        escreve(tela, R.id.edtQuantidadePro, "1,5");
        tela.findViewById(R.id.btnAdcPre).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.sql.SQLException"));
        assertEquals("1", texto(tela, R.id.edtCodigoPro));
        assertEquals("0", BancoDeTeste.valor(conexao, "select count(*) from nITEM_PEDIDO"));

        // The letter O makes the order number invalid, so saving fails with an SQLException toast.
        escreve(tela, R.id.edtControlePro, "1O");
        tela.findViewById(R.id.btnSalvar).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.sql.SQLException"));
        assertEquals(0, BancoDeTeste.abertas(conexao));
    }
}
