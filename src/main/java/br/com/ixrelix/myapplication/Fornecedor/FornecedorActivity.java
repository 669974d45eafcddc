/*
 * Searches suppliers, shows the chosen one's details and lists its open payables or last purchase
 * documents, querying SQL Server through FornecedorDAO. Tapping a field label sets the search
 * column and builds the query; the search button replays that tap to pick up the current text
 * before carregaLista fills the shared list. The two report buttons build their own query from the
 * supplier code field and load the same list, and visiList tells the item-click handler which kind
 * of rows it holds. Other buttons hand address, phone, site and e-mail to outside apps.
 */
package br.com.ixrelix.myapplication.Fornecedor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

/**
 * Menu Fornecedor
 */

public class FornecedorActivity extends AppCompatActivity {
    /**
     * Shared by every loader: label taps and report buttons overwrite it, and the next carrega
     * call runs whatever it holds.
     */
    private String query;
    private String servidor;
    private String banco;
    private String usuario;
    private String senha;
    /**
     * Column of the chosen search field, put into both the where and the order by clauses.
     */
    private String CampoPesquisa;
    /**
     * Label tapped last; it stays null until the first label tap and is replayed by the search
     * button.
     */
    private View rotuloPesquisa;
    public String codEmpresa;
    public String codUsuario;
    /**
     * Row count of the last report load, used to reach its final row.
     */
    private int TotalItem;
    /**
     * Created in onCreate; the report loaders hand it their last row and the item click hands it
     * the chosen supplier.
     */
    private FornecedorHelper helper;
    /**
     * Field labels that also choose the search column when tapped.
     */
    TextView txtRazao;
    TextView txtFantasia;
    TextView txtEndereco;
    TextView txtCodigo;
    TextView txtTotalCAP;
    /**
     * Free-text search box, read when a label is tapped.
     */
    EditText edtNome;
    /**
     * Supplier code field that both report queries read.
     */
    EditText edtCodigo;
    EditText edtRazao;
    EditText edtFantazia;
    EditText edtEndereco;
    EditText edtTelefone;
    EditText edtSite;
    EditText edtEmail;
    ListView ListFornecedor;
    ImageButton btnSmsFornecedor;
    ImageButton btnIgeFornecedor;
    ImageButton btnBuscaFornecedor;
    Button btnultFornecedor;
    Button btncapFornecedor;
    Button btnEndereco;
    Button btnTelefone;
    Button btnSite;
    Button btnEmail;
    /**
     * False while the list holds supplier search results, true while it holds payables or last
     * purchases; it stays null until the first load.
     */
    Boolean visiList;
    /**
     * Runs the current query against the supplier table and shows the matches; with none, the list
     * keeps its previous adapter and visibility.
     */
    private void carregaLista() throws SQLException, ClassNotFoundException {
        FornecedorDAO dao = new FornecedorDAO(this);
        visiList = false;
        List<Fornecedor> fornecedor = dao.buscaFornecedores(servidor, banco, usuario, senha,query);
        if (!fornecedor.isEmpty()) {
            ArrayAdapter<Fornecedor> adapter6 = new ArrayAdapter<Fornecedor>(this, android.R.layout.simple_list_item_1, fornecedor);
            ListFornecedor.setAdapter(adapter6);
            ListFornecedor.setVisibility(View.VISIBLE);
        }

        dao.close();
    }

    /**
     * Loads open payables into the shared list and gives the final row to helper.pegaTotal; an
     * empty result skips both and leaves the list as it was.
     */
    private void carregaCapFornecedor() throws SQLException, ClassNotFoundException {
        FornecedorDAO dao = new FornecedorDAO(this);
        visiList = true;
        List<FornecedorCAP> fornecedor = dao.buscaCapFornecedor(servidor, banco, usuario, senha,query);
        if (!fornecedor.isEmpty()) {
            ArrayAdapter<FornecedorCAP> adapter6 = new ArrayAdapter<FornecedorCAP>(this, android.R.layout.simple_list_item_1, fornecedor);
            ListFornecedor.setAdapter(adapter6);
            ListFornecedor.setVisibility(View.VISIBLE);
            TotalItem = ListFornecedor.getAdapter().getCount();
            // TotalItem-1 is the last position: with 4 rows, the row at index 3 is passed.
            FornecedorCAP fornecedorCAP = (FornecedorCAP) ListFornecedor.getItemAtPosition(TotalItem-1);
            helper.pegaTotal(fornecedorCAP);
        }
        dao.close();
    }

