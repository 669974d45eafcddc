/*
 * Shows a customer lookup screen that queries a remote SQL Server database and fills a form from
 * the chosen row. Tapping a field label picks the search column and builds the SQL text into the
 * shared query field. The search button then re-runs that label's handler so the query uses the
 * current input, and passes it to ClientesDAO, whose results fill listCliente. Two other buttons
 * use the code in edtCodigo to list the customer's open receivables or last purchases, with a
 * running total shown through ClientesHelper. Further buttons hand the form's address, phone, site
 * or e-mail to other apps through ACTION_VIEW intents.
 */
package br.com.ixrelix.myapplication.Cliente;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.support.v7.app.AppCompatActivity;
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

public class ClienteActivity extends AppCompatActivity {


    /**
     * Taken from the incoming Conexao; here they are only used to rebuild it when returning to the
     * menu.
     */
    public  String codEmpresa;
    public  String codUsuario;
    EditText edtNome;
    EditText edtCodigo;
    EditText edtRazao;
    EditText edtFantasia;
    EditText edtEndereco;
    EditText edtTelefone;
    EditText edtSite;
    EditText edtEmail;
    TextView TotalCC;
    Button btnEndereco;
    Button btnTelefone;
    Button btnSite;
    Button btnEmail;
    Button btncarcliente;
    Button btnultcliente;
    ImageButton btnSms;
    ImageButton btnBuscar;
    ImageButton btnIGECliente;
    ListView listCliente;
    /**
     * Says what listCliente holds. It is false for customer search results, where a tap fills the
     * form, and true for receivables or purchase rows, where a tap only hides the list.
     */
    Boolean visiList;

    private ClientesHelper helper;

    /**
     * Column name used when building the search query; it is set by the label handlers.
     */
    private String CampoPesquisa;

    /**
     * The last label tapped. The search button clicks it again so the query is rebuilt from the
     * text typed since then.
     */
    private View rotuloPesquisa;

    /**
     * Shared SQL text. Label handlers and the receivables and purchases buttons overwrite it, and
     * the carrega methods run whatever it holds.
     */
    private String query;

    /**
     * Count of rows in the current adapter; the last row is read at index TotalItem - 1.
     */
    private int TotalItem;

    /**
     * Connection settings copied from the incoming Conexao and passed to every DAO call.
     */
    private String servidor;
    private String banco;
    private String usuario;
    private String senha;

    TextView txtCodigo;
    TextView txtRazao;
    TextView txtFantasia;
    TextView txtEndereco;

    /**
     * Runs query as a customer search and shows the rows as text through each Clientes' toString.
     * An empty result leaves the previous adapter and visibility as they were.
     */
    private void carregaLista() throws SQLException, ClassNotFoundException {
        ClientesDAO dao = new ClientesDAO(this);
        visiList = false;
        List<Clientes> cliente = dao.buscaClientes(servidor, banco, usuario, senha, query);
        if (!cliente.isEmpty()) {
            ArrayAdapter<Clientes> adapter6 = new ArrayAdapter<Clientes>(this, android.R.layout.simple_list_item_1, cliente);
            listCliente.setAdapter(adapter6);
            listCliente.setVisibility(View.VISIBLE);
        }
        dao.close();
    }

    /**
     * Runs query as an open-receivables listing. The DAO stores a running sum in each row, so the
     * last row holds the grand total that helper writes into TotalCC. For example, values 10.5 and
     * 20 give totals "10.5" and "30.5", and "30.5" is shown.
     */
    private void carregaCARLista() throws SQLException, ClassNotFoundException {
        ClientesDAO dao = new ClientesDAO(this);
        visiList = true;
        List<ClientesCAR> cliente = dao.buscaCarClientes(servidor, banco, usuario, senha, query);
        if (!cliente.isEmpty()) {
            ArrayAdapter<ClientesCAR> adapter6 = new ArrayAdapter<ClientesCAR>(this, android.R.layout.simple_list_item_1, cliente);
            listCliente.setAdapter(adapter6);
            listCliente.setVisibility(View.VISIBLE);
            // Reads the last row because only it carries the sum of all values; earlier rows hold
            // partial sums.
            TotalItem = listCliente.getAdapter().getCount();
            ClientesCAR clientesCAR = (ClientesCAR) listCliente.getItemAtPosition(TotalItem - 1);
            helper.pegaTotal(clientesCAR);
        }
        dao.close();
    }

