/*
 * Lists rows of the nc_pagar table for a chosen due-date range and shows their sum. onCreate binds
 * the views, copies the connection settings from the launching intent, fills the period spinners
 * and then runs carregaCAP once; the search button runs it again. carregaCAP turns the selected
 * period into a SQL filter, has CAPDAO run the query, puts the rows in the list and hands the last
 * row, which carries the running total, to CAPHelper. Both the database and network calls run on
 * the UI thread.
 */
package br.com.ixrelix.myapplication.CAP;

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

public class CAPActivity extends AppCompatActivity {

    /**
     * Connection settings are copied from the intent in onCreate and reused for every query and
     * for the Conexao rebuilt when going back to the menu. Periodo keeps the last filter clause
     * built.
     */
    private String servidor,banco,usuario,senha,query,DataHoje7,Periodo,CampoPesquisa,DataPeriodo;

    private ListView ListaCAP;
    private Spinner spnPeriodo,spnDiaDe,spnMesDe,spnDiaAte,spnMesAte;
    public String codEmpresa,codUsuario;

    private Button btnCAP;
    private TextView txttotal;

    private String SpinnerPeriodo2[];


    private int TotalItem;

    private ImageButton btnIgeCAP;

    private CAPHelper helper;


    /**
     * Must run after onCreate has bound the views, filled the spinners and read the connection
     * fields, since it reads all of them. Query exceptions propagate to the caller before the list
     * is touched.
     */
    private void carregaCAP() throws SQLException, ClassNotFoundException {

        final CAPDAO dao = new CAPDAO(this);

        // c is now and ddh is seven days ahead, both formatted as dd/MM/yyyy, so
        // DataPeriodo.substring(3,5) is the two-digit month: for 05/09/yyyy it yields 09.
        Calendar c = Calendar.getInstance();
        Calendar ddh = Calendar.getInstance();
        ddh.add(Calendar.DATE,+7);
        Date dh = ddh.getTime();

        Date data = c.getTime();
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy");
        DataPeriodo = sdf.format(data);
        DataHoje7 = sdf.format(dh);

        if (spnPeriodo.getSelectedItem().toString().trim() == "HOJE")
        {
            // Each branch ends its clause with " and " so it sits directly before the fixed
            // conditions of the query. Here the day is the unpadded calendar number, while the
            // month is the zero-padded text from DataPeriodo.
            Periodo ="day(vencimento) = "+ c.get(Calendar.DAY_OF_MONTH) + " and month(vencimento) = "+ DataPeriodo.substring(3,5) + " and year(vencimento) = " + c.get(Calendar.YEAR) + " and ";
        }

        if (spnPeriodo.getSelectedItem().toString().trim() == "SEMANA") { Periodo ="vencimento >= '"+DataPeriodo+"' and vencimento <= '"+ DataHoje7 + "' and "; }

        if (spnPeriodo.getSelectedItem().toString().trim() == "MÊS")
        {
            Periodo = "year(vencimento) = " + c.get(Calendar.YEAR) + " and month(vencimento) = " + DataPeriodo.substring(3,5) + " and ";
        }

        if (spnPeriodo.getSelectedItem().toString().trim() == "PERÍODO")
        {
            // Both range ends come from the day and month spinners plus the current year, so the
            // two ends always share that year.
            Periodo = "vencimento >= '"+ spnDiaDe.getSelectedItem().toString().trim() + "/" + spnMesDe.getSelectedItem().toString().trim() + "/" + c.get(Calendar.YEAR) +  "' and vencimento <= '" + spnDiaAte.getSelectedItem().toString().trim() + "/" + spnMesAte.getSelectedItem().toString().trim() + "/" + c.get(Calendar.YEAR) +"' and ";
        }

        // Keeps only rows whose baixado is null and whose lancamento is not DESCONTO, with the
        // latest due date first. The column names must match the ones buscaCAP reads.
        query = "select referencia,nomecedente,vencimento,valor,lancamento from nc_pagar where " + Periodo + " lancamento <>'DESCONTO' and baixado is null order by vencimento desc";


        final List<CAP> caps = dao.buscaCAP(servidor,banco,usuario,senha,query);

        if(!caps.isEmpty())
        {
            ArrayAdapter<CAP> adapter6= new ArrayAdapter<CAP>(this, android.R.layout.simple_list_item_1,caps);

            ListaCAP.setAdapter(adapter6);
            ListaCAP.setVisibility(View.VISIBLE);

            // Because CAPDAO accumulates row by row, the item at TotalItem - 1 holds the sum of
            // all listed values. For example, values 100 and 50 give totals 100.0 then 150.0, and
            // 150.0 is shown.
            TotalItem = ListaCAP.getAdapter().getCount();

            // O último item traz o total acumulado
            final CAP caps1 = (CAP) ListaCAP.getItemAtPosition(TotalItem - 1);

            if (caps != null) { helper.preencheCAP(caps1); }

        }
        else
        {
            ListaCAP.setVisibility(View.INVISIBLE);
            txttotal.setText("R$ 0,00");
        }

        dao.close();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cap);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ListaCAP = (ListView)findViewById(R.id.ListaCAP);

