/*
 * Drives the expense screen under Robolectric on a database seeded by BancoDeTeste.novo, saving
 * entries through grava and checking the latest toast and the rows left in nc_pagar. The single
 * test saves one paid expense, then retries with the same document, with a value that cannot be
 * parsed, and with blank choices or a blank document, and expects only the first save to leave a
 * row.
 */
package br.com.ixrelix.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import java.time.Year;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DespesaActivityTest {

    /**
     * Puts the expense, payment, supplier and year spinners on position escolha, the day spinner
     * on escolha * 17 and the month spinner on escolha * 12, then fills the text fields and clicks
     * save. With escolha 1 that gives day 17 and month 12, the date the test expects. With 0 every
     * spinner stays on its first entry, which the screen rejects as unfilled.
     */
    private static void grava(DespesaActivity tela, int escolha, String documento, String valor) {
        int[] spinners = {R.id.spnDespesa, R.id.spnPagamento, R.id.spnCedente, R.id.spnDtPagamentoAno};
        for (int id : spinners) {
            ((Spinner) tela.findViewById(id)).setSelection(escolha);
        }
        ((Spinner) tela.findViewById(R.id.spnDtPagamentoDia)).setSelection(escolha * 17);
        ((Spinner) tela.findViewById(R.id.spnDtPagamentoMes)).setSelection(escolha * 12);
        ((EditText) tela.findViewById(R.id.edtNrDoc)).setText(documento);
        ((EditText) tela.findViewById(R.id.edtValor)).setText(valor);
        tela.findViewById(R.id.btnGravar).performClick();
    }

    @Test
    public void lancaADespesaPagaUmaVezSo() throws Exception {
        Conexao conexao = BancoDeTeste.novo(
                "insert into nplanodecontas values ('3.1.01', 'ENERGIA', 'S', 'N'), ('3.1.02', 'ALUGUEL', 'N', 'N'), ('3', 'DESPESAS', 'S', 'S')",
                "insert into npagamentos values (1, 'DINHEIRO', 'S'), (2, 'CHEQUE', 'N')",
                "insert into nFornecedor (codFornecedor, razao, fantazia, ic_web_mobile) values (5, 'LUZ SA', 'LUZ', 'S'), (6, 'GAS SA', 'GAS', 'N')");
        DespesaActivity tela = BancoDeTeste.abre(DespesaActivity.class, conexao);
        // The saved row shows that position 1 holds 3.1.01, DINHEIRO and supplier 5. A count of 2
        // therefore means the other seeded rows are left out of these lists.
        assertEquals(2, ((Spinner) tela.findViewById(R.id.spnDespesa)).getCount());
        assertEquals(2, ((Spinner) tela.findViewById(R.id.spnPagamento)).getCount());
        assertEquals("LUZ", ((Spinner) tela.findViewById(R.id.spnCedente)).getItemAtPosition(1));

        grava(tela, 1, "DOC-1", "150.75");
        assertEquals("Despesa lançada com sucesso!", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) tela.findViewById(R.id.edtNrDoc)).getText().toString());
        // Position 1 of the year spinner is expected to be the current year. The same date is
        // stored as both due date and settlement date, with status Liquidado.
        String dia = Year.now() + "-12-17 00:00:00.0";
        assertEquals("1 3.1.01 DINHEIRO 1 5 LUZ " + dia + " 150.75 Liquidado " + dia,
                BancoDeTeste.valor(conexao, "select empresa, conta, lancamento, codlancamento, cedenteprincipal, nomecedente, vencimento, valor, status, baixado from nc_pagar"));

        grava(tela, 1, "DOC-1", "150.75");
        assertEquals("JÁ EXISTE UM LANÇAMENTO COM ESSA INFORMAÇÃO", ShadowToast.getTextOfLatestToast());

        // The letter O in the value makes the save fail. The test checks only the message's shape,
        // because its number can vary and may be negative.
        grava(tela, 1, "DOC-2", "1O,00");
        assertTrue(ShadowToast.getTextOfLatestToast().matches("ERRO -?\\d+ FAVOR CONTACTAR A ACME TECNOLOGIA"));

        grava(tela, 0, "DOC-2", "10.00");
        assertEquals("É OBRIGATÓRIO O PREENCHIMENTO DE TODOS OS CAMPOS!", ShadowToast.getTextOfLatestToast());
        grava(tela, 1, "", "10.00");
        assertEquals("É OBRIGATÓRIO O PREENCHIMENTO DE TODOS OS CAMPOS!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", BancoDeTeste.valor(conexao, "select count(*) from nc_pagar"));
        assertEquals(0, BancoDeTeste.abertas(conexao));
    }
}