    /**
     * Same flow as carregaCARLista, but for the last-purchases query. The last row's running total
     * of valortotal is shown through pegaTotalUltCompra.
     */
    private void carregaULTLista() throws SQLException, ClassNotFoundException {
        ClientesDAO dao = new ClientesDAO(this);
        visiList = true;
        List<ClientesULT> cliente = dao.buscaUltClientes(servidor, banco, usuario, senha, query);
        if (!cliente.isEmpty()) {
            ArrayAdapter<ClientesULT> adapter6 = new ArrayAdapter<ClientesULT>(this, android.R.layout.simple_list_item_1, cliente);
            listCliente.setAdapter(adapter6);
            listCliente.setVisibility(View.VISIBLE);
            TotalItem = listCliente.getAdapter().getCount();
            ClientesULT clientesULT = (ClientesULT) listCliente.getItemAtPosition(TotalItem - 1);
            helper.pegaTotalUltCompra(clientesULT);
        }
        dao.close();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente);

        // The launching intent must carry a Conexao under "conexao"; if it does not, conexao is
        // null and the next line throws.
        Conexao conexao = getIntent().getParcelableExtra("conexao");
        servidor = conexao.servidor;
        banco = conexao.banco;
        usuario = conexao.usuario;
        senha = conexao.senha;
        codEmpresa = conexao.codEmpresa;
        codUsuario = conexao.codUsuario;

        // Must come after setContentView, because the ClientesHelper constructor looks up this
        // layout's views by ID.
        helper = new ClientesHelper(this);

        // Database queries run on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        edtNome = (EditText) findViewById(R.id.edtNomeCliente);
        edtCodigo = (EditText) findViewById(R.id.edtCodigoCliente);
        edtRazao = (EditText) findViewById(R.id.edtRazaoCliente);
        edtFantasia = (EditText) findViewById(R.id.edtFantasiaCliente);
        edtEndereco = (EditText) findViewById(R.id.edtEnderecoCliente);
        edtTelefone = (EditText) findViewById(R.id.edtTelefoneCliente);
        edtSite = (EditText) findViewById(R.id.edtSiteCliente);
        edtEmail = (EditText) findViewById(R.id.edtEmailCliente);
        TotalCC = (TextView) findViewById(R.id.TotalCC);
        btnEndereco = (Button) findViewById(R.id.btnEnderecoCliente);
        btnTelefone = (Button) findViewById(R.id.btnTelefoneCliente);
        btnSite = (Button) findViewById(R.id.btnSiteCliente);
        btnEmail = (Button) findViewById(R.id.btnEmailCliente);
        btnBuscar = (ImageButton) findViewById(R.id.btnBuscarCliente);
        btncarcliente = (Button) findViewById(R.id.btnCARCliente);
        btnultcliente = (Button) findViewById(R.id.btnUCompraCliente);
        btnSms = (ImageButton) findViewById(R.id.btnSmsCliente);
        btnIGECliente = (ImageButton) findViewById(R.id.btnIGECliente);
        listCliente = (ListView) findViewById(R.id.ListCliente);

        btnultcliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the digits of the code field go into the SQL, so "Cód. 42" becomes 42.
                    // The query selects the 10 newest sales with status F or V.
                    query = "select top 10 codvenda,data,valortotal from nvendas where codcliente = " + edtCodigo.getText().toString().replaceAll("[^0-9]", "") + " and (status='F' or status='V') order by data desc";
                    TotalCC.setVisibility(View.VISIBLE);
                    carregaULTLista();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Toast.makeText(ClienteActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        btncarcliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Lists the customer's unpaid receivables with a nonzero value, ordered by due
                    // date.
                    query = "select referencia,vencimento,valor from nc_receber where sacadoprincipal = " + edtCodigo.getText().toString().replaceAll("[^0-9]", "") + " and baixado is null and valor <> 0 order by vencimento";
                    TotalCC.setVisibility(View.VISIBLE);
                    carregaCARLista();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Toast.makeText(ClienteActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });


        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Re-running the label handler rebuilds query from the current edtNome text.
                    // If no label was ever tapped, carregaLista runs whatever query was last
                    // stored.
                    if (rotuloPesquisa != null) { rotuloPesquisa.callOnClick(); }
                    carregaLista();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Toast.makeText(ClienteActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        listCliente.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
                // Only rows from a customer search are Clientes. Receivables or purchase rows are
                // not cast; a tap on them just closes the list and the total.
                if (visiList.equals(false)) {
                    Clientes clientes = (Clientes) listCliente.getItemAtPosition(posicao);
                    if (clientes != null) {
                        helper.preencheFormulario(clientes);
                    }
                    listCliente.setVisibility(View.INVISIBLE);
                } else {
                    // Resets to search mode so the next tap is handled as a customer pick.
                    visiList = false;
                    listCliente.setVisibility(View.INVISIBLE);
                    TotalCC.setVisibility(View.INVISIBLE);
                }

            }
        });


        txtRazao = (TextView) findViewById(R.id.txtRazaoCliente);
        txtRazao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNome.setHint("Razão Social do Cliente");
                edtNome.setInputType(InputType.TYPE_CLASS_TEXT);
                CampoPesquisa = "razao";
                rotuloPesquisa = v;
                // Apostrophes are doubled so typed text such as d'agua stays inside the SQL string
                // literal. The LIKE pattern matches the text anywhere in the column.
                query = "select codCliente,razao,fantazia,endereco,numero,complemento,telefone,site,email from nCliente where " + CampoPesquisa + " like '%" + edtNome.getText().toString().replace("'", "''") + "%' order by " + CampoPesquisa;
            }
        });

        txtFantasia = (TextView) findViewById(R.id.txtFantasiaCliente);
        txtFantasia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNome.setHint("Nome Fantasia do Cliente");
                edtNome.setInputType(InputType.TYPE_CLASS_TEXT);
                CampoPesquisa = "fantazia";
                rotuloPesquisa = v;
                query = "select codCliente,razao,fantazia,endereco,numero,complemento,telefone,site,email from nCliente where " + CampoPesquisa + " like '%" + edtNome.getText().toString().replace("'", "''") + "%' order by " + CampoPesquisa;
            }
        });

        txtEndereco = (TextView) findViewById(R.id.txtEnderecoCliente);
        txtEndereco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNome.setHint("Endereço do Cliente");
                edtNome.setInputType(InputType.TYPE_CLASS_TEXT);
                CampoPesquisa = "endereco";
                rotuloPesquisa = v;
                query = "select codCliente,razao,fantazia,endereco,numero,complemento,telefone,site,email from nCliente where " + CampoPesquisa + " like '%" + edtNome.getText().toString().replace("'", "''") + "%' order by " + CampoPesquisa;
            }
        });

        txtCodigo = (TextView) findViewById(R.id.txtCodigoCliente);
        txtCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNome.setHint("Código do Cliente");
                // Switches the keyboard to digits, because the code search compares with = instead
                // of LIKE.
                edtNome.setInputType(InputType.TYPE_CLASS_NUMBER);
                CampoPesquisa = "codcliente";
                rotuloPesquisa = v;
                // Non-digits are stripped, so "1a2" searches code 12.
                query = "select codCliente,razao,fantazia,endereco,numero,complemento,telefone,site,email from nCliente where " + CampoPesquisa + " = " + edtNome.getText().toString().replaceAll("[^0-9]", "") + " order by " + CampoPesquisa;

            }
        });

        btnIGECliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds a Conexao from the stored settings so MenuActivity gets the same
                // connection data this screen received.
                Conexao conexao = new Conexao(servidor, banco, usuario, senha, codEmpresa, codUsuario);

                Intent VoltaParaMenu = new Intent(ClienteActivity.this, MenuActivity.class);
                VoltaParaMenu.putExtra("conexao", conexao);
                startActivity(VoltaParaMenu);

            }
        });

        btnEndereco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String endereco = edtEndereco.getText().toString();
                Intent MainEndereco = new Intent(Intent.ACTION_VIEW);
                // The geo URI with 0,0 and a q parameter asks a map app to search for the address
                // text.
                MainEndereco.setData(Uri.parse("geo:0,0?q=" + endereco));
                startActivity(MainEndereco);
            }
        });

        btnTelefone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telefone = edtTelefone.getText().toString();
                Intent MainTelefone = new Intent(Intent.ACTION_VIEW);
                MainTelefone.setData(Uri.parse("tel:" + telefone));
                startActivity(MainTelefone);
            }
        });

        btnSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = edtSite.getText().toString();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                Intent site = new Intent(Intent.ACTION_VIEW);

                site.setData(Uri.parse(url));
                startActivity(site);
            }
        });

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String semail = edtEmail.getText().toString();
                Intent Email = new Intent(Intent.ACTION_VIEW);

                // The mailto scheme opens a mail app with the field's text as recipient.
                Email.setData(Uri.parse("mailto:" + semail));
                startActivity(Email);
            }
        });

        btnSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nsms = edtTelefone.getText().toString();
                Intent sms = new Intent(Intent.ACTION_VIEW);
                // Uses the phone field as the SMS recipient.
                sms.setData(Uri.parse("sms:" + nsms));
                startActivity(sms);
            }
        });

    }


}
