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
    private double totalcaixa;

    public ControleCaixaDAO(Context context) {
        super(context, "dados", null,8 );
    }
    public List<ControleCaixa> buscaControleCaixa(String servidor, String  banco, String  usuario, String  senha, String query) throws java.lang.ClassNotFoundException, java.sql.SQLException {

        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn="jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco+";user=" + usuario+";password=" + senha ;
        try (Connection connection = DriverManager.getConnection(cn)) {
            Statement statement=connection.createStatement();
            ResultSet resultSet=statement.executeQuery(query);
            List<ControleCaixa> clie = new ArrayList<ControleCaixa>();

            while (resultSet.next()){
                ControleCaixa clie1 = new ControleCaixa();

                clie1.setForma(resultSet.getString("lancamento"));
                clie1.setValor(resultSet.getString("valor1"));
                totalcaixa =totalcaixa + Double.parseDouble(resultSet.getString("valor1"));
                clie1.setTotal(String.valueOf(totalcaixa).toString());
                clie.add(clie1);
            }
            return clie;
        }
    }
    public List<ControleUsuario> buscausuario(String servidor, String  banco, String  usuario, String  senha, String query) throws java.lang.ClassNotFoundException, java.sql.SQLException {

        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn="jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco+";user=" + usuario+";password=" + senha ;
        try (Connection connection = DriverManager.getConnection(cn)) {
            Statement statement=connection.createStatement();
            ResultSet resultSet1=statement.executeQuery(query);
            List<ControleUsuario> usus1 = new ArrayList<ControleUsuario>();
            while (resultSet1.next()){
                ControleUsuario ususa1 = new ControleUsuario();

                ususa1.setIdusuario(resultSet1.getInt("codusuario"));
                ususa1.setNome(resultSet1.getString("nome"));
                usus1.add(ususa1);
            }
            return usus1;
        }
    }
    public List<ControleEmpresa> buscaempresa(String servidor, String  banco, String  usuario, String  senha, String query) throws java.lang.ClassNotFoundException, java.sql.SQLException {

        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn="jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco+";user=" + usuario+";password=" + senha ;
        try (Connection connection = DriverManager.getConnection(cn)) {
            Statement statement=connection.createStatement();
            ResultSet resultSet1=statement.executeQuery(query);
            List<ControleEmpresa> emp1 = new ArrayList<ControleEmpresa>();

            while (resultSet1.next()){
                ControleEmpresa empresa = new ControleEmpresa();

                empresa.setIdempresa(resultSet1.getInt("empresa"));
                empresa.setRazao(resultSet1.getString("razao"));
                emp1.add(empresa);
            }
            return emp1;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


}
