/*
 * Runs a caller-supplied SQL select against SQL Server through the jTDS JDBC driver and maps each
 * row into a Produtos. The class extends SQLiteOpenHelper with empty create and upgrade callbacks,
 * so nothing here populates the local database named "dados"; the activity still closes it after
 * each search.
 */
package br.com.ixrelix.myapplication.Produto;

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

public class ProdutosDAO extends SQLiteOpenHelper {

    public ProdutosDAO(Context context) {
        super(context, "dados", null, 8);
    }

    public List<Produtos> buscaProdutos(String servidor,String banco,String usuario,String senha,String query) throws ClassNotFoundException, SQLException  {
        // Loading the driver class by name registers it with DriverManager. If jTDS is absent,
        // this throws ClassNotFoundException to the caller.
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn = "jdbc:jtds:sqlserver://";
        // The port is fixed at 1433, and the user and password travel inside the URL.
        cn += servidor + ";port=1433;databaseName=" + banco + ";user=" + usuario + ";password=" + senha;
        // try-with-resources closes the connection both on return and when the query throws.
        try (Connection connection = DriverManager.getConnection(cn)) {
            Statement statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(query);
            List<Produtos> produ = new ArrayList<Produtos>();
            // The select must return CodProduto, descricao, saldo and preco1 columns. When there
            // are no rows, the method returns an empty list.
            while (resultSet.next()) {
                Produtos produto = new Produtos();
                produto.setId(resultSet.getLong("CodProduto"));
                produto.setDescricao(resultSet.getString("descricao"));
                produto.setSaldo(resultSet.getString("saldo"));
                produto.setValor(resultSet.getString("preco1"));
                produ.add(produto);
            }
            return produ;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
