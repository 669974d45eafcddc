/*
 * Checks a typed user code and password against a SQL Server database whose settings come from a
 * remote service. On the button press it rejects some passwords outright. It then reads one line
 * from a configuration file on external storage, shifts its characters and takes the device
 * identifier from it. Next it runs HTTPService, waiting for its reply, with the company code and
 * that identifier. The reply is shifted the same way and parsed for server, database, user and
 * password, which open a jTDS connection to look the user up in nUsuario. On a match the settings
 * go into a Conexao and MenuActivity starts.
 */
package br.com.ixrelix.myapplication;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.ixrelix.myapplication.Layout.MenuActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Scanner;

public class LoginActivity extends AppCompatActivity {

    /**
     * servidor, banco and usuario hold the database settings from the service reply. The database
     * password is kept in senha1, while senha is overwritten with the user's stored password after
     * a successful lookup and is not passed on.
     */
    private String servidor,banco,usuario,senha;
    private String empresa;
    /**
     * dispositivo must be set from the configuration file before HTTPService runs, because the
     * request URL reads it.
     */
    private String Message,senha1,nome,dispositivo;
    private String codUsuario,codEmpresa;


    EditText  Codigo, Senha, Empresa;
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Permite operações de rede e banco na thread principal
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Codigo = (EditText) findViewById(R.id.edtUsuarioLogin);
        Senha = (EditText) findViewById(R.id.edtSenhaLogin);
        btnLogin=(Button) findViewById(R.id.btnLogin);
        Empresa=(EditText) findViewById(R.id.edtEmpresaLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refuses a few fixed password values and any password of three characters or
                // fewer after trimming, before any storage, network or database access.
                if (Senha.getText().toString().trim().equals("123456") || Senha.getText().toString().trim().equals("1234") || Senha.getText().toString().toUpperCase().trim().equals("ABCD") || Senha.getText().toString().trim().length()<=3) {
                    Toast.makeText(LoginActivity.this, "Usuário ou Senha inválido!", Toast.LENGTH_SHORT).show();
                    return;
                }

                //verifica se o cartão SD está montado
                String state;
                state = Environment.getExternalStorageState();

                // When external storage is not mounted, only the company-code message at the end
                // is shown.
                if (Environment.MEDIA_MOUNTED.equals(state))
                {
                    File Root = Environment.getExternalStorageDirectory();

                    File Dir = new File(Root.getAbsolutePath()+"/Ixrelix");

                    File file = new File(Dir,"ConfigOmnisApp.txt");


                    if(file.exists())
                    {
                        try
                        {
                            FileInputStream fIn = new FileInputStream(file);

                            InputStreamReader isr = new InputStreamReader(fIn);
                            BufferedReader buffreader = new BufferedReader(isr);

                            Message = buffreader.readLine();
                            buffreader.close();
                            // An empty file gives a null first line and is reported the same way
                            // as a missing file.
                            if (Message == null) {
                                Toast.makeText(LoginActivity.this, "Erro: Arquivos ausentes(ConfigIxrelix)", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            String tstrt2,asString2,Resultado;


                            asString2="";
                            Resultado="";
                            tstrt2 = Message;
                            // Decodifica a configuração deslocando cada caractere em 128
                            for (int i=0; i < tstrt2.length(); i++)
                            {
                                char tChar2 = tstrt2.charAt(i);
                                int ascii2 = tChar2;
                                if (ascii2 < 128)
                                { ascii2 = ascii2 + 128;
                                    asString2 = Character.toString(Character.toChars(ascii2)[0]);}
                                else if (ascii2 > 128)
                                { ascii2 = ascii2 - 128;
                                    asString2 = Character.toString(Character.toChars(ascii2)[0]);}
                                Resultado = Resultado + asString2;

                            }
                            // Only the first semicolon-separated field, the device identifier, is
                            // used. split always returns at least one element, so index 0 exists.
                            String[] partConfig = Resultado.split(";");

                            dispositivo = partConfig[0];

                            try {

                                // execute().get() blocks the UI thread until the background
                                // request finishes, so the rest of this handler works with its
                                // reply. A null reply means HTTPService already showed the error.
                                String conexao =  new HTTPService().execute().get();
                                if (conexao == null) {
                                    return;
                                }

                                // Any reply containing Erro stops the login. The two known texts
                                // get their own toast only when found after position 0; other
                                // errors return silently.
                                if (conexao.indexOf("Erro")>=0)
                                {

                                    if (conexao.indexOf("Dispositivo ainda não")>0) { Toast.makeText(LoginActivity.this, "Dispositivo ainda não habilitado!", Toast.LENGTH_SHORT).show();  }
                                    if (conexao.indexOf("Dispositivo não autor")>0) { Toast.makeText(LoginActivity.this, "Dispositivo não autorizado!", Toast.LENGTH_SHORT).show(); }

                                   return;
                                }



                                String tstrt2x,asString2x,Resultadox;


                                asString2x="";
                                Resultadox="";
                                tstrt2x = conexao;
                                // Decodifica a resposta do serviço com o mesmo deslocamento
                                for (int i=0; i < tstrt2x.length(); i++)
                                {
                                    char tChar2x = tstrt2x.charAt(i);
                                    int ascii2x = tChar2x;
                                    if (ascii2x < 128)
                                    { ascii2x = ascii2x + 128;
                                        asString2x = Character.toString(Character.toChars(ascii2x)[0]);}
                                    else if (ascii2x > 128)
                                    { ascii2x = ascii2x - 128;
                                        asString2x = Character.toString(Character.toChars(ascii2x)[0]);}
                                    Resultadox = Resultadox + asString2x;

                                }

                                // Each start index is the label position plus the label length
                                // plus 3, skipping a closing quote, a colon and an opening quote,
                                // as in "Servidor":"value","banco":... This gives 8+3=11 for
                                // Servidor, 5+3=8 for banco, senha and razao, and 7+3=10 for
                                // usuario.
                                int intPosServ = Resultadox.indexOf("Servidor")+11;
                                int intPosBanc = Resultadox.indexOf("banco")+8;
                                int intPosUsua = Resultadox.indexOf("usuario")+10;
                                int intPosSenh = Resultadox.indexOf("senha")+8;
                                int intPosRaza = Resultadox.indexOf("razao")+8;

                                // When Servidor is absent, indexOf returns -1, so intPosServ is 10
                                // and the login stops silently; a label at position 0 gives 11 and
                                // passes.
                                if(intPosServ<=10)
                                {
                                    return;
                                }

                                // Each value ends where the separator before the next value
                                // begins, found by subtracting quote-comma-quote, the label and
                                // quote-colon-quote: 3+5+3=11 before banco's value, 3+7+3=13
                                // before usuario's, and 11 before senha's and razao's. The labels
                                // must appear in the order Servidor, banco, usuario, senha, razao,
                                // or substring throws.
                                servidor = Resultadox.substring(intPosServ,intPosBanc-11);
                                banco = Resultadox.substring(intPosBanc,intPosUsua-13);
                                usuario = Resultadox.substring(intPosUsua,intPosSenh-11);
                                senha1 = Resultadox.substring(intPosSenh,intPosRaza-11);

                                Class.forName("net.sourceforge.jtds.jdbc.Driver");
                                String cn1 = "jdbc:jtds:sqlserver://" + servidor + ";port=1433;databaseName=" + banco + ";user=" + usuario + ";password=" + senha1;
                                Connection con1 = DriverManager.getConnection(cn1);
                                // User code and password are bound as parameters, and only the
                                // first matching row is read.
                                PreparedStatement stmt1 = con1.prepareStatement("select nome,senha,codUsuario from nUsuario where codusuario = ? and senha = ?");
                                stmt1.setString(1, Codigo.getText().toString());
                                stmt1.setString(2, Senha.getText().toString());

                                ResultSet rs1 = stmt1.executeQuery();

                                // The connection is closed in both branches. On no match both
                                // input fields are cleared so the user types them again.
                                if (rs1.next()) {
                                    nome = rs1.getString("nome").trim();
                                    senha = rs1.getString("senha").trim();
                                    codUsuario = rs1.getString("codUsuario").trim();
                                    con1.close();
                                } else {
                                    con1.close();
                                    Toast.makeText(LoginActivity.this, "Usuario não cadastrado!", Toast.LENGTH_SHORT).show();
                                    Codigo.setText("");
                                    Senha.setText("");
                                    return;
                                }


                                // The company code is taken from the input field as typed, not
                                // from the service reply, and goes with the database settings to
                                // MenuActivity.
                                codEmpresa = Empresa.getText().toString().trim();
                                Conexao conexaob = new Conexao(servidor, banco, usuario, senha1,codEmpresa,codUsuario);

                                Intent outratela = new Intent(LoginActivity.this, MenuActivity.class);

                                outratela.putExtra("conexao", conexaob);
                                startActivity(outratela);



                            } catch (Exception e) {
                                // Catches everything from the request wait, the reply parsing and
                                // the database lookup, including index errors from a reply in
                                // another layout, and shows it as a toast.
                                e.printStackTrace();
                                Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                            }


                        }

                        catch (FileNotFoundException e)
                        {

                            Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show();

                        }

                        catch (IOException e2)
                        {
                            Toast.makeText(LoginActivity.this, e2.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    else
                    { Toast.makeText(LoginActivity.this, "Erro: Arquivos ausentes(ConfigIxrelix)", Toast.LENGTH_SHORT).show(); }

                }
                else
                {
                    Toast.makeText(LoginActivity.this, "Codigo da Empresa não cadastrado!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Inner class so the request can read the Empresa field and dispositivo. LoginActivity runs it
     * through execute().get(), so a null result on failure is what stops the login.
     */
    public class HTTPService extends AsyncTask<Void,Void,String> {

        @Override
        protected String doInBackground(Void... v) {
            URL url = null;
            String resposta = null;

            try {
                // Company code and device identifier go into the query string as e and d, and k is
                // sent empty.
                url = new URL("https://www.servico.example/ws/servico.php?e="+Empresa.getText().toString().trim()+"&d="+dispositivo.trim()+"&k=");
                HttpURLConnection conexao = (HttpURLConnection) url.openConnection();

                conexao.setRequestMethod("GET");
                conexao.setRequestProperty("Content-type", "application/json");
                conexao.setRequestProperty("Accept", "application/json");
                conexao.setDoOutput(true);

                conexao.setConnectTimeout(5000);
                conexao.connect();

                // Lê a primeira linha da resposta
                Scanner s = new Scanner(url.openStream());

                // Only the first line of the body is returned; any later lines are ignored.
                resposta = s.nextLine();

                s.close();
            } catch (MalformedURLException e) {
                // doInBackground runs off the UI thread, so the toast is posted through
                // runOnUiThread and the method then returns null.
                runOnUiThread(() -> Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show());
                e.printStackTrace();
            } catch (IOException e2) {
                runOnUiThread(() -> Toast.makeText(LoginActivity.this, e2.toString(), Toast.LENGTH_SHORT).show());
                e2.printStackTrace();
            }

            return resposta;
        }

    }

}
