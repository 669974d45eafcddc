/*
 * Shows cash totals from a SQL Server receivables table, grouped by payment entry, for a chosen
 * operator and company. onCreate binds the views, copies the connection data from the "conexao"
 * extra and fills both spinners through carregaUsuario. The button runs carregaControleCaixa,
 * which builds a query from the spinner texts and the textView17 mode, lists one row per entry and
 * passes the last row to ControleCaixaHelper for the total. The connection fields must be set
 * before either loader runs, and the spinners must hold items before the button is used, since
 * their text is sliced by position. The icon button opens MenuActivity with the same connection
 * data.
 */
package br.com.ixrelix.myapplication.ControleCaixa;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ixrelix.myapplication.Conexao;
import br.com.ixrelix.myapplication.ControleEmpresa;
import br.com.ixrelix.myapplication.ControleUsuario;
import br.com.ixrelix.myapplication.Layout.MenuActivity;
import br.com.ixrelix.myapplication.R;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.List;

public class ControleCaixaActivity extends AppCompatActivity {

    private Button btnCaixa;
    private ListView listCaixa;
    private TextView txttotal;
    private ControleCaixaHelper helper;
    private TextView textView17;
    /**
     * Number of rows in the list after a load; the row at TotalItem - 1 carries the cumulative
     * total.
     */
    private int TotalItem;
    private Spinner spnusuario;
    private Spinner spnempresa;
    private String codusuario;
    private String codempresa;
    /**
     * Shared scratch field that both loaders overwrite with the SQL they pass to the DAO.
     */
    private String query;
    /**
     * The four credential fields are copied from the Conexao extra in onCreate and reused for
     * every JDBC URL and for the Conexao handed back to MenuActivity.
     */
    private String servidor;
    private String banco;
    private String usuario;
    private String senha;
    private String CampoPesquisa;
    private String[] spnFinanceiro;
    public String codEmpresa;
    public String codUsuario;
    private ImageButton btnIgecx;
    /**
     * Start timestamp for the period mode, built from the pieces below; an empty value selects the
     * today-only query.
     */
    private String periododocaixa;
    private String periododocaixaDIA;
    private String periododocaixaMES;
    private String periododocaixaANO;
    private String periododocaixaHORA;

    private void carregaControleCaixa() throws SQLException, ClassNotFoundException {

        ControleCaixaDAO dao = new ControleCaixaDAO(this);
        // Today's date as dd/MM/yyyy; the query later takes the year from characters 6–9, the
        // month from 3–4 and the day from 0–1.
        long date = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String dateString = sdf.format(date);
        // The first three characters of the selected user's text become the operator code, with a
        // trailing "and " so the fragment can sit directly before the year clause. The first four
        // characters of the company text form the company code.
        codusuario = "operador = "  + spnusuario.getSelectedItem().toString().substring(0,3) +" and ";
        codempresa = " and empresa = "  + spnempresa.getSelectedItem().toString().substring(0,4);
        // Reset on every load so a period found on an earlier click does not carry over into the
        // today-only mode.
        periododocaixa = "";
        periododocaixaDIA = "";
        periododocaixaMES = "";
        periododocaixaANO = "";
        periododocaixaHORA = "";

        // Period mode finds the latest dt_transacao for the selected company and uses it as the
        // lower bound. It relies on the jTDS driver already registered by the DAO's Class.forName
        // call, made from carregaUsuario in onCreate.
        if (textView17.getText().toString().trim().equals("Período")) {
            String cn1="jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco+";user=" +usuario+";password=" + senha ;
            Connection connection1= DriverManager.getConnection(cn1);
            Statement statement1=connection1.createStatement();
            ResultSet resultSet = statement1.executeQuery("select top 1 empresa,dt_transacao from nC_RECEBER where empresa = "  + spnempresa.getSelectedItem().toString().substring(0,4) + " order by dt_transacao desc");
            if (resultSet.next()) {
                // For text laid out as yyyy-MM-dd HH:mm:ss.S, the day slice (8,11) includes the
                // following space, which trim removes, and (11,21) takes the ten-character time.
                // The result is "dd/MM/yyyy HH:mm:ss.S", and the value needs at least 21
                // characters.
                periododocaixaDIA = resultSet.getString("dt_transacao").trim().substring(8, 11);
                periododocaixaMES = resultSet.getString("dt_transacao").trim().substring(5, 7);
                periododocaixaANO = resultSet.getString("dt_transacao").trim().substring(0, 4);
                periododocaixaHORA = resultSet.getString("dt_transacao").trim().substring(11, 21);
                periododocaixa = periododocaixaDIA.trim() + "/" + periododocaixaMES.trim() + "/" + periododocaixaANO.trim() + " " + periododocaixaHORA.trim();
            } else {
                periododocaixa = "";
            }
            connection1.close();
        }

        // Drops the operator filter when the selected user's text contains GERAL after its first
        // character.
        if (spnusuario.getSelectedItem().toString().trim().indexOf("GERAL") > 0) {
            codusuario = "";
        }

        // When the character at index 3 of the company text is "0", the company filter is dropped
        // and every company is included.
        if (spnempresa.getSelectedItem().toString().trim().substring(3,4).trim().equals("0")) {
            codempresa = "";
        }

        // Without a period, rows are limited to today's cadastro day plus the optional operator
        // and company fragments. With a period, they are limited to the selected company and
        // cadastro at or after the last transaction, and the operator filter is not used. Both
        // forms keep caixa 'X', exclude DESCONTO entries and vendas 9, and group by lancamento.
        if (periododocaixa.trim().equals("")) {
            query = "select lancamento, sum(valor) as valor1 from nc_receber where " + codusuario + " year(cadastro) = " + dateString.substring(6, 10) + " and month(cadastro) = " + dateString.substring(3, 5) + " and day(cadastro) = " + dateString.substring(0, 2) + "  and caixa ='X' " + codempresa + " and  lancamento <>'DESCONTO' and vendas <> 9 group by lancamento order by lancamento";
        } else {
            query = "select lancamento, sum(valor) as valor1 from nc_receber where empresa = "  + spnempresa.getSelectedItem().toString().substring(0,4) +" and cadastro >= '" + periododocaixa + "' and caixa ='X'  and  lancamento <>'DESCONTO' and vendas <> 9 group by lancamento order by lancamento";
        }

        // Returns one item per lancamento; each item's total is the running sum up to that row.
        List<ControleCaixa> controleCaixa = dao.buscaControleCaixa(servidor,banco,usuario,senha,query);
        if (!controleCaixa.isEmpty()) {
            ArrayAdapter<ControleCaixa> adapter6 = new ArrayAdapter<ControleCaixa>(this, android.R.layout.simple_list_item_1, controleCaixa);
            listCaixa.setAdapter(adapter6);
            listCaixa.setVisibility(View.VISIBLE);

            // The last row holds the sum of all rows. For example, rows of 10.50 and 4.50 give a
            // last total of "15.0", which the helper shows as currency.
            TotalItem = listCaixa.getAdapter().getCount();
            ControleCaixa controleCaixa1 = (ControleCaixa) listCaixa.getItemAtPosition(TotalItem - 1);
            if (controleCaixa != null) {
                helper.preencheControleCaixa(controleCaixa1);
            }

        } else {
            // An empty result hides the list and shows a zero total instead of the previous load's
            // figure.
            listCaixa.setVisibility(View.INVISIBLE);
            txttotal.setText("R$ 0,00");
        }
        // Only closes the SQLiteOpenHelper side; each JDBC connection opened by the DAO was closed
        // in its own try-with-resources block.
        dao.close();
    }
    /**
     * Fills the operator spinner from nusuario rows with a non-empty name, and the company spinner
     * from nlicenca rows with a non-empty razao. A spinner whose query returns nothing keeps
     * whatever adapter it had.
     */
    private void carregaUsuario() throws SQLException, ClassNotFoundException  {
        ControleCaixaDAO dao = new ControleCaixaDAO(this);

        query = "select codusuario,nome from nusuario where nome <> ''";
        List<ControleUsuario> controleUsuario = dao.buscausuario(servidor,banco,usuario,senha,query);
        if (!controleUsuario.isEmpty()) {
            ArrayAdapter<ControleUsuario> adapter6 = new ArrayAdapter<ControleUsuario>(this, android.R.layout.simple_spinner_item, controleUsuario);
            spnusuario.setAdapter(adapter6);
        }
        query = "select empresa,razao from nlicenca where razao <> ''";
        List<ControleEmpresa> controleEmpresa = dao.buscaempresa(servidor,banco,usuario,senha,query);
        if (!controleEmpresa.isEmpty()) {
            ArrayAdapter<ControleEmpresa> adapter6 = new ArrayAdapter<ControleEmpresa>(this, android.R.layout.simple_spinner_item, controleEmpresa);
            spnempresa.setAdapter(adapter6);
        }
        dao.close();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controlecaixa);