    /**
     * Same flow as carregaCapFornecedor for the last purchase documents, passing the final row to
     * helper.pegaTotalUltCompra.
     */
    private void carregaULTFornecedor() throws SQLException, ClassNotFoundException {
        FornecedorDAO dao = new FornecedorDAO(this);
        visiList = true;
        List<FornecedoresULT> fornecedor = dao.buscaUltFornecedores(servidor, banco, usuario, senha,query);
        if (!fornecedor.isEmpty()) {
            ArrayAdapter<FornecedoresULT> adapter6 = new ArrayAdapter<FornecedoresULT>(this, android.R.layout.simple_list_item_1, fornecedor);
            ListFornecedor.setAdapter(adapter6);
            ListFornecedor.setVisibility(View.VISIBLE);
            TotalItem = ListFornecedor.getAdapter().getCount();
            FornecedoresULT fornecedoresULT = (FornecedoresULT) ListFornecedor.getItemAtPosition(TotalItem-1);
            helper.pegaTotalUltCompra(fornecedoresULT);
        }
        dao.close();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fornecedor);
        // Requires a Conexao extra under the key conexao; its fields become this screen's
        // connection state.
        Conexao conexao = getIntent().getParcelableExtra("conexao");
        servidor = conexao.servidor;
        banco    = conexao.banco;
        usuario  = conexao.usuario;
        senha    = conexao.senha;
        codEmpresa = conexao.codEmpresa;
        codUsuario = conexao.codUsuario;
        helper = new FornecedorHelper(this);

        // Permite acesso à rede na thread principal
        android.os.StrictMode.ThreadPolicy policy = new
                android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Set before any listener can fire, since every database load below runs from a click on
        // the main thread.
        StrictMode.setThreadPolicy(policy);

        edtNome = (EditText) findViewById(R.id.edtNomeFornecedor);
        edtCodigo = (EditText) findViewById(R.id.edtCodigoFornecedor);
        edtRazao = (EditText) findViewById(R.id.edtRazaoFornecedor);
        edtFantazia = (EditText) findViewById(R.id.edtFantaziaFornecedor);
        edtEndereco = (EditText) findViewById(R.id.edtEnderecoFornecedor);
        edtTelefone = (EditText) findViewById(R.id.edtTelefoneFornecedor);
        edtSite = (EditText) findViewById(R.id.edtSiteFornecedor);
        edtEmail = (EditText) findViewById(R.id.edtEmailFornecedor);
        txtTotalCAP = (TextView) findViewById(R.id.TotalCAP);
        btnEndereco = (Button) findViewById(R.id.btnEnderecoFornecedor);
        btnTelefone = (Button) findViewById(R.id.btnTelefoneFornecedor);
        btnSite = (Button) findViewById(R.id.btnSiteFornecedor);
        btnEmail = (Button) findViewById(R.id.btnEmailFornecedor);
        btnultFornecedor=(Button) findViewById(R.id.btnULTFornecedor);
        btncapFornecedor=(Button) findViewById(R.id.btnCAPFornecedor);
        btnSmsFornecedor = (ImageButton) findViewById(R.id.btnSmsFornecedor);
        btnIgeFornecedor=(ImageButton) findViewById(R.id.btnIgeFornecedor);
        btnBuscaFornecedor = (ImageButton) findViewById(R.id.btnBuscaFornecedor);
        ListFornecedor = (ListView) findViewById(R.id.ListFornecedor);

