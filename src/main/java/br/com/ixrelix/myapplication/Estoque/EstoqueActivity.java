/*
 * Lists the products whose balance has dropped to or below a positive minimum, loaded once when
 * the screen opens. onCreate copies the connection settings from the Conexao extra, wires the exit
 * button to the menu, then calls carregaEstoque, which has EstoqueDAO run the query and binds the
 * rows to the list. Database and driver errors only show a short toast.
 */
package br.com.ixrelix.myapplication.Estoque;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import br.com.ixrelix.myapplication.Conexao;
import br.com.ixrelix.myapplication.Layout.MenuActivity;
import br.com.ixrelix.myapplication.R;

import java.sql.SQLException;
import java.util.List;

/**
 * Total de Estoque Minimo
 */

public class EstoqueActivity extends AppCompatActivity {
    private ListView listestoque;
    private String query;
    private String servidor;
    private String banco;
    private String usuario;
    private String senha;
    private String CampoPesquisa;
    public String codEmpresa;
    public String codUsuario;
    private ImageButton btnestoque;


    /**
     * Runs synchronously on the main thread; an empty result sets no adapter, so the list stays
     * blank.
     */
    private void carregaEstoque() throws SQLException, ClassNotFoundException {
        EstoqueDAO dao = new EstoqueDAO(this);
        // A product with saldo 3 and saldominimo 5 is listed; one whose minimum is 0 is skipped
        // whatever its balance.
        query = "select codproduto,descricao,saldo,saldominimo,custo from nproduto where saldo <= saldominimo and saldominimo > 0 order by descricao";
        List<Estoque> estoque = dao.buscaEstoque(servidor, banco, usuario, senha, query);
        if (!estoque.isEmpty()) {
            ArrayAdapter<Estoque> adapter6 = new ArrayAdapter<Estoque>(this, android.R.layout.simple_list_item_1, estoque);
            listestoque.setAdapter(adapter6);
        }
        dao.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estoque);

        // Lets the blocking network call in carregaEstoque run on the main thread without
        // StrictMode stopping it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The extra must be present, since its fields are read at once; these copies are all the
        // connection state this screen keeps.
        Conexao conexao = getIntent().getParcelableExtra("conexao");
        servidor = conexao.servidor;
        banco    = conexao.banco;
        usuario  = conexao.usuario;
        senha    = conexao.senha;
        codEmpresa = conexao.codEmpresa;
        codUsuario = conexao.codUsuario;

        listestoque = (ListView) findViewById(R.id.listEstoque);

        btnestoque = (ImageButton) findViewById(R.id.btnSair);
        btnestoque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt from the copied fields so the menu receives the same server, database,
                // credentials and codes.
                Conexao conexao = new Conexao(servidor,
                        banco,
                        usuario,
                        senha,codEmpresa,codUsuario);
                Intent VoltaParaMenu = new Intent(EstoqueActivity.this, MenuActivity.class);
                VoltaParaMenu.putExtra("conexao", conexao);
                startActivity(VoltaParaMenu);
            }
        });

        try {
            carregaEstoque();
        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
