/*
 * Runs a caller-supplied query on a SQL Server database through the jTDS driver and maps each row
 * into a CAP with a running total of valor. The SQLiteOpenHelper base only names a local database,
 * dados version 8, with empty hooks, and callers close it after buscaCAP.
 */
package br.com.ixrelix.myapplication.CAP;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class CAPDAO extends SQLiteOpenHelper {

    /**
     * The running sum is never reset inside buscaCAP, so a second call on the same instance
     * continues from the previous total. CAPActivity creates a fresh DAO for each load.
     */
    private double TotalCAP;

    public CAPDAO(Context context) {

        super(context,"dados", null, 8);

    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public List<CAP> buscaCAP(String servidor, String banco, String usuario, String senha, String query ) throws ClassNotFoundException, SQLException {

        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn1 = "jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco + ";user=" + usuario + ";password=" + senha;
        try (Connection con1 = DriverManager.getConnection(cn1)) {
            Statement stmt1 = con1.createStatement();

            ResultSet rs = stmt1.executeQuery(query);

            final List<CAP> caps = new ArrayList<>();

            while(rs.next()){

                CAP cap = new CAP();

                cap.setReferencia(rs.getString("referencia"));
                cap.setSacado(rs.getString("nomecedente"));
                cap.setVencimento(rs.getString("vencimento"));
                cap.setForma(rs.getString("lancamento"));
                cap.setValor(rs.getString("valor"));

                // Total acumulado até este registro
                TotalCAP += Double.parseDouble(rs.getString("valor"));

                // Each CAP stores the sum up to and including its own row, as double text: values
                // 10.5 then 4.5 give 10.5 then 15.0. A null or non-numeric valor throws and aborts
                // the whole fetch.
                cap.setTotalCAP(String.valueOf(TotalCAP));

                caps.add(cap);

            }

            return caps;
        }

    }
}