        // Last purchases report for the supplier code typed in edtCodigo.
        btnultFornecedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Up to ten documents of type 1, newest first; doubling each single quote
                    // keeps the typed code inside the quoted literal, so a'b is sent as a''b.
                    query = "select top 10 controle,clienteFornecedor,dataDocumento,valortotal,tipo from nN_fiscal where clienteFornecedor = '"+edtCodigo.getText().toString().replace("'", "''")+ "' and (tipo='1') order by dataDocumento desc";
                    // Shown before loading, so the total label is visible even when no rows
                    // return.
                    txtTotalCAP.setVisibility(View.VISIBLE);
                    carregaULTFornecedor();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Toast.makeText(FornecedorActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Open payables report for the same supplier code.
        btncapFornecedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only entries not yet settled, with baixado null and a nonzero valor,
                    // earliest due date first.
                    query = "select referencia,vencimento,valor,lancamento,baixado from nc_pagar where cedenteprincipal = '"+edtCodigo.getText().toString().replace("'", "''")+ "' and baixado is null and valor <> 0 order by vencimento";
                    txtTotalCAP.setVisibility(View.VISIBLE);
                    carregaCapFornecedor();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Toast.makeText(FornecedorActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(FornecedorActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });



        btnBuscaFornecedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Replays the remembered label so query is rebuilt from the text now in
                    // edtNome; before any label tap, the last query built is used unchanged.
                    if (rotuloPesquisa != null) { rotuloPesquisa.callOnClick(); }
                    carregaLista();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Toast.makeText(FornecedorActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // What a tap does depends on which kind of rows the list holds, as flagged by visiList.
        ListFornecedor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int posicao, long id) {
                if(!visiList) {
                    // Rows are Fornecedor only in search mode, so the cast matches the adapter set
                    // by carregaLista.
                    Fornecedor fornecedor = (Fornecedor) ListFornecedor.getItemAtPosition(posicao);
                    if (fornecedor != null) {
                        // Hands the chosen supplier to the helper; the list is then hidden.
                        helper.preencheFornecedor(fornecedor);
                    }
                    ListFornecedor.setVisibility(View.INVISIBLE);
                }else{
                    // Report rows are not selectable: any tap closes the report and its total
                    // label and returns to search mode.
                    visiList = false;
                    ListFornecedor.setVisibility(View.INVISIBLE);
                    txtTotalCAP.setVisibility(View.INVISIBLE);
                }
            }
        });

        txtRazao = (TextView) findViewById(R.id.txtRazaoFornecedor);
        // Each label sets the search column, hint and keyboard, and builds query from the text
        // already in edtNome; the search button rebuilds it later with newer text.
        txtRazao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtNome.setHint("Razão Social do Fornecedor");
                edtNome.setInputType(InputType.TYPE_CLASS_TEXT);
                CampoPesquisa = "razao";
                rotuloPesquisa = view;
                // With column razao and text ab, the filter becomes razao like '%ab%', ordered by
                // razao; quotes in the text are doubled.
                query = "select codFornecedor,razao,fantazia,endereco,telefone,site,email from nFornecedor where "+CampoPesquisa+" like '%"+edtNome.getText().toString().replace("'", "''")+"%' order by "+CampoPesquisa;
            }
        });

        txtFantasia = (TextView) findViewById(R.id.txtFantaziaFornecedor);
        txtFantasia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtNome.setHint("Nome Fantasia do Fornecedor");
                edtNome.setInputType(InputType.TYPE_CLASS_TEXT);
                CampoPesquisa = "fantazia";
                rotuloPesquisa = view;
                query = "select codFornecedor,razao,fantazia,endereco,telefone,site,email from nFornecedor where "+CampoPesquisa+" like '%"+edtNome.getText().toString().replace("'", "''")+"%' order by "+CampoPesquisa;
            }
        });

        txtEndereco = (TextView) findViewById(R.id.txtEnderecoFornecedor);
        txtEndereco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtNome.setHint("Endereço do Fornecedor");
                edtNome.setInputType(InputType.TYPE_CLASS_TEXT);
                CampoPesquisa = "endereco";
                rotuloPesquisa = view;
                query = "select codFornecedor,razao,fantazia,endereco,telefone,site,email from nFornecedor where "+CampoPesquisa+" like '%"+edtNome.getText().toString().replace("'", "''")+"%' order by "+CampoPesquisa;
            }
        });

        txtCodigo = (TextView) findViewById(R.id.txtCodigoFornecedor);
        txtCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtNome.setHint("Código do Fornecedor");
                // Codes take a numeric keyboard, and this query matches by equality instead of a
                // like pattern.
                edtNome.setInputType(InputType.TYPE_CLASS_NUMBER);
                CampoPesquisa = "codFornecedor";
                rotuloPesquisa = view;
                query = "select codFornecedor,razao,fantazia,endereco,telefone,site,email from nFornecedor where "+CampoPesquisa+" = '"+edtNome.getText().toString().replace("'", "''")+"' order by "+CampoPesquisa;
            }
        });

        btnIgeFornecedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the same connection settings back to the menu screen.
                Conexao conexao = new Conexao(servidor,
                        banco,
                        usuario,
                        senha,codEmpresa,codUsuario);
                Intent VaiProMenu = new Intent(FornecedorActivity.this, MenuActivity.class);
                VaiProMenu.putExtra("conexao", conexao);
                startActivity(VaiProMenu);
            }
        });

        btnEndereco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String Endereco = edtEndereco.getText().toString();

                Intent MainEndereco = new Intent(android.content.Intent.ACTION_VIEW);
                // geo:0,0 with a q parameter asks a maps app to search for the address text.
                MainEndereco.setData(Uri.parse("geo:0,0?q=" + Endereco));

                startActivity(MainEndereco);
            }
        });
        btnTelefone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String Telefone = edtTelefone.getText().toString();

                Intent MainTelefone = new Intent(android.content.Intent.ACTION_VIEW);
                // The tel: URI hands the number to whichever app handles it.
                MainTelefone.setData(Uri.parse("tel:" + Telefone));

                startActivity(MainTelefone);
            }
        });
        btnSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = edtSite.getText().toString();
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                Intent site = new Intent(android.content.Intent.ACTION_VIEW);
                site.setData(Uri.parse(url));
                startActivity(site);
            }
        });
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String Email = edtEmail.getText().toString();
                Intent Email1 = new Intent(android.content.Intent.ACTION_VIEW);
                // mailto: opens a mail app addressed to the typed e-mail.
                Email1.setData(Uri.parse("mailto:"+Email));
                startActivity(Email1);
            }
        });


        btnSmsFornecedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String Telefone = edtTelefone.getText().toString();
                Intent Sms = new Intent(android.content.Intent.ACTION_VIEW);
                // sms: opens a messaging app for the same phone field the dial button uses.
                Sms.setData(Uri.parse("sms:"+Telefone));
                startActivity(Sms);
            }
        });

    }
}