        txttotal = (TextView) findViewById(R.id.txtTotalCAP);

        // Created after setContentView, because the helper looks up txtTotalCAP in the inflated
        // layout.
        helper= new CAPHelper(this);

        // An entry passed under the key caixa sets the total before any query runs. The first
        // carregaCAP overwrites that value unless the query throws.
        final CAP cap = (CAP)  getIntent().getSerializableExtra("caixa");

        if (cap != null) { helper.preencheCAP(cap);  }

        spnPeriodo = (Spinner) findViewById(R.id.spnPeriodo);
        spnDiaDe = (Spinner) findViewById(R.id.spnDiaDe);
        spnMesDe = (Spinner) findViewById(R.id.spnMesDe);
        spnDiaAte = (Spinner) findViewById(R.id.spnDiaAte);
        spnMesAte = (Spinner) findViewById(R.id.spnMesAte);

        // The launching intent must carry a conexao extra; without it the field reads below throw
        // NullPointerException.
        final Conexao conexao = getIntent().getParcelableExtra("conexao");

        servidor = conexao.servidor;
        banco = conexao.banco;
        usuario = conexao.usuario;
        senha = conexao.senha;
        codEmpresa = conexao.codEmpresa;
        codUsuario = conexao.codUsuario;

        btnCAP=(Button) findViewById(R.id.btnCAP);
        // Runs the query again with the current spinner choices. SQL errors appear as a toast,
        // while a missing driver class is only logged.
        btnCAP.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                try {
                    carregaCAP();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Toast.makeText(CAPActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }



            }});

        btnIgeCAP =(ImageButton)  findViewById(R.id.btnIgeCAP);
        btnIgeCAP.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)

            {


                Conexao conexao = new Conexao(servidor,banco,usuario,senha,codEmpresa,codUsuario);
                Intent VoltaParaMenu = new Intent(CAPActivity.this,MenuActivity.class);
                VoltaParaMenu.putExtra("conexao", conexao);

                startActivity(VoltaParaMenu);

            }});

        SpinnerPeriodo2 = new String[]{"HOJE","SEMANA", "MÊS","PERÍODO",};

        ArrayAdapter<String> adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,SpinnerPeriodo2);
        spnPeriodo.setAdapter(adapter);

        // The array field is reassigned for each spinner, but each adapter keeps its own array, so
        // earlier spinners are unaffected. Index 0 is a blank entry.
        SpinnerPeriodo2 = new String[]{" ","01", "02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};

        ArrayAdapter<String> adapter3 = new ArrayAdapter(this,android.R.layout.simple_spinner_item,SpinnerPeriodo2);

        spnDiaDe.setAdapter(adapter3);
        spnDiaAte.setAdapter(adapter3);

        SpinnerPeriodo2 = new String[]{" ","01", "02","03","04","05","06","07","08","09","10","11","12"};

        ArrayAdapter<String> adapter4 = new ArrayAdapter(this,android.R.layout.simple_spinner_item,SpinnerPeriodo2);

        spnMesDe.setAdapter(adapter4);
        spnMesAte.setAdapter(adapter4);

        // The first load runs last because carregaCAP reads spnPeriodo's selection, which defaults
        // to the first item, HOJE, only once the adapter is attached. Errors here are only logged.
        try {
            carregaCAP();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
}
