/*
 * Shows a product search screen: tapping the code or description label picks the search mode and
 * builds a SQL select from the search box, the search button runs it against the SQL Server
 * connection passed in the "conexao" extra and lists the rows, and tapping a row copies that
 * product into the form through ProdutosHelper. The connection fields are copied out of the extra
 * in onCreate and shared by every handler. The exit button packs them into a new Conexao for
 * MenuActivity. Queries run synchronously on the UI thread, which is why onCreate relaxes
 * StrictMode.
 */
package br.com.ixrelix.myapplication.Produto;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ixrelix.myapplication.Conexao;
import br.com.ixrelix.myapplication.Layout.MenuActivity;
import br.com.ixrelix.myapplication.R;

import java.sql.SQLException;
import java.util.List;

public class ProdutoActivity extends AppCompatActivity {

    private TextView edtCodigo, edtDescricao, edtValor, edtSaldo;
    private ListView listProdutos;

    /**
     * codEmpresa and codUsuario are not used for searching here; they are kept so they can be
     * handed on in the Conexao built for MenuActivity.
     */
    public String codEmpresa, codUsuario;
    /**
     * query holds the SQL built by the last label tap and stays null until one of the two labels
     * has been tapped.
     */
    private String query,servidor, banco, usuario, senha;
    private ProdutosHelper helper;
    private ImageButton btnBuscarProduto, btnIgeProduto;
    private EditText edtbuscaproduto;
    private TextView txtcodigo,txtdescricao;
    /**
     * Remembers which label was tapped last, so the search button can replay that click and
     * rebuild query from the current search text.
     */
    private View rotuloPesquisa;

    /**
     * Runs query through a fresh ProdutosDAO and shows each returned Produtos as a one-line row
     * using its toString text. An empty result sets a null adapter, so earlier results disappear
     * instead of staying on screen.
     */
    private void carregaLista() throws SQLException, ClassNotFoundException {
        ProdutosDAO dao = new ProdutosDAO(this);
        List<Produtos> produtos = dao.buscaProdutos(servidor,banco,usuario,senha,query);
        if (!produtos.isEmpty()) {
            ArrayAdapter<Produtos> adapter = new ArrayAdapter<Produtos>(this, android.R.layout.simple_list_item_1, produtos);
            listProdutos.setAdapter(adapter);
        } else {
            listProdutos.setAdapter(null);
        }
        dao.close();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produto);

        Intent intent = getIntent();
        Conexao conexao = intent.getParcelableExtra("conexao");
        servidor = conexao.servidor;
        banco = conexao.banco;
        usuario = conexao.usuario;
        senha = conexao.senha;
        codEmpresa = conexao.codEmpresa;
        codUsuario = conexao.codUsuario;

        // Created after setContentView because its constructor looks up the form fields by id.
        helper = new ProdutosHelper(this);

        /* Permite acesso à rede na thread principal */
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Without this policy, the JDBC call made from the search button's handler would be
        // rejected on the main thread.
        StrictMode.setThreadPolicy(policy);

        edtCodigo = (TextView) findViewById(R.id.edtCodigoProduto);
        edtDescricao = (TextView) findViewById(R.id.edtDescricaoProduto);
        edtValor = (TextView) findViewById(R.id.edtValorProduto);
        edtSaldo = (TextView) findViewById(R.id.edtSaldoProduto);

        listProdutos = (ListView) findViewById(R.id.listProdutos);

        listProdutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int posicao, long id) {
                // The item is the same Produtos object the ArrayAdapter was given, so it can be
                // handed straight to the helper.
                Produtos produtos = (Produtos) listProdutos.getItemAtPosition(posicao);
                if (produtos != null) {
                    helper.preencheFormulario(produtos);
                }
            }
        });

        btnBuscarProduto = (ImageButton) findViewById(R.id.btnBuscarProduto);
        edtbuscaproduto = (EditText) findViewById(R.id.edtBuscarProduto);

        txtcodigo = (TextView) findViewById(R.id.textView12);
        // Search by code switches the keyboard to numbers and builds the query from the text
        // present at the moment of the tap. For example, "12a" becomes "where codproduto = 12".
        txtcodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtbuscaproduto.setHint("Código do Produto");
                rotuloPesquisa = v;
                edtbuscaproduto.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Mantém apenas dígitos para não injetar SQL
                query = "select codproduto,descricao,saldo,preco1 from nproduto where codproduto = "+edtbuscaproduto.getText().toString().replaceAll("[^0-9]", "");
            }
        });

        txtdescricao = (TextView) findViewById(R.id.textView13);
        // Search by description matches any product whose description contains the text, sorted by
        // description. A typed d'agua becomes 'd''agua' inside the pattern.
        txtdescricao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtbuscaproduto.setHint("Descrição do Produto");
                rotuloPesquisa = v;
                edtbuscaproduto.setInputType(InputType.TYPE_CLASS_TEXT);
                // Escapa aspas simples para não injetar SQL
                query = "select codproduto,descricao,saldo,preco1 from nproduto where descricao like '%"+edtbuscaproduto.getText().toString().replace("'", "''")+"%' order by descricao";
            }
        });

        btnBuscarProduto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Replaying the last label click rebuilds query from whatever is in the search
                    // box now; otherwise the search would use the text captured when the label was
                    // tapped.
                    if (rotuloPesquisa != null) { rotuloPesquisa.callOnClick(); }
                    carregaLista();
                } catch (SQLException e) {
                    e.printStackTrace();
                    // Database errors are shown to the user as a short toast, while a missing
                    // driver class is only logged.
                    Toast.makeText(ProdutoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        btnIgeProduto = (ImageButton) findViewById(R.id.btnIgeProduto);

        btnIgeProduto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MenuActivity reads the same "conexao" extra, so the credentials are packed back
                // into a new Conexao.
                Conexao conexao = new Conexao(servidor,banco,usuario,senha,codEmpresa,codUsuario);
                Intent vaipromenu = new Intent(ProdutoActivity.this,MenuActivity.class);
                vaipromenu.putExtra("conexao",conexao);
                startActivity(vaipromenu);
            }
        });

    }
}
