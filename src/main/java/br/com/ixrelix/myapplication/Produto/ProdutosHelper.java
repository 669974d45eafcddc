/*
 * Binds a Produtos to the four form fields of ProdutoActivity. preencheFormulario writes a product
 * into them and formats the price as currency, and pegaProdutos reads the edited fields back into
 * the last product shown.
 */
package br.com.ixrelix.myapplication.Produto;

import android.widget.TextView;

import br.com.ixrelix.myapplication.R;

import java.text.NumberFormat;

public class ProdutosHelper {
    private final TextView campoCodigo;
    private final TextView campoDescricao;
    private final TextView campoValor;
    private final TextView campoSaldo;
    private Produtos produtos;

    /**
     * Uses the device's default locale, so the currency symbol and separators follow system
     * settings.
     */
    NumberFormat formato1 = NumberFormat.getCurrencyInstance();

    public ProdutosHelper(ProdutoActivity activity) {
        campoCodigo = (TextView) activity.findViewById(R.id.edtCodigoProduto);
        campoDescricao = (TextView) activity.findViewById(R.id.edtDescricaoProduto);
        campoSaldo = (TextView) activity.findViewById(R.id.edtSaldoProduto);
        campoValor = (TextView) activity.findViewById(R.id.edtValorProduto);
        produtos = new Produtos();
    }

    public Produtos pegaProdutos() {

        produtos.setDescricao(campoDescricao.getText().toString());
        produtos.setSaldo(campoSaldo.getText().toString());
        // Keeps only digits and commas, then turns the comma into a dot, so "R$ 1.234,50" becomes
        // "1234.50". The code field is not read back.
        produtos.setValor(campoValor.getText().toString().replaceAll("[^0-9,]", "").replace(",", "."));
        return produtos;
    }

    public void preencheFormulario(Produtos produtos) {
        campoCodigo.setText(produtos.getId().toString());
        campoDescricao.setText(produtos.getDescricao());
        campoSaldo.setText(produtos.getSaldo());
        // getValor must be a dot-decimal string that Double.parseDouble accepts, such as "12.5".
        campoValor.setText(formato1.format(Double.parseDouble(produtos.getValor())));

        // Keeping the shown product lets pegaProdutos update it rather than the blank one made in
        // the constructor.
        this.produtos = produtos;
    }
}
