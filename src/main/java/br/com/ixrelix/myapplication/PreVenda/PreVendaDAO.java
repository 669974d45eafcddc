/*
 * Runs raw SQL against SQL Server through jTDS, opening a new connection on each call from the
 * server, database, user and password it is given. Rows are mapped into PreVenda search results or
 * PreVendaCar cart lines. It extends SQLiteOpenHelper with a local database named "dados" at
 * version 8, but onCreate and onUpgrade do nothing, and the activity only calls close() on it.
 */
package br.com.ixrelix.myapplication.PreVenda;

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

public class PreVendaDAO extends SQLiteOpenHelper {

    public PreVendaDAO(Context context) {
        super(context, "dados", null, 8);
    }
    /**
     * Running sum of cart subtotals. It starts at zero for each instance, and the activity creates
     * a new DAO for each load.
     */
    private double TotalPre;
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
    /**
     * Expects the query to return CodProduto, descricao and preco1; any other column, such as
     * saldo, is ignored. The connection is closed by try-with-resources.
     */
    public List<PreVenda> buscaPre(String servidor,String banco,String usuario,String senha,String query) throws ClassNotFoundException, SQLException {
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn = "jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco + ";user=" + usuario + ";password=" + senha;
        try (Connection connection = DriverManager.getConnection(cn)) {
            Statement statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(query);
            List<PreVenda> prev = new ArrayList<PreVenda>();
            while (resultSet.next()) {
                PreVenda prev1 = new PreVenda();
                prev1.setCodigo(resultSet.getLong("CodProduto"));
                prev1.setDescricao(resultSet.getString("descricao"));
                prev1.setValor(resultSet.getString("preco1"));
                prev.add(prev1);
            }
            return prev;
        }
    }
    public List<PreVendaCar> CarregaLista(String servidor,String banco,String usuario,String senha,String query) throws ClassNotFoundException, SQLException {
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn = "jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco + ";user=" + usuario + ";password=" + senha;
        try (Connection connection = DriverManager.getConnection(cn)) {
            Statement statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(query);
            List<PreVendaCar> carre = new ArrayList<PreVendaCar>();
            while (resultSet.next()) {
                PreVendaCar carre1 = new PreVendaCar();
                carre1.setCodigo(resultSet.getLong("CodProduto"));
                carre1.setDescricao(resultSet.getString("descricao"));
                carre1.setValor(resultSet.getString("valor"));
                carre1.setqtd(resultSet.getString("qtd"));
                carre1.setSubtotal(resultSet.getString("subtotal"));
                // Each row stores the total so far: subtotals 7.0 and 2.5 give 7.0 and then 9.5,
                // so the last row holds the order total.
                TotalPre +=(Double.parseDouble(resultSet.getString("subtotal")));
                carre1.setTotalPre(String.valueOf(TotalPre));
                carre.add(carre1);
            }

            return carre;
        }
    }
}
