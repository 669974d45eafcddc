/*
 * Reads stock rows from SQL Server through the jTDS JDBC driver and maps each one to an Estoque.
 * The SQLiteOpenHelper base names a local database dados at version 8, but its hooks are empty and
 * buscaEstoque uses only the remote connection.
 */
package br.com.ixrelix.myapplication.Estoque;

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

public class EstoqueDAO extends SQLiteOpenHelper {
    @Override
    public void onCreate( SQLiteDatabase db ){  }

    public EstoqueDAO(Context context){
        super( context, "dados", null,8);
    }

    @Override
    public void onUpgrade( SQLiteDatabase db, int i, int i1){}

    public List<Estoque> buscaEstoque(String servidor, String banco, String usuario,String senha, String query) throws ClassNotFoundException, SQLException {
        // Loading the class registers jTDS with DriverManager; without the library this throws
        // ClassNotFoundException.
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn= "jdbc:jtds:sqlserver://"+servidor+";port=1433;databaseName="+banco+";user="+usuario+";password="+senha+"";
        // The connection is closed after the list is built, or when a query error propagates.
        try (Connection connection = DriverManager.getConnection(cn)) {
            Statement statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(query);
            List < Estoque > estoques = new ArrayList<Estoque>();
            while( resultSet.next() ){
                Estoque estoque = new Estoque();
                // The query must return these five column labels; getString throws SQLException
                // for a missing one.
                estoque.setCodproduto(resultSet.getString("codproduto"));
                estoque.setDescricao(resultSet.getString("descricao"));
                estoque.setSaldo(resultSet.getString("saldo"));
                estoque.setSaldominimo(resultSet.getString("saldominimo"));
                estoque.setCusto(resultSet.getString("custo"));
                estoques.add(estoque);
            }
            return estoques;
        }
    }
}
