/*
 * Reads customers, receivables and recent sales from a SQL Server database over jTDS and maps each
 * result row to a model object. It extends SQLiteOpenHelper, but its onCreate and onUpgrade are
 * empty, and every query method opens its own JDBC connection. The field TotalCC is shared by the
 * two listing methods and keeps adding across calls on the same instance.
 */
package br.com.ixrelix.myapplication.Cliente;

import android.content.ContentValues;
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
import java.util.Objects;

public class ClientesDAO extends SQLiteOpenHelper {

    /**
     * Running total added to row by row. It starts at 0.0 for each new instance, which is why the
     * activity creates a fresh DAO for each load.
     */
    private double TotalCC;

    public ClientesDAO(Context context) {
        // Local SQLite database "dados" at schema version 8; the activity only opens this helper
        // to close it.
        super(context, "dados", null, 8);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    /**
     * Copies a Clientes' text fields into ContentValues keyed by column name; the id is not
     * included.
     */
    private ContentValues pegaDadosDoClientes(Clientes clientes) {
        ContentValues dados = new ContentValues();
        dados.put("razao", clientes.getRazao());
        dados.put("fantasia", clientes.getFantasia());
        dados.put("endereco", clientes.getEndereco());
        dados.put("numero", clientes.getNumero());
        dados.put("complemento", clientes.getComplemento());
        dados.put("telefone", clientes.getTelefone());
        dados.put("site", clientes.getSite());
        dados.put("email", clientes.getEmail());
        return dados;
    }

    public List<Clientes> buscaClientes(String servidor, String banco, String usuario, String senha, String query) throws ClassNotFoundException, SQLException {

        // Loads the jTDS driver class so DriverManager can resolve the jdbc:jtds URL; a missing
        // class throws ClassNotFoundException to the caller.
        Class.forName("net.sourceforge.jtds.jdbc.Driver");

        // Builds a connection URL with the fixed port 1433 and the caller's server, database and
        // credentials.
        String cn = "jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco + ";user=" + usuario + ";password=" + senha;
        // try-with-resources closes the connection both on return and when an SQLException is
        // thrown.
        try (Connection connection = DriverManager.getConnection(cn)) {
            Statement statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(query);

            List<Clientes> clie = new ArrayList<Clientes>();

            while (resultSet.next()) {

                Clientes clie1 = new Clientes();
                clie1.setId(resultSet.getLong("CodCliente"));
                clie1.setRazao(resultSet.getString("razao"));
                clie1.setFantasia(resultSet.getString("fantazia"));
                // Null parts become empty text before trimming. For example, "Rua A ", "10" and
                // null give "Rua A, 10 , ".
                clie1.setEndereco(Objects.toString(resultSet.getString("endereco"), "").trim() + ", " + Objects.toString(resultSet.getString("numero"), "").trim() + " , " + Objects.toString(resultSet.getString("complemento"), "").trim());
                clie1.setTelefone(resultSet.getString("telefone"));
                clie1.setSite(resultSet.getString("site"));
                clie1.setEmail(resultSet.getString("email"));
                clie.add(clie1);
            }
            return clie;
        }
    }

    public List<ClientesCAR> buscaCarClientes(String servidor, String banco, String usuario, String senha, String query) throws ClassNotFoundException, SQLException {

        Class.forName("net.sourceforge.jtds.jdbc.Driver");

        String cn = "jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco + ";user=" + usuario + ";password=" + senha;
        try (Connection connection = DriverManager.getConnection(cn)) {
            Statement statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(query);

            List<ClientesCAR> cliecar = new ArrayList<ClientesCAR>();

            while (resultSet.next()) {

                ClientesCAR clie1 = new ClientesCAR();
                clie1.setReferencia(resultSet.getString("referencia"));
                clie1.setValor(resultSet.getString("valor"));
                clie1.setVencimento(resultSet.getString("vencimento"));
                // Adds this row's value to TotalCC and stores the new sum, so the last row holds
                // the total. A null or non-numeric valor throws from parseDouble.
                clie1.setTotalCC(String.valueOf(TotalCC += Double.parseDouble(resultSet.getString("valor"))));

                cliecar.add(clie1);
            }
            return cliecar;
        }
    }

    public List<ClientesULT> buscaUltClientes(String servidor, String banco, String usuario, String senha, String query) throws ClassNotFoundException, SQLException {

        Class.forName("net.sourceforge.jtds.jdbc.Driver");

        String cn = "jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco + ";user=" + usuario + ";password=" + senha;
        try (Connection connection = DriverManager.getConnection(cn)) {
            Statement statement = connection.createStatement();
            ResultSet resultSet1 = statement.executeQuery(query);

            List<ClientesULT> clieult = new ArrayList<ClientesULT>();

            while (resultSet1.next()) {

                ClientesULT clie2 = new ClientesULT();
                clie2.setPedido_ult(resultSet1.getString("codvenda"));
                clie2.setData_ult(resultSet1.getString("data"));
                clie2.setValor_ult(resultSet1.getString("valortotal"));
                // Same running-sum scheme as buscaCarClientes, applied to valortotal.
                clie2.setTotalUltCompra(String.valueOf(TotalCC += Double.parseDouble(resultSet1.getString("valortotal"))));

                clieult.add(clie2);
            }
            return clieult;
        }
    }
}
