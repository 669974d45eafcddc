/*
 * Clicks each menu button in turn and checks the started screen and its "conexao" extra. It then
 * opens that screen with the extra and clicks its back button, expecting the menu again with the
 * same connection data. Last, it checks that logoff leads to the login screen.
 */
package br.com.ixrelix.myapplication.Layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import br.com.ixrelix.myapplication.BancoDeTeste;
import br.com.ixrelix.myapplication.CAP.CAPActivity;
import br.com.ixrelix.myapplication.CAR.CARActivity;
import br.com.ixrelix.myapplication.Cliente.ClienteActivity;
import br.com.ixrelix.myapplication.Conexao;
import br.com.ixrelix.myapplication.ControleCaixa.ControleCaixaActivity;
import br.com.ixrelix.myapplication.DespesaActivity;
import br.com.ixrelix.myapplication.Estoque.EstoqueActivity;
import br.com.ixrelix.myapplication.Fornecedor.FornecedorActivity;
import br.com.ixrelix.myapplication.LoginActivity;
import br.com.ixrelix.myapplication.PreVenda.PreVendaActivity;
import br.com.ixrelix.myapplication.Produto.ProdutoActivity;
import br.com.ixrelix.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * BOTOES, TELAS and VOLTAR are parallel: index i of each belongs to the same screen, so a new
     * screen needs an entry at the same index in all three.
     */
    private static final int[] BOTOES = {R.id.btnDespesa, R.id.btnCAP, R.id.btnCAR, R.id.btnFornecedor, R.id.btnCliente,
            R.id.btnFinanceiro, R.id.btnEstoque, R.id.btnProduto, R.id.btnPreVenda};
    private static final Class<?>[] TELAS = {DespesaActivity.class, CAPActivity.class, CARActivity.class, FornecedorActivity.class,
            ClienteActivity.class, ControleCaixaActivity.class, EstoqueActivity.class, ProdutoActivity.class, PreVendaActivity.class};
    private static final int[] VOLTAR = {R.id.btnIge, R.id.btnIgeCAP, R.id.btnIgeCAR, R.id.btnIgeFornecedor, R.id.btnIGECliente,
            R.id.btnIGecx, R.id.btnSair, R.id.btnIgeProduto, R.id.btnIgePro};

    /**
     * Compares the six connection fields joined into one string, so the check is on the values
     * carried through the intent, not on the object.
     */
    private static void assertMesmaConexao(Conexao esperada, Intent intent) {
        Conexao c = intent.getParcelableExtra("conexao");
        assertEquals(esperada.servidor + esperada.banco + esperada.usuario + esperada.senha + esperada.codEmpresa + esperada.codUsuario,
                c.servidor + c.banco + c.usuario + c.senha + c.codEmpresa + c.codUsuario);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cadaBotaoAbreSuaTelaEOVoltarRetornaAoMenuComAConexao() throws Exception {
        // codEmpresa and codUsuario get non-empty values so the round trip is checked on real
        // content.
        Conexao conexao = BancoDeTeste.novo();
        conexao.codEmpresa = "7";
        conexao.codUsuario = "3";
        MenuActivity menu = BancoDeTeste.abre(MenuActivity.class, conexao);

        for (int i = 0; i < BOTOES.length; i++) {
            menu.findViewById(BOTOES[i]).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(TELAS[i].getName(), intent.getComponent().getClassName());
            assertMesmaConexao(conexao, intent);

            // The unchecked cast is why the method suppresses warnings. The screen is opened with
            // the connection read back from the intent, the same way it would arrive from the
            // menu.
            Activity tela = BancoDeTeste.abre((Class<Activity>) TELAS[i], intent.getParcelableExtra("conexao"));
            tela.findViewById(VOLTAR[i]).performClick();
            // The back navigation is started by the child screen, so its own shadow is asked for
            // the next activity, not the menu's.
            Intent volta = shadowOf(tela).getNextStartedActivity();
            assertEquals(MenuActivity.class.getName(), volta.getComponent().getClassName());
            assertMesmaConexao(conexao, volta);
        }

        menu.findViewById(R.id.btnLogoff).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
