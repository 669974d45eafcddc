/*
 * Reads supplier data from a SQL Server database through the jTDS JDBC driver and turns result
 * rows into Fornecedor, FornecedoresULT and FornecedorCAP objects. Each of the three query methods
 * loads the driver, builds a connection URL from the caller's server, database and credentials,
 * runs the caller's SQL text unchanged and collects the rows into a new list. The purchase and
 * payable methods add to one shared running double, so totals keep growing across calls on the
 * same instance. The class also extends SQLiteOpenHelper for a local database named "dados".
 */
package br.com.ixrelix.myapplication.Fornecedor;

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

public class FornecedorDAO extends SQLiteOpenHelper {
//---------------------------------VARIAVEIS PARA ARMAZENAR DADOS ------------------------
  private  double TotalCompras;

    //---------------------------- CONSTRUTOR --------------------------------------------------
    public FornecedorDAO(Context context){
        // Local SQLite database named "dados", with the default cursor factory and schema version
        // 8.
        super(context, "dados",null,8);
    }
//------------------------- Cria o passava os dados da classe fornecedor para o content value --------------------------------------------------------
    private ContentValues pegaDadosDoFornecedor(Fornecedor fornecedor){
        ContentValues dados = new ContentValues();
        dados.put("razao",fornecedor.getRazao());
        dados.put("fantasia",fornecedor.getFantasia());
        dados.put("endereco",fornecedor.getEndereco());
        dados.put("telefone",fornecedor.getTelefone());
        dados.put("site",fornecedor.getSite());
        dados.put("email",fornecedor.getEmail());
        return dados;
    }
//------------------------ busca fornecedores ----------------------
    public List<Fornecedor> buscaFornecedores(String servidor, String banco, String usuario, String senha,String query) throws ClassNotFoundException, SQLException
    {

        // Loading the jTDS class registers it with DriverManager so the jdbc:jtds URL below can be
        // resolved; if the class is absent this throws ClassNotFoundException.
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn = "jdbc:jtds:sqlserver://"+servidor+";port=1433;databaseName="+banco+";user="+usuario+";password="+senha;
        // Try-with-resources closes the connection on return or when an SQLException is thrown;
        // the query string runs as given, so its select list must supply every column label read
        // below.
        try (Connection con = DriverManager.getConnection(cn)) {
            Statement st = con.createStatement();
            ResultSet rs = st.executeQuery(query);

            List<Fornecedor> forn = new ArrayList<Fornecedor>();

            while (rs.next()){
                Fornecedor forn1 = new Fornecedor();;
                // Labels must match the query's column names or aliases exactly, e.g. the trading
                // name is read from "fantazia".
                forn1.setId(rs.getLong("codFornecedor"));
                forn1.setRazao(rs.getString("razao"));
                forn1.setFantasia(rs.getString("fantazia"));
                forn1.setEndereco(rs.getString("endereco"));
                forn1.setTelefone(rs.getString("telefone"));
                forn1.setSite(rs.getString("site"));
                forn1.setEmail(rs.getString("email"));
                forn.add(forn1);

           }
            return forn;
        }
    };
//------------------------ busca Ultimas Compras do fornecedor ----------------------
    public List<FornecedoresULT> buscaUltFornecedores(String servidor, String banco, String usuario, String senha,String query) throws ClassNotFoundException, SQLException
    {

        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn = "jdbc:jtds:sqlserver://"+servidor+";port=1433;databaseName="+banco+";user="+usuario+";password="+senha;
        try (Connection con = DriverManager.getConnection(cn)) {
            Statement st = con.createStatement();
            ResultSet rs1 = st.executeQuery(query);

            List<FornecedoresULT> fornult = new ArrayList<FornecedoresULT>();

            while (rs1.next()){
                FornecedoresULT forn2 = new FornecedoresULT();
                forn2.setPedido_ult(rs1.getString("Controle"));
                forn2.setData_ult(rs1.getString("dataDocumento"));
                forn2.setValor_ult(rs1.getString("valortotal"));
                // Parses valortotal as a double, adds it to the shared total and stores the new
                // total as text: rows of 10.5 then 4.5 give "10.5" then "15.0". A null value
                // throws NullPointerException and non-numeric text throws NumberFormatException.
                forn2.setTotalUltCompra(String.valueOf(TotalCompras +=Double.parseDouble(rs1.getString("valortotal"))));


                fornult.add(forn2);
            }
            return fornult;
        }
    }
    //------------------------ busca CAP do fornecedor ----------------------
    public List<FornecedorCAP> buscaCapFornecedor(String servidor, String banco, String usuario, String senha,String query) throws ClassNotFoundException, SQLException
    {

        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        String cn = "jdbc:jtds:sqlserver://"+servidor+";port=1433;databaseName="+banco+";user="+usuario+";password="+senha;
        try (Connection con = DriverManager.getConnection(cn)) {
            Statement st = con.createStatement();
            ResultSet rs = st.executeQuery(query);

            List<FornecedorCAP> forncap = new ArrayList<FornecedorCAP>();

            while (rs.next()){
                FornecedorCAP forncap1 = new FornecedorCAP();
                forncap1.setReferencia(rs.getString("referencia"));
                forncap1.setValor(rs.getString("valor"));
                forncap1.setVencimento(rs.getString("vencimento"));
                // Uses the same running total as the purchase list, so if buscaUltFornecedores
                // already summed 15.0, a first payable of 5 here is recorded as "20.0".
                forncap1.setTotalCAP(String.valueOf(TotalCompras +=Double.parseDouble(rs.getString("valor"))));
                forncap.add(forncap1);

            }
            return forncap;
        }
    };

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
            }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
