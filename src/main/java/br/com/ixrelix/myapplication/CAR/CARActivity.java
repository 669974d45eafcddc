/*
 * Lists open receivables from a SQL Server table for a period picked in a spinner and shows their
 * summed value. onCreate wires the views, copies connection settings from the Conexao extra, fills
 * the spinners and loads once; btnCAR reloads with the current choices. carregaCAR builds the
 * WHERE filter from the selected period, runs it through a new CARDAO and hands the last returned
 * row to CARHelper, since that row's running total is the sum of all rows. The other button
 * returns to MenuActivity carrying the same connection settings.
 */
package br.com.ixrelix.myapplication.CAR;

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
import br.com.ixrelix.myapplication.Layout.MenuActivity;
import br.com.ixrelix.myapplication.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CARActivity extends AppCompatActivity {

    private ListView ListaCAR;
    private TextView txtDe;
    private TextView txtAte;
    private TextView   txttotal;

    /**
     * Today plus seven days as dd/MM/yyyy, the upper bound of the SEMANA filter.
     */
    private String  DataHoje7;
    /**
     * Today as dd/MM/yyyy; its characters 3–4 are the two-digit month used by HOJE and MÊS.
     */
    private String  DataPeriodo;
    private String  CampoPesquisa;
    private String  query;
    /**
     * Connection settings copied from the Conexao extra so the menu button can rebuild it.
     */
    private String  servidor;
    private String  banco;
    private String  usuario;
    private String  senha;
    public String codEmpresa;
    public String  codUsuario;

    private Button btnCAR;
    private ImageButton btnIgeCAR;

    private CARHelper helper;
    /**
     * Row count of the last load; the row at TotalItem - 1 holds the grand total.
     */
    private int TotalItem;
    /**
     * Reused for each spinner's contents; after onCreate it holds the month list.
     */
    private String [] SpinnerPeriodo2;
    private String [] SpnDiaD;
    /**
     * Filter text ending in " and ", placed in front of the fixed conditions of the query.
     */
    private String Periodo;
    private Spinner spnPeriodo;
    private Spinner spnDiaDe;
    private Spinner spnMesDe;
    private Spinner spnDiaAte;
    private Spinner spnMesAte;

    private void carregaCAR() throws SQLException, ClassNotFoundException {
        // A fresh DAO per load, so its running total starts from zero every time.
        CARDAO dao = new CARDAO(this);
        List<CAR> cars;
        Calendar cal =  Calendar.getInstance();
        Calendar ma = Calendar.getInstance();
        ma.add(Calendar.DATE, 7);
        Date dataNormal = ma.getTime();


        Date date2 = cal.getTime();
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

        DataPeriodo = outputFormat.format(date2);
        DataHoje7 = outputFormat.format(dataNormal);
        // HOJE matches day, month and year of vencimento against the current date one part at a
        // time.
        if (spnPeriodo.getSelectedItem().toString().trim() =="HOJE"){Periodo = "day(vencimento) = "+cal.get(Calendar.DAY_OF_MONTH)+" and month(vencimento) = "+DataPeriodo.substring(3,5)+" and year(vencimento) = "+cal.get(Calendar.YEAR) + " and ";}
        // SEMANA spans today through seven days ahead, both ends inclusive, given as dd/MM/yyyy
        // text literals.
        if (spnPeriodo.getSelectedItem().toString().trim() =="SEMANA"){Periodo = "vencimento >= '"+DataPeriodo+"' and vencimento <= '"+DataHoje7+"' and ";}
        // MÊS matches every due date in the current month and year.
        if (spnPeriodo.getSelectedItem().toString().trim() =="MÊS"){Periodo = "year(vencimento) = "+cal.get(Calendar.YEAR) + " and month(vencimento) = "+DataPeriodo.substring(3,5)+" and ";}
        // PERÍODO bounds are built as "dd/MM/yyyy" strings from the four day and month spinners and
        // the current year.
        if (spnPeriodo.getSelectedItem().toString().trim() =="PERÍODO"){Periodo = "vencimento >= '"+spnDiaDe.getSelectedItem().toString().trim()+"/"+spnMesDe.getSelectedItem().toString().trim()+"/"+cal.get(Calendar.YEAR)+"' and vencimento <= '"+spnDiaAte.getSelectedItem().toString().trim()+"/"+spnMesAte.getSelectedItem().toString().trim()+"/"+cal.get(Calendar.YEAR)+"' and ";}


        // Only rows with no baixado value and a lancamento other than DESCONTO are listed, latest
        // due date first.
        query="select referencia,nomesacado,vencimento,valor,lancamento from nc_receber where "+Periodo+" lancamento <>'DESCONTO' and baixado is null order by vencimento desc";
        cars =dao.buscaCAR(servidor,banco,usuario,senha,query);
        // An empty result hides the list and writes a zero total directly instead of going through
        // CARHelper.
        if (cars.isEmpty() ==false) {
            // Each row is drawn with CAR.toString.
            ArrayAdapter<CAR> adapter = new ArrayAdapter<CAR>(CARActivity.this, android.R.layout.simple_list_item_1, cars);
            ListaCAR.setAdapter(adapter);
            ListaCAR.setVisibility(View.VISIBLE);


            TotalItem = ListaCAR.getAdapter().getCount();

            // the last item carries the running total of all rows
            CAR carrega = (CAR) ListaCAR.getItemAtPosition(TotalItem - 1);

            if (cars != null) {
                helper.preencheCAR(carrega);
            }

        }else{ ListaCAR.setVisibility(View.INVISIBLE);txttotal.setText("R$ 0,00");}



        // Closes the SQLite helper; the JDBC connection was already closed inside buscaCAR.
        dao.close();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);

        // permitAll lets the JDBC query run on the UI thread, where Android's default policy
        // rejects network access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ListaCAR = (ListView) findViewById(R.id.ListaCAR);
        txttotal = (TextView) findViewById(R.id.txtTotalCAR);
        txtDe = (TextView) findViewById(R.id.txtDe);
        txtAte = (TextView) findViewById(R.id.txtAte);
        helper = new CARHelper(this);
        Intent intent = getIntent();

        // A CAR passed under "caixa" shows its total before any query runs.
        CAR carrega = (CAR) intent.getSerializableExtra("caixa");

        if (carrega != null) {
            helper.preencheCAR(carrega);
        }
        spnPeriodo = (Spinner) findViewById(R.id.spnPeriodo2);
        spnDiaDe = (Spinner) findViewById(R.id.spnDiaDe);
        spnMesDe= (Spinner) findViewById(R.id.spnMesDe);
        spnDiaAte = (Spinner) findViewById(R.id.spnDiaAte);
        spnMesAte= (Spinner) findViewById(R.id.spnMesAte);
        // The activity needs a Conexao extra; without one the field reads below throw.
        Conexao conexao = getIntent().getParcelableExtra("conexao");
        servidor = conexao.servidor;
        banco =conexao.banco;
        usuario =conexao.usuario;
        senha =conexao.senha;
        codEmpresa =conexao.codEmpresa;
        codUsuario = conexao.codUsuario;

        btnCAR =findViewById(R.id.btnCAR);
        btnCAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Errors are shown in a toast. The list and total keep whatever they showed before.
                try {carregaCAR();
                }catch (SQLException e){
                    e.printStackTrace();
                    Toast.makeText(CARActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }catch (ClassNotFoundException e){
                    // A missing driver class is only logged, with no message on screen.
                    e.printStackTrace();
                }
            }
        });

        btnIgeCAR =findViewById(R.id.btnIgeCAR);
        btnIgeCAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same connection settings on so the menu can open other screens.
                Conexao conexao = new Conexao(servidor,banco,usuario,senha,codEmpresa,codUsuario);
                Intent VoltaParaMenu = new Intent(CARActivity.this, MenuActivity.class);
                VoltaParaMenu.putExtra("conexao", conexao);
                startActivity(VoltaParaMenu);
            }
        });

        // Spinner adapters must be set before the first carregaCAR, which reads getSelectedItem
        // from them; HOJE is first, so it is the selection on opening.
        SpinnerPeriodo2 = new String[]{"HOJE","SEMANA","MÊS","PERÍODO"};
        ArrayAdapter<String> dynamicSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerPeriodo2);
        spnPeriodo.setAdapter(dynamicSpinnerAdapter);
        // The leading " " entry is the blank choice; days and months are two-digit strings so the
        // PERÍODO bounds come out as dd/MM/yyyy.
        SpinnerPeriodo2 = new String[]{" ","01", "02", "03","04","05","06","07","08","09", "10","11","12","13","14","15","16","17","18","19", "20","21","22","23","24","25","26","27","28","29", "30","31"};
        ArrayAdapter<String> dynamicSpinnerAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerPeriodo2);
        spnDiaDe.setAdapter(dynamicSpinnerAdapter2);
        ArrayAdapter<String> dynamicSpinnerAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerPeriodo2);
        spnDiaAte.setAdapter(dynamicSpinnerAdapter3);
        // Reassigning the variable leaves the day adapters on the array they were built with.
        SpinnerPeriodo2 = new String[]{" ","01", "02", "03","04","05","06","07","08","09", "10","11","12"};
        ArrayAdapter<String> dynamicSpinnerAdapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerPeriodo2);
        spnMesDe.setAdapter(dynamicSpinnerAdapter4);
        ArrayAdapter<String> dynamicSpinnerAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SpinnerPeriodo2);
        spnMesAte.setAdapter(dynamicSpinnerAdapter5);
        // Errors from the first load are only logged, while the button also toasts SQL errors.
        try {carregaCAR();}catch (SQLException e){
            e.printStackTrace();
        }catch(ClassNotFoundException e){
            e.printStackTrace();
        }


    }

}