        // Permits the blocking JDBC calls that onCreate and the click handlers make on the UI
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        listCaixa = (ListView) findViewById(R.id.listCaixa);
        btnCaixa = (Button) findViewById((R.id.btnCaixa));
        btnIgecx = (ImageButton) findViewById(R.id.btnIGecx);
        txttotal = (TextView) findViewById(R.id.txtTotalCAR);
        spnusuario = (Spinner) findViewById(R.id.spnUsuario);
        spnempresa = (Spinner) findViewById(R.id.spnEmpresa);

        // Must come after setContentView, because the helper looks up txtTotalCAR in this layout.
        helper = new ControleCaixaHelper(this);
        Intent intent = getIntent();
        // An optional "caixa" extra pre-fills the total before any query runs.
        ControleCaixa controleCaixa = (ControleCaixa) intent.getSerializableExtra("caixa");
        if (controleCaixa != null) {
            helper.preencheControleCaixa(controleCaixa);
        }

        // Both checked exceptions from a load are printed and shown as a short Toast.
        btnCaixa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    carregaControleCaixa();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Toast.makeText(ControleCaixaActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(ControleCaixaActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        textView17 = (TextView) findViewById(R.id.textView17);

        // Toggles the label between "Usuário" and "Período"; only "Período" makes
        // carregaControleCaixa take the last-transaction branch.
        textView17.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (textView17.getText().toString().trim().equals("Usuário")) {
                    textView17.setText("Período");
                }else {
                    textView17.setText("Usuário");
                }
            }
        });

        // Dados de conexão Passado por Parâmetro

        Conexao conexao = getIntent().getParcelableExtra("conexao");

        // These must be assigned before carregaUsuario below, which builds its JDBC URL from them.
        servidor          = conexao.servidor;
        banco             = conexao.banco;
        usuario           = conexao.usuario;
        senha             = conexao.senha;
        codEmpresa        = conexao.codEmpresa;
        codUsuario        = conexao.codUsuario;

        try {
            carregaUsuario();
        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(ControleCaixaActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(ControleCaixaActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        btnIgecx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rebuilds the Conexao from the stored fields so the menu receives the same
                // server, database, login and codes.
                Conexao conexao  = new Conexao(servidor,banco,usuario,senha,codEmpresa,codUsuario);
                Intent intent = new Intent(ControleCaixaActivity.this, MenuActivity.class);
                intent.putExtra("conexao",conexao);
                startActivity(intent);

            }
        });
    }
}
