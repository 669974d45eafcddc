/*
 * Records a paid expense in a SQL Server database over jTDS JDBC. onCreate copies the connection
 * data from the Conexao extra and fills the expense, payment and supplier spinners from three
 * tables, plus fixed day, month and year lists. Saving turns each chosen description back into its
 * code and inserts one row into nc_pagar with status 'Liquidado'. The loader and the save handler
 * each open their own connection from the stored server, database, user and password fields. The
 * back button passes those same fields to MenuActivity in a new Conexao.
 */
package br.com.ixrelix.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.ixrelix.myapplication.Layout.MenuActivity;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DespesaActivity extends AppCompatActivity {

    private EditText edtNrDoc,edtValor;
    ImageButton btnIge;
    Button btnGravar;
    public String codEmpresa,codUsuario;
    String codDespesa,nomeDespesa,
            codPagamento,nomePagamento,
            codCedente,nomeCedente,
            diaPagamento,mesPagamento,anoPagamento,vencimento,
            nrdoc,valordoc;
    private String servidor, banco,usuario,senha;
    private String[] SpinnerDtPagamentoDia;
    private String[] SpinnerDtPagamentoMes;
    private String[] SpinnerDtPagamentoAno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_despesa);

        // permitAll lets the JDBC network calls below run on the main thread instead of being
        // stopped by StrictMode's network-on-main-thread check.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        /**CAPTURA ALGUMAS INFORMAÇÕES NA ACTIVIE ANTERIOR**/
        Conexao conexao = getIntent().getParcelableExtra("conexao");
        // The previous screen must supply a Conexao under "conexao"; its fields are copied so the
        // handlers can build connections and pass them back to the menu.
        servidor=conexao.servidor;
        banco=conexao.banco;
        usuario=conexao.usuario;
        senha=conexao.senha;
        codEmpresa=conexao.codEmpresa;
        codUsuario=conexao.codUsuario;

        Spinner spiDespesa = (Spinner) findViewById(R.id.spnDespesa);
        Spinner spiPagamento = (Spinner) findViewById(R.id.spnPagamento);
        Spinner spiDiaPagamento = (Spinner) findViewById(R.id.spnDtPagamentoDia);
        Spinner spiMesPagamento = (Spinner) findViewById(R.id.spnDtPagamentoMes);
        Spinner spiAnoPagamento = (Spinner) findViewById(R.id.spnDtPagamentoAno);
        Spinner spiCedente      = (Spinner) findViewById(R.id.spnCedente);
        edtNrDoc                = (EditText) findViewById(R.id.edtNrDoc);
        edtValor                = (EditText) findViewById(R.id.edtValor);

        btnIge = (ImageButton) findViewById(R.id.btnIge);
        btnIge.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // A new Conexao is built from the copied fields, so the menu receives the same
                // connection data this screen was given.
                Conexao conexao = new Conexao(servidor,banco,usuario,senha,codEmpresa,codUsuario);

                Intent VoltaProMenu = new Intent(DespesaActivity.this,MenuActivity.class);
                VoltaProMenu.putExtra("conexao", conexao);
                startActivity(VoltaProMenu);


            }
        });

        btnGravar = (Button) findViewById(R.id.btnGravar);
        btnGravar.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Connection c = null;
                try {

                    // Each spinner's first entry is " ", which trims to empty, so leaving any
                    // spinner on that entry fails the check below.
                    nomeDespesa = spiDespesa.getSelectedItem().toString();
                    nomePagamento = spiPagamento.getSelectedItem().toString();
                    diaPagamento = spiDiaPagamento.getSelectedItem().toString();
                    mesPagamento = spiMesPagamento.getSelectedItem().toString();
                    anoPagamento = spiAnoPagamento.getSelectedItem().toString();
                    nomeCedente = spiCedente.getSelectedItem().toString();

                    // All eight inputs are required. This return happens before any connection is
                    // opened, so the finally block finds c null and closes nothing.
                    if (nomeDespesa.trim().isEmpty() || nomePagamento.trim().isEmpty() || nomeCedente.trim().isEmpty() || diaPagamento.trim().isEmpty() || mesPagamento.trim().isEmpty() || anoPagamento.trim().isEmpty() ||
                            edtNrDoc.getText().toString().trim().isEmpty() || edtValor.getText().toString().trim().isEmpty()) {
                        Toast.makeText(DespesaActivity.this, "É OBRIGATÓRIO O PREENCHIMENTO DE TODOS OS CAMPOS!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                // Loading the class registers the jTDS driver with DriverManager before
                // getConnection. The port is fixed at 1433.
                Class.forName("net.sourceforge.jtds.jdbc.Driver");
                String cn = "jdbc:jtds:sqlserver://"+servidor+";port=1433;databaseName="+banco+";user="+usuario+";password="+senha;

                c = DriverManager.getConnection(cn);

                // Each chosen description is turned back into its code; if several rows match, the
                // first row returned is used.
                PreparedStatement psDespesa = c.prepareStatement("select codigo,descricao from nplanodecontas where descricao = ?");
                psDespesa.setString(1, nomeDespesa);
                ResultSet rsDespesa = psDespesa.executeQuery();
                rsDespesa.next();
                codDespesa = rsDespesa.getString("codigo").trim();

                PreparedStatement psPagamento = c.prepareStatement("select codigo,descricao from npagamentos where descricao = ?");
                psPagamento.setString(1, nomePagamento);
                ResultSet rsPagamento = psPagamento.executeQuery();
                rsPagamento.next();
                codPagamento = rsPagamento.getString("codigo").trim();

                nrdoc = edtNrDoc.getText().toString();
                valordoc = edtValor.getText().toString();
                // Joins the parts as day/month/year, so "05", "03" and the chosen year give
                // "05/03/<year>". This one string fills five date-type parameters.
                vencimento = diaPagamento+"/"+mesPagamento+"/"+anoPagamento;

                PreparedStatement psCedente = c.prepareStatement("select codfornecedor,fantazia from nfornecedor where fantazia = ?");
                psCedente.setString(1, nomeCedente);
                ResultSet rsCedente = psCedente.executeQuery();
                rsCedente.next();
                codCedente = rsCedente.getString("codfornecedor").trim();

                // The extra column list starts with a comma so it can be appended to the fixed
                // columns; the embedded newline is only whitespace to SQL.
                String campo = ",nr_seq_documento,nr_doc_entrada,id_bordero,id_bordero_anterior,vl_desconto,vl_acrescimo,vl_apagar,id_token,id_chave_origem,dt_atualizacao,id_procedimento_sql,id_formulario_sistema,\n" +
                        "id_sacado,nm_sacado,dt_emissao_doc,nr_kilometragem,nr_seq_parcela,nr_boleto_barra,nr_cheque,id_usuario_log,ic_origem_bordero,id_workstation,id_usuario_transacao,dt_transacao";

                // Values follow campo's column order: fixed literals, with ? for vl_apagar,
                // dt_atualizacao, id_sacado, nm_sacado, dt_emissao_doc and dt_transacao
                // (parameters 11 to 16).
                String valor  = ",1,'',0,0,0,0,?,'',0,?,0,0,?,?,?,'',1,'','',1,'',0,0,?";

                // The fixed part has ten ? (empresa through codlancamento, plus baixado); with the
                // six in valor this gives the sixteen parameters set below.
                String query = "insert into nc_pagar (empresa,referencia,cedenteprincipal,nomecedente,vencimento,valor,status,conta,lancamento,codlancamento,observacao,baixado,id_tipo_geracao,id_tipo_lancto,banco,dc,mfpv"+ campo+") values (?,?,?,?,?,?,'Liquidado',?,?,?,'',?,5,2,'999','D',''"+valor+")";

                PreparedStatement s = c.prepareStatement(query);
                s.setString(1, codEmpresa);
                s.setString(2, nrdoc);
                s.setString(3, codCedente);
                s.setString(4, nomeCedente);
                s.setString(5, vencimento);
                s.setString(6, valordoc);
                // Parameter 7 puts the expense code in conta, 8 the payment name in lancamento, 9
                // the payment code in codlancamento, and 10 the due date string in baixado.
                s.setString(7, codDespesa);
                s.setString(8, nomePagamento);
                s.setString(9, codPagamento);
                s.setString(10, vencimento);
                // Parameters 11 to 16 fill vl_apagar, dt_atualizacao, id_sacado, nm_sacado,
                // dt_emissao_doc and dt_transacao, in that order.
                s.setString(11, valordoc);
                s.setString(12, vencimento);
                s.setString(13, codCedente);
                s.setString(14, nomeCedente);
                s.setString(15, vencimento);
                s.setString(16, vencimento);

                s.execute();

                // Spinner selections are kept; only the document number and the value are cleared
                // after a successful insert.
                edtValor.setText("");
                edtNrDoc.setText("");

                Toast.makeText(DespesaActivity.this, "Despesa lançada com sucesso!", Toast.LENGTH_SHORT).show();

                }catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(DespesaActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }catch(SQLException e){

                    int erro = e.getErrorCode();

                    // 2601 is SQL Server's error for a duplicate key in a unique index and is
                    // reported as an existing entry; any other code is shown by its number.
                    if (erro == 2601){
                        Toast.makeText(DespesaActivity.this, "JÁ EXISTE UM LANÇAMENTO COM ESSA INFORMAÇÃO", Toast.LENGTH_SHORT).show();
                    } else Toast.makeText(DespesaActivity.this, "ERRO "+erro+" FAVOR CONTACTAR A ACME TECNOLOGIA", Toast.LENGTH_SHORT).show();
                }finally{
                    try {
                        // Runs on every exit from the handler, including the validation return and
                        // SQL errors.
                        if (c != null) c.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        List<String> SpinnerDespesa = new ArrayList<String>();
        List<String> SpinnerPagamento = new ArrayList<String>();
        List<String> SpinnerCedente = new ArrayList<String>();

        // The lists load synchronously in onCreate. If an error occurs, the adapters below are
        // still attached and hold whatever entries were added before it.
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            String cn = "jdbc:jtds:sqlserver://"+servidor+";port=1433;databaseName="+banco+";user="+usuario+";password="+senha;
            Connection c = DriverManager.getConnection(cn);
            // One Statement serves all three queries. Running the next query closes the previous
            // ResultSet, so each loop must finish before the next executeQuery.
            Statement s = c.createStatement();

            // Only accounts flagged for mobile use and not marked as principal are offered, sorted
            // by description. The save handler looks them up again by that description.
            ResultSet rsDespesa = s.executeQuery("select codigo,descricao,ic_web_mobile,ic_conta_principal from nplanodecontas where ic_web_mobile = 'S' and ic_conta_principal='N' order by descricao");

            // The blank first entry is what the spinner shows by default, and the save handler
            // rejects it.
            SpinnerDespesa.add(" ");

            while (rsDespesa.next()){
                SpinnerDespesa.add(rsDespesa.getString("descricao"));
            }

            ResultSet rsPagamento = s.executeQuery("select codigo,descricao,ic_web_mobile from npagamentos where ic_web_mobile = 'S' order by descricao");

            SpinnerPagamento.add(" ");

            while (rsPagamento.next()){
                SpinnerPagamento.add(rsPagamento.getString("descricao"));
            }

            // Suppliers are listed by fantazia, the same column the save handler matches on.
            ResultSet rsCedente = s.executeQuery("select codfornecedor,fantazia,ic_web_mobile from nfornecedor where ic_web_mobile='S' order by fantazia");

            SpinnerCedente.add(" ");

            while (rsCedente.next()) {SpinnerCedente.add(rsCedente.getString("fantazia"));
            }
            c.close();



        }catch(ClassNotFoundException cnfe){
            cnfe.printStackTrace();
            Toast.makeText(DespesaActivity.this, cnfe.toString(), Toast.LENGTH_SHORT).show();
        }catch (SQLException sqle){
            sqle.printStackTrace();
            Toast.makeText(DespesaActivity.this, sqle.toString(), Toast.LENGTH_SHORT).show();
        }

        ArrayAdapter<String> adapterCte = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerCedente);
        spiCedente.setAdapter(adapterCte);

        ArrayAdapter<String> adapterDespesa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerDespesa);
        spiDespesa.setAdapter(adapterDespesa);

        ArrayAdapter<String> adapterPagamento = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerPagamento);
        spiPagamento.setAdapter(adapterPagamento);

        // Days 01 to 31 are offered whatever month is chosen.
        SpinnerDtPagamentoDia = new String[]{ " ","01","02","03","04","05","06","07","08","09","10",
                                              "11","12","13","14","15","16","17","18","19","20",
                                              "21","22","23","24","25","26","27","28","29","30","31" };

        ArrayAdapter<String> adapterDiaPagamento = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerDtPagamentoDia);
        spiDiaPagamento.setAdapter(adapterDiaPagamento);

        SpinnerDtPagamentoMes = new String[]{ " ",
                                              "01","02","03","04","05","06","07","08","09","10","11","12"};

        ArrayAdapter<String> adapterMesPagamento = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerDtPagamentoMes);
        spiMesPagamento.setAdapter(adapterMesPagamento);

        // Only the current year, read when the screen is created, can be chosen.
        SpinnerDtPagamentoAno = new String[]{ " ",
                                              String.valueOf(Calendar.getInstance().get(Calendar.YEAR))};

        ArrayAdapter<String> adapterAnoPagamento = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerDtPagamentoAno);
        spiAnoPagamento.setAdapter(adapterAnoPagamento);

    }

}
