package br.com.ixrelix.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: a new database a test on the SQL Server stand-in of stubs/ (which the build starts),
 * reached through the real jTDS driver, and the app's screens started with a connection to it.
 */
public final class BancoDeTeste {

    public static final String USUARIO = "retaguarda";
    public static final String SENHA = "Ret@2026";

    private BancoDeTeste() {
    }

    /** A new database, with the schema and these statements run in it. */
    public static Conexao novo(String... sql) throws Exception {
        esperaPorta(1433);
        Conexao conexao = new Conexao("127.0.0.1", "teste" + System.nanoTime(), USUARIO, SENHA, "1", "1");
        executa(conexao, sql);
        return conexao;
    }

    public static void executa(Conexao conexao, String... sql) throws Exception {
        try (Connection c = conecta(conexao); Statement st = c.createStatement()) {
            for (String s : sql) {
                st.execute(s);
            }
        }
    }

    /** The columns of the first row, as jTDS reads them, joined by spaces; or null. */
    public static String valor(Conexao conexao, String sql) throws Exception {
        try (Connection c = conecta(conexao); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            if (!rs.next()) {
                return null;
            }
            StringBuilder linha = new StringBuilder(rs.getString(1));
            for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                linha.append(' ').append(rs.getString(i));
            }
            return linha.toString();
        }
    }

    /** How many connections to this database are left open, besides the one asking; closed ones get 3 s to go. */
    public static int abertas(Conexao conexao) throws Exception {
        int abertas = 0;
        for (int i = 0; i < 30; i++) {
            abertas = Integer.parseInt(valor(conexao, "select count(*) from information_schema.sessions")) - 1;
            if (abertas == 0) {
                break;
            }
            Thread.sleep(100);
        }
        return abertas;
    }

    public static <T extends Activity> T abre(Class<T> tela, Conexao conexao) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), tela).putExtra("conexao", conexao);
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** The text that the screen shows in this view. */
    public static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    public static void esperaPorta(int porta) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            try (Socket s = new Socket("127.0.0.1", porta)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stand-in not listening on port " + porta);
    }

    private static Connection conecta(Conexao c) throws Exception {
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        return DriverManager.getConnection("jdbc:jtds:sqlserver://" + c.servidor + ";port=1433;databaseName=" + c.banco + ";user=" + c.usuario + ";password=" + c.senha);
    }
}
