/*
 * Runs SQL Server queries through the jTDS JDBC driver. Each method opens its own connection from
 * the four credential strings, executes the caller's query and maps every row into a model object,
 * and try-with-resources closes the connection. It extends SQLiteOpenHelper with database "dados"
 * at version 8, but its local-database callbacks are empty.
 */
package br.com.ixrelix.myapplication.ControleCaixa;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.ixrelix.myapplication.ControleEmpresa;
import br.com.ixrelix.myapplication.ControleUsuario;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ControleCaixaDAO  extends SQLiteOpenHelper {
    /**
     * Accumulates across every row and every call on the same instance; the activity creates a new
     * DAO per load, so each load starts from zero.
     */
    private double totalcaixa;

    public ControleCaixaDAO(Context context) {
        super(context, "dados", null,8 );
    }
    public List<ControleCaixa> buscaControleCaixa(String servidor, String  banco, String  usuario, String  senha, String query) throws java.lang.ClassNotFoundException, java.sql.SQLException {

        // Loads the driver class so DriverManager can resolve the jdbc:jtds URL.
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn="jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco+";user=" + usuario+";password=" + senha ;
        try (Connection connection = DriverManager.getConnection(cn)) {
            Statement statement=connection.createStatement();
            ResultSet resultSet=statement.executeQuery(query);
            List<ControleCaixa> caixas = new ArrayList<ControleCaixa>();

            while (resultSet.next()){
                ControleCaixa caixa = new ControleCaixa();

                // Expects the query to expose columns named lancamento and valor1.
                caixa.setForma(resultSet.getString("lancamento"));
                caixa.setValor(resultSet.getString("valor1"));
                // Each row stores String.valueOf of the running sum. For example, 10.50 then 4.50
                // gives "10.5" then "15.0". A valor1 that is not numeric text makes parseDouble
                // throw.
                totalcaixa =totalcaixa + Double.parseDouble(resultSet.getString("valor1"));
                caixa.setTotal(String.valueOf(totalcaixa));
                caixas.add(caixa);
            }
            return caixas;
        }
    }
    public List<ControleUsuario> buscausuario(String servidor, String  banco, String  usuario, String  senha, String query) throws java.lang.ClassNotFoundException, java.sql.SQLException {

        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn="jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco+";user=" + usuario+";password=" + senha ;
        try (Connection connection = DriverManager.getConnection(cn)) {
            Statement statement=connection.createStatement();
            ResultSet resultSet1=statement.executeQuery(query);
            List<ControleUsuario> usuarios = new ArrayList<ControleUsuario>();
            while (resultSet1.next()){
                ControleUsuario controleUsuario = new ControleUsuario();

                // Reads the codusuario and nome columns; codusuario must be readable as an int.
                controleUsuario.setIdusuario(resultSet1.getInt("codusuario"));
                controleUsuario.setNome(resultSet1.getString("nome"));
                usuarios.add(controleUsuario);
            }
            return usuarios;
        }
    }
    public List<ControleEmpresa> buscaempresa(String servidor, String  banco, String  usuario, String  senha, String query) throws java.lang.ClassNotFoundException, java.sql.SQLException {

        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn="jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco+";user=" + usuario+";password=" + senha ;
        try (Connection connection = DriverManager.getConnection(cn)) {
            Statement statement=connection.createStatement();
            ResultSet resultSet1=statement.executeQuery(query);
            List<ControleEmpresa> empresas = new ArrayList<ControleEmpresa>();

            while (resultSet1.next()){
                ControleEmpresa empresa = new ControleEmpresa();

                // Reads the empresa and razao columns; empresa must be readable as an int.
                empresa.setIdempresa(resultSet1.getInt("empresa"));
                empresa.setRazao(resultSet1.getString("razao"));
                empresas.add(empresa);
            }
            return empresas;
        }
    }

    /**
     * Left empty: the DAO uses no local tables.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


}
