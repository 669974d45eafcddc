/*
 * Fetches receivable rows over JDBC from SQL Server through the jTDS driver and turns each into a
 * CAR carrying a running total of valor. It extends SQLiteOpenHelper, yet onCreate and onUpgrade
 * do nothing, so the local database gets no tables.
 */
package br.com.ixrelix.myapplication.CAR;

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

public class CARDAO extends SQLiteOpenHelper {

    /**
     * Accumulates across every buscaCAR call on the same instance and is never reset.
     */
    private double TotalCAR;
    public CARDAO(Context context) {
        // Local database named "dados" at schema version 8.
        super(context, "dados", null, 8);
    }

    /**
     * Opens a new JDBC connection per call, closed when the call ends. The query must return
     * referencia, nomesacado, vencimento, valor and lancamento.
     */
    public List<CAR> buscaCAR(String servidor, String banco, String usuario, String senha, String query) throws ClassNotFoundException, SQLException {
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        // Server, database and credentials go into the jTDS URL with the port fixed at 1433.
        String url = "jdbc:jtds:sqlserver://"+servidor+";port=1433;databaseName="+ banco +";user="+ usuario +";password="+ senha +"";
        try (Connection con = DriverManager.getConnection(url)) {
            Statement stm  = con.createStatement();
            ResultSet rs = stm.executeQuery(query);
            List<CAR> cars = new ArrayList<CAR>();
            while (rs.next()) {
                CAR caixa = new CAR();
                caixa.setReferencia(rs.getString("referencia"));
                caixa.setSacado(rs.getString("nomesacado"));
                caixa.setVencimento(rs.getString("vencimento"));
                caixa.setForma(rs.getString("lancamento"));
                caixa.setValor(rs.getString("valor"));
                // running total up to this row
                TotalCAR = TotalCAR + Double.parseDouble(rs.getString("valor"));
                caixa.setTotalCAR(String.valueOf(TotalCAR));
                cars.add(caixa);
            }
            return cars;
        }

    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }



}
