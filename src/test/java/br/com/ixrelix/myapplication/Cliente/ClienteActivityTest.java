/*
 * Checks the client screen end to end on one seeded store: search by a chosen field, pick a client
 * into the detail fields, list that client's open receivables and latest purchases with totals,
 * and launch the contact intents. The same ListView holds search results, receivables and
 * purchases in turn, and picking an item hides it. A search that finds nothing leaves the previous
 * list in place.
 */
package br.com.ixrelix.myapplication.Cliente;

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
public class ClienteActivityTest {

    /**
     * Three clients: PEREIRA sits in razao for 7 and 8 and in fantasia for 9; client 7 gets two
     * open dues, one paid and one of zero, client 8 one open due.
     */
    private static Conexao loja() throws Exception {
        Conexao conexao = BancoDeTeste.novo(
                "insert into nCliente values (7, 'JOSE PEREIRA ME', 'BAR DO ZE', 'RUA A', '10', 'FUNDOS', '1199998888', 'bardoze.example', 'ze@bar.example')",
                "insert into nCliente values (8, 'ANA PEREIRA', 'ANA MODAS', 'RUA B', '20', '', '1133332222', '', '')",
                "insert into nCliente values (9, 'CARLOS SOUZA', 'PEREIRA LANCHES', 'RUA C', null, null, '', '', '')",
                "insert into nc_receber (referencia, sacadoprincipal, vencimento, valor) values ('R-2', 7, '2026-02-10', 20.50)",
                "insert into nc_receber (referencia, sacadoprincipal, vencimento, valor) values ('R-1', 7, '2026-01-10', 30.00)",
                "insert into nc_receber (referencia, sacadoprincipal, vencimento, valor, baixado) values ('R-3', 7, '2026-01-05', 99.00, '2026-01-06')",
                "insert into nc_receber (referencia, sacadoprincipal, vencimento, valor) values ('R-4', 7, '2026-01-07', 0)",
                "insert into nc_receber (referencia, sacadoprincipal, vencimento, valor) values ('R-5', 8, '2026-01-07', 40.00)");
        // Sales 1 to 12 of client 7 fall on 2026-03-11 to 2026-03-22 worth i.00 each, alternating
        // F and V; sale 13 is kind C worth 500.00.
        for (int i = 1; i <= 12; i++) {
            BancoDeTeste.executa(conexao, "insert into nvendas values (" + i + ", '2026-03-" + (10 + i) + "', " + i + ".00, 7, '" + (i % 2 == 0 ? "F" : "V") + "')");
        }
        BancoDeTeste.executa(conexao, "insert into nvendas values (13, '2026-03-30', 500.00, 7, 'C')");
        return conexao;
    }

    /**
     * Clicking the field view first selects which column the search text is matched against.
     */
    private static void busca(ClienteActivity tela, String texto, int campo) {
        tela.findViewById(campo).performClick();
        ((EditText) tela.findViewById(R.id.edtNomeCliente)).setText(texto);
        tela.findViewById(R.id.btnBuscarCliente).performClick();
    }

