/*
 * Runs a pre-sale screen that talks to a SQL Server database through the jTDS driver. The user
 * searches products, adds them to the order whose number is typed in edtControle, removes cart
 * lines with a long press, and finally saves the order with the displayed total. Connection
 * settings arrive in a Conexao extra and are copied into fields, so each handler can build its own
 * JDBC URL. The one ListView listPro shows either search results or cart lines, and ListaProdutos
 * and visiList decide how a tap is read. Search handlers build the shared query field that
 * carregaProdutos hands to PreVendaDAO, while Carrinho replaces that query with the cart query and
 * updates the total through PreVendaHelper.
 */
package br.com.ixrelix.myapplication.PreVenda;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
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

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class PreVendaActivity extends AppCompatActivity {
    Button btnExclui;
    EditText edtControle;
    EditText CodigoPre, DescricaoPre, ValorPre, QuantidadePre;
    String ControleLista, CodigoLista, DescricaoLista, ValorLista, QuantidadeLista;
    ImageButton btnAdcPre, btnBuscarPre, btnIgePro, btnSalvar;
    /**
     * Column used by the product search: "descricao" by default, and "codproduto" after txtCodigo
     * is tapped; btnBuscarPre reads it to pick which query builder to fire.
     */
    private String CampoPesquisa;
    ListView listPro;
    /**
     * True after a search, so tapping a row fills the form; btnAdcPre sets it false, so taps on
     * cart rows are then ignored.
     */
    private boolean ListaProdutos;
    private boolean ListaCarrinho;
    EditText edtCodigoPro, edtDescricaoPro;
    TextView txtCodigo, txtDescricao, txtTotal, lblTotal;
    /**
     * Row count of the cart adapter, used to reach the last row, whose running total is the order
     * total.
     */
    private int TotalItem;
    String controle = "";
    /**
     * Both list loaders reset this to false; onItemClick fills the form only while it is false,
     * and otherwise just hides the list.
     */
    Boolean visiList;
    /**
     * SQL text written by the txtCodigo and txtDescricao handlers and read by carregaProdutos;
     * Carrinho overwrites it, so each search must rebuild it first.
     */
    private String query;
    /**
     * Written into every inserted item row and passed back to the menu in a new Conexao.
     */
    public String codEmpresa, codUsuario;
    private String servidor, banco, usuario, senha;
    private PreVendaHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prevenda);

        // Expects the launching Intent to carry a Conexao parcel under "conexao"; its values are
        // kept so they can be reused for every connection and for the trip back to the menu.
        Intent intent = getIntent();
        Conexao conexao = intent.getParcelableExtra("conexao");
        servidor = conexao.servidor;
        banco = conexao.banco;
        usuario = conexao.usuario;
        senha = conexao.senha;
        codEmpresa = conexao.codEmpresa;
        codUsuario = conexao.codUsuario;
        helper = new PreVendaHelper(this);

        // Permits all operations on this thread, so the JDBC calls below, made directly inside
        // click handlers on the UI thread, are not stopped by the default network-on-main-thread
        // check.
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        CodigoPre = (EditText) findViewById(R.id.edtCodigoPro);
        DescricaoPre = (EditText) findViewById(R.id.edtDescricaoPro);
        ValorPre = (EditText) findViewById(R.id.edtValorPro);
        QuantidadePre = (EditText) findViewById(R.id.edtQuantidadePro);
        // Same views as CodigoPre and DescricaoPre; the code below uses both names for them.
        edtCodigoPro = (EditText) findViewById(R.id.edtCodigoPro);
        edtDescricaoPro = (EditText) findViewById(R.id.edtDescricaoPro);
        btnBuscarPre = (ImageButton) findViewById(R.id.btnBuscarPre);
        edtControle = (EditText) findViewById(R.id.edtControlePro);
        txtTotal = (TextView) findViewById(R.id.txtTotalPre);
        lblTotal = (TextView) findViewById(R.id.lblTotal);

        btnExclui = (Button) findViewById(R.id.btnExclui);
        CampoPesquisa = "descricao";

        btnAdcPre = (ImageButton) findViewById(R.id.btnAdcPre);
        // Clears only the product fields; the order number and the cart stay as they are.
        btnExclui.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        edtCodigoPro.setText("");
                        edtDescricaoPro.setText("");
                        QuantidadePre.setText("");
                        ValorPre.setText("");
                    }
                });
        btnIgePro = (ImageButton) findViewById(R.id.btnIgePro);
        // Goes back to MenuActivity, rebuilding a Conexao from the stored fields so the menu gets
        // the same settings.
        btnIgePro.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Conexao conexao = new Conexao(servidor, banco, usuario, senha, codEmpresa, codUsuario);
                        Intent volta = new Intent(PreVendaActivity.this, MenuActivity.class);
                        volta.putExtra("conexao", conexao);
                        startActivity(volta);
                    }
                });
        btnSalvar = (ImageButton) findViewById(R.id.btnSalvar);
        // Saves the order: marks it 'EM USO' with the current total, then resets the screen for a
        // new order.
        btnSalvar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Connection connection = null;
                        try {
                            Class.forName("net.sourceforge.jtds.jdbc.Driver");
                            String cn = "jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco + ";user=" + usuario + ";password=" + senha;
                            connection = DriverManager.getConnection(cn);
                            // Turns the total label into a Java number: "RS 1.234,50" is stripped
                            // to "1.234,50", the thousands dots are removed to give "1234,50", and
                            // the comma becomes a decimal point to give "1234.50".
                            String total = txtTotal.getText().toString().replaceAll("[^0-9.,]", "");
                            total = total.replace(".","");
                            total = total.replace(",",".");
                            // The total is written into the SQL as a double, while the order
                            // number is bound as parameter 1; only the type 'M' row with that
                            // number is updated.
                            String query = "update nPEDIDO SET STATUS = 'EM USO', valor = "+Double.parseDouble(total)+" WHERE tipo = 'M' and numero = ?";
                            PreparedStatement statement = connection.prepareStatement(query);
                            statement.setString(1, edtControle.getText().toString().trim());
                            statement.execute();
                            statement.execute();
                            // The order number is cleared as well, so the screen is ready for a
                            // new order; Carrinho then runs with an empty number.
                            edtDescricaoPro.setText("");
                            edtControle.setText("");
                            edtCodigoPro.setText("");
                            QuantidadePre.setText("");
                            ValorPre.setText("");
                            txtTotal.setText("RS 0,00");
                            listPro.setVisibility(View.INVISIBLE);
                            Carrinho();
                            Toast.makeText(PreVendaActivity.this, "Pré-Venda Criada com Sucesso!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            // Any failure, including a total that cannot be parsed, is shown as a
                            // toast, and the fields are left as they were.
                            Toast.makeText(PreVendaActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        } finally {
                            // Runs on success and on failure, so the connection opened above is
                            // closed either way.
                            try {
                                if (connection != null) connection.close();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
        listPro = (ListView) findViewById(R.id.listPro);
        listPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            // Preenche o formulário com o produto escolhido na lista de busca
            public void onItemClick(AdapterView<?> adapter, View view, int posicao,
                                    long id) {
                // Acts only while the list holds search results; taps on cart rows fall through
                // with no effect.
                if (ListaProdutos) {

                    if (visiList == false) {

                        // In search mode the adapter holds PreVenda items, so the cast matches the
                        // list contents; the helper copies code, description and price, and the
                        // quantity defaults to 1 with the price locked.
                        PreVenda preVenda = (PreVenda) listPro.getItemAtPosition(posicao);
                        if (preVenda != null) {
                            helper.preencheFormulario(preVenda);
                            QuantidadePre.setText("1");
                            ValorPre.setEnabled(false);
                        }
                        listPro.setVisibility(View.INVISIBLE);

                    } else {
                        // When visiList is not false, the tap only consumes that state and hides
                        // the list.
                        visiList = false;
                        listPro.setVisibility(View.INVISIBLE);
                        ValorPre.setEnabled(false);
                    }
                }

            }
        });
        listPro.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> lista, View view, int position, long id) {
                // Only cart rows are handled; a long press on a search result returns at once.
                if (!(listPro.getItemAtPosition(position) instanceof PreVendaCar)) {
                    return false;
                }
                PreVendaCar preVendaCar = (PreVendaCar) listPro.getItemAtPosition(position);
                // Copies the row into the form before the delete, because the DELETE reads the
                // product code back from edtCodigoPro; the removed item stays in the form, so it
                // can be edited and added again.
                QuantidadePre.setText(String.valueOf(preVendaCar.getqtd()));
                ValorPre.setText(preVendaCar.getValor());
                edtCodigoPro.setText(String.valueOf(preVendaCar.getCodigo()));
                DescricaoPre.setText(preVendaCar.getDescricao());

                try {
                    Class.forName("net.sourceforge.jtds.jdbc.Driver");
                    String cn = "jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco + ";user=" + usuario + ";password=" + senha;
                    Connection connection = DriverManager.getConnection(cn);
                    // Deletes every 'EM USO' row of this product on this order, not only the
                    // pressed row, since it matches on product code and order number.
                    String query = "DELETE nITEM_PEDIDO WHERE CODPRODUTO = ? AND NUMERO = ? AND STATUS = 'EM USO'";
                    PreparedStatement statement = connection.prepareStatement(query);
                    statement.setString(1, edtCodigoPro.getText().toString().trim());
                    statement.setString(2, edtControle.getText().toString().trim());
                    statement.execute();
                    connection.close();
                    // The label is reset first because Carrinho leaves it untouched when the cart
                    // comes back empty.
                    txtTotal.setText("RS 0,00");
                    Carrinho();
                } catch (Exception e) {
                    Toast.makeText(PreVendaActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        btnBuscarPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Marks the list as search results, then clicks txtCodigo or txtDescricao,
                    // whichever matches CampoPesquisa, so query is rebuilt from the current text
                    // before carregaProdutos reads it.
                    ListaProdutos = true;
                    ListaCarrinho = false;
                    (CampoPesquisa.equals("codproduto") ? txtCodigo : txtDescricao).callOnClick();
                    carregaProdutos();
                } catch (Exception e) {
                    Toast.makeText(PreVendaActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        txtCodigo = (TextView) findViewById(R.id.txtCodigo);
        txtCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtDescricaoPro.setHint("Pesquisa Por Código");
                CampoPesquisa = "codproduto";
                // Exact match on the code typed in edtCodigoPro: typing 15 gives "where codproduto
                // = '15'".
                query = "select codproduto,descricao,saldo,preco1  from nProduto where " + CampoPesquisa + " = " + textoSql(edtCodigoPro.getText().toString());

            }
        });
        txtDescricao = (TextView) findViewById(R.id.txtDescricao);
        txtDescricao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtDescricaoPro.setHint("Pesquisa Por Descrição");
                CampoPesquisa = "descricao";
                // Substring match ordered by description: typing cafe gives "like '%cafe%'", and
                // an empty box gives "like '%%'".
                query = "select codproduto,descricao,saldo,preco1  from nProduto where " + CampoPesquisa + " like " + textoSql("%" + edtDescricaoPro.getText().toString() + "%") + " order by " + CampoPesquisa;

            }
        });

        btnAdcPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local String hides the field of the same name, which is why the view fields
                // below are qualified with PreVendaActivity.this.
                String edtControle = PreVendaActivity.this.edtControle.getText().toString().trim();
                String codproduto = PreVendaActivity.this.edtCodigoPro.getText().toString().trim();
                String desc = PreVendaActivity.this.edtDescricaoPro.getText().toString().trim();
                String qtd = PreVendaActivity.this.QuantidadePre.getText().toString().trim();
                String valor = PreVendaActivity.this.ValorPre.getText().toString().trim();

                Connection connection = null;
                try {
                    Class.forName("net.sourceforge.jtds.jdbc.Driver");
                    String cn = "jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco + ";user=" + usuario + ";password=" + senha;
                    connection = DriverManager.getConnection(cn);
                    // An item is inserted only if a type 'M' order with this number exists and its
                    // status is not 'BLOQUEADA'.
                    PreparedStatement statement = connection.prepareStatement("SELECT * FROM nPEDIDO WHERE NUMERO  = ? AND STATUS <> 'BLOQUEADA' AND TIPO = 'M'");
                    statement.setString(1, edtControle);
                    ResultSet resultado = statement.executeQuery();
                    if (resultado.next()) {

                        try {
                            // Every value is bound as a string; the order number fills both numero
                            // and id_pedido, and the status 'EM USO' is what the cart query and
                            // the delete look for.
                            String query = "INSERT INTO nITEM_PEDIDO (tipo,numero,codproduto,codusuario,descricao,qtd,valor,status,empresa,id_pedido) VALUES ('M',?,?,?,?,?,?,'EM USO',?,?)";
                            PreparedStatement insercao = connection.prepareStatement(query);
                            insercao.setString(1, edtControle);
                            insercao.setString(2, codproduto);
                            insercao.setString(3, codUsuario);
                            insercao.setString(4, desc);
                            insercao.setString(5, qtd);
                            insercao.setString(6, valor);
                            insercao.setString(7, codEmpresa);
                            insercao.setString(8, edtControle);
                            insercao.execute();
                        } catch (Exception e) {
                            Toast.makeText(PreVendaActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Clears the product fields but keeps edtControle, so more items can go
                        // onto the same order.
                        PreVendaActivity.this.edtDescricaoPro.setText("");
                        PreVendaActivity.this.edtCodigoPro.setText("");
                        PreVendaActivity.this.QuantidadePre.setText("");
                        PreVendaActivity.this.ValorPre.setText("");
                        PreVendaActivity.this.txtTotal.setText("RS 0,00");
                        // Switches to cart mode before Carrinho fills the list, so taps on cart
                        // rows do not refill the form.
                        ListaProdutos = false;
                        ListaCarrinho = true;
                        Carrinho();
                    } else {
                        Toast.makeText(PreVendaActivity.this, "Comanda não cadastrada!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(PreVendaActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } finally {
                    try {
                        if (connection != null) connection.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it, so O'Neil becomes
     * 'O''Neil'.
     */
    private static String textoSql(String valor) {
        return "'" + valor.replace("'", "''") + "'";
    }

    /**
     * Runs the current query; when it returns no rows the list keeps its old adapter and
     * visibility. dao.close() closes only the SQLite helper, since each JDBC connection is closed
     * inside the DAO.
     */
    public void carregaProdutos() throws SQLException, ClassNotFoundException {
        PreVendaDAO dao = new PreVendaDAO(this);
        visiList = false;
        List<PreVenda> preVendas = dao.buscaPre(servidor, banco, usuario, senha, query);

        if (!preVendas.isEmpty()) {
            ArrayAdapter<PreVenda> adapter1 = new ArrayAdapter<PreVenda>(this, android.R.layout.simple_list_item_1, preVendas);
            listPro.setAdapter(adapter1);
            listPro.setVisibility(View.VISIBLE);
        }
        dao.close();
    }

    /**
     * Loads the cart of the order in edtControle and shows it, then passes the last row to the
     * helper, because the DAO stores a running total on each row. An empty cart hides the list and
     * leaves the total label as it is.
     */
    public void Carrinho() throws SQLException, ClassNotFoundException {
        PreVendaDAO dao = new PreVendaDAO(this);
        visiList = false;
        List<PreVendaCar> carre = null;
        ArrayAdapter<PreVendaCar> adapter2;
        // subtotal is sum(qtd*valor) for each group; for example, one row with qtd 2 and valor 3.5
        // gives 7.0.
        query = "select chavecontrole,codproduto,descricao,valor,qtd, sum(qtd*valor) as subtotal from nITEM_PEDIDO where numero = " + textoSql(edtControle.getText().toString().trim()) + " and tipo = 'M' and status = 'EM USO' group by chavecontrole,codproduto,descricao,valor,qtd";
        carre = dao.CarregaLista(servidor, banco, usuario, senha, query);

        if (!carre.isEmpty()) {

            adapter2 = new ArrayAdapter<PreVendaCar>(this, android.R.layout.simple_list_item_1, carre);
            listPro.setAdapter(adapter2);
            listPro.setVisibility(View.VISIBLE);
            TotalItem = listPro.getAdapter().getCount();
            // TotalItem - 1 is the index of the last row, the only row whose running total covers
            // the whole cart.
            PreVendaCar pres = (PreVendaCar) listPro.getItemAtPosition(TotalItem - 1);
            if (carre != null) {
                helper.preencheTotal(pres);
            }
        } else {
            listPro.setVisibility(View.INVISIBLE);
        }
        dao.close();
    }
}