    @Test
    public void buscaEscolheContasAReceberUltimasComprasEContatos() throws Exception {
        Conexao conexao = loja();
        ClienteActivity tela = BancoDeTeste.abre(ClienteActivity.class, conexao);
        ListView lista = tela.findViewById(R.id.ListCliente);

        busca(tela, "PEREIRA", R.id.txtRazaoCliente);
        // The razao search matches clients 7 and 8 only, with ANA PEREIRA first.
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("8  ANA PEREIRA - ANA MODAS", lista.getAdapter().getItem(0).toString());
        // Position 1 is client 7; choosing it hides the list and fills the detail fields.
        lista.performItemClick(null, 1, 1);
        assertEquals(View.INVISIBLE, lista.getVisibility());
        assertEquals("7", texto(tela, R.id.edtCodigoCliente));
        assertEquals("JOSE PEREIRA ME", texto(tela, R.id.edtRazaoCliente));
        assertEquals("BAR DO ZE", texto(tela, R.id.edtFantasiaCliente));
        // The address joins endereco, numero and complemento as "a, n , c".
        assertEquals("RUA A, 10 , FUNDOS", texto(tela, R.id.edtEnderecoCliente));

        tela.findViewById(R.id.btnCARCliente).performClick();
        ListAdapter contas = lista.getAdapter();
        // Only R-1 and R-2 remain: R-3 is paid, R-4 is zero and R-5 belongs to client 8; they sort
        // by due date, January before February, though R-2 was inserted first; 30.00 + 20.50 =
        // 50,50.
        assertEquals(2, contas.getCount());
        assertEquals("Ref. R-1 - Venc. 10/01/2026 Valor R$ 30.00", contas.getItem(0).toString());
        assertEquals("Ref. R-2 - Venc. 10/02/2026 Valor R$ 20.50", contas.getItem(1).toString());
        assertEquals("R$\u00a050,50", texto(tela, R.id.TotalCC));
        lista.performItemClick(null, 0, 0);
        assertEquals(View.INVISIBLE, lista.getVisibility());
        assertEquals(View.INVISIBLE, tela.findViewById(R.id.TotalCC).getVisibility());

        tela.findViewById(R.id.btnUCompraCliente).performClick();
        ListAdapter compras = lista.getAdapter();
        // The newest ten sales, 12 down to 3: both F and V count, sale 13 of kind C does not, and
        // 1 and 2 fall past the ten; total 3 + 4 + ... + 12 = 75.
        assertEquals(10, compras.getCount());
        assertEquals("Nr. Venda 12 - Data 22/03/2026 Valor R$ 12.00", compras.getItem(0).toString());
        assertEquals("Nr. Venda 3 - Data 13/03/2026 Valor R$ 3.00", compras.getItem(9).toString());
        assertEquals("R$\u00a075,00", texto(tela, R.id.TotalCC));

        // Each contact button starts an intent whose data URI is checked: geo with the address,
        // tel, the site with http added, mailto, and sms on the phone.
        int[] botoes = {R.id.btnEnderecoCliente, R.id.btnTelefoneCliente, R.id.btnSiteCliente, R.id.btnEmailCliente, R.id.btnSmsCliente};
        String[] enderecos = {"geo:0,0?q=RUA A, 10 , FUNDOS", "tel:1199998888", "http://bardoze.example", "mailto:ze@bar.example", "sms:1199998888"};
        for (int i = 0; i < botoes.length; i++) {
            tela.findViewById(botoes[i]).performClick();
            assertEquals(enderecos[i], shadowOf(tela).getNextStartedActivity().getData().toString());
        }

        // Searching again reuses the last text and field, giving the same two clients.
        tela.findViewById(R.id.btnBuscarCliente).performClick();
        assertEquals(2, lista.getAdapter().getCount());
        // All queries of the visit must have closed their connections.
        assertEquals(0, BancoDeTeste.abertas(conexao));
    }

    @Test
    public void buscaPorFantasiaPorCodigoEBuscaSemResultadoMantemALista() throws Exception {
        ClienteActivity tela = BancoDeTeste.abre(ClienteActivity.class, loja());
        ListView lista = tela.findViewById(R.id.ListCliente);

        // The fantasia search finds only client 9, since 7 and 8 carry PEREIRA only in razao.
        busca(tela, "PEREIRA", R.id.txtFantasiaCliente);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("9  CARLOS SOUZA - PEREIRA LANCHES", lista.getAdapter().getItem(0).toString());
        lista.performItemClick(null, 0, 0);
        // Null numero and complemento come out empty, leaving "RUA C,  , ".
        assertEquals("RUA C,  , ", texto(tela, R.id.edtEnderecoCliente));

        busca(tela, "8", R.id.txtCodigoCliente);
        assertEquals("8  ANA PEREIRA - ANA MODAS", lista.getAdapter().getItem(0).toString());

        // No address matches NINGUEM, so the list keeps client 8 from the code search.
        busca(tela, "NINGUEM", R.id.txtEnderecoCliente);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("8  ANA PEREIRA - ANA MODAS", lista.getAdapter().getItem(0).toString());
    }
}
