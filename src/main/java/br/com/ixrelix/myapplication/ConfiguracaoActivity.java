/*
 * Registers the device through two clicks of one button. A click sends the company code, the
 * e-mail and a locally drawn numeric token to a web service through HTTPService and waits for its
 * one-line reply. It decodes the reply by shifting each character, takes the server, database,
 * user and password out of it, and sets the button's hint to "VALIDAÇÃO". The next click compares
 * the typed token with the local one and, on a match, writes the shifted e-mail to a file on
 * external storage. The token and the extracted connection strings live in fields shared by the
 * click handler and HTTPService.
 */
package br.com.ixrelix.myapplication;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.ExecutionException;

public class ConfiguracaoActivity extends AppCompatActivity {

    EditText edtCodEmpresa, edtEmail, edtResposta, edtToken;

    Button btnConfigurar;

    TextView txtToken, textoToken;

    /**
     * token is drawn once in onCreate, sent to the server in the request, and compared against the
     * typed text during validation.
     */
    int token, trataMenErro;

    String servidor, banco, usuario, senha, razao, tipoinventario;

    @Override
    protected void onCreate(Bundle SavedInstanceState) {

        super.onCreate(SavedInstanceState);
        setContentView(R.layout.activity_configuracao);

        edtCodEmpresa = findViewById(R.id.edtCodEmpresa);
        edtEmail = findViewById(R.id.edtEmail);
        edtToken = findViewById(R.id.edtToken);
        txtToken  = findViewById(R.id.txtToken);
        textoToken  = findViewById(R.id.textoToken);

        Random rd = new SecureRandom(); // cria um gerador de números aleatórios seguro
        // Only the last of the loop's draws is kept, so token ends between 0 and 99998; validation
        // also requires token > 0, so a draw of 0 can never be matched.
        for (int i = 10000; i < 99999; i++) {
            // O método nextInt() gera números inteiros aleatórios.
            token = (rd.nextInt(99999));
        }

        btnConfigurar = findViewById(R.id.btnConfigurar);

        btnConfigurar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (edtCodEmpresa.getText().toString().equals("")){
                    Toast.makeText(ConfiguracaoActivity.this, "Código da empresa em branco", Toast.LENGTH_LONG).show();
                }else if (edtEmail.getText().toString().equals("")) {
                    Toast.makeText(ConfiguracaoActivity.this, "E-mail do Usuario em Branco", Toast.LENGTH_LONG).show();
                }else {

                    try{

                        // The hint serves as the step marker: once the first reply has been parsed
                        // it reads "VALIDAÇÃO", and later clicks take this validation branch
                        // instead of calling the service.
                        if (btnConfigurar.getHint().toString().equals("VALIDAÇÃO")) {

                            // Compares the trimmed typed text with the token's decimal string, so
                            // a typed " 4821 " matches a token of 4821.
                            if (edtToken.getText().toString().trim().equals(String.valueOf(token).trim()) && token > 0) {

                                txtToken.setText("Dispositivo Autorizado!");
                                String state = Environment.getExternalStorageState();
                                if (Environment.MEDIA_MOUNTED.equals(state)) {
                                    File Root = Environment.getExternalStorageDirectory();
                                    // mkdir creates only this one folder under the storage root;
                                    // if that fails, opening the file below throws
                                    // FileNotFoundException, which is shown as a toast.
                                    File Dir = new File(Root.getAbsolutePath() + "/Ixrelix");
                                    if (!Dir.exists()) {
                                        Dir.mkdir();
                                    }
                                    File file = new File(Dir, "ConfigOmnisApp.txt");
                                    // A trailing ';' is appended to the e-mail and is shifted and
                                    // written along with it.
                                    String tstrt = edtEmail.getText().toString().trim()+";";
                                    String Resultado = "";
                                    String saida = "";
                                    // desloca cada caractere em 128 posições (codificação simples)
                                    for (int i = 0; i < tstrt.length(); i++) {
                                        char caracter = tstrt.charAt(i);
                                        int ascii = caracter;
                                        char c;
                                        if (ascii < 128) {
                                            c = Character.toChars(ascii + 128)[0];
                                            saida = Character.toString(c);
                                        } else if (ascii > 128) {
                                            c = Character.toChars(ascii - 128)[0];
                                            saida = Character.toString(c);
                                        }
                                        Resultado += saida;
                                    }

                                    try{
                                        // FileOutputStream without append replaces any earlier
                                        // file. getBytes uses the platform default charset, which
                                        // on Android is UTF-8, so shifted characters in the range
                                        // 128 to 255 are written as two bytes each.
                                        FileOutputStream fos = new FileOutputStream(file);
                                        fos.write(Resultado.getBytes());
                                        fos.close();
                                    }catch (FileNotFoundException erro){
                                        Toast.makeText(ConfiguracaoActivity.this, erro.toString(), Toast.LENGTH_SHORT).show();
                                    }catch (IOException erro){
                                        Toast.makeText(ConfiguracaoActivity.this, erro.toString(), Toast.LENGTH_SHORT).show();
                                    }
                                } else
                                    Toast.makeText(getApplicationContext(), "SD Card nao encontrado", Toast.LENGTH_LONG).show();

                            } else {
                                txtToken.setText("Token inválido!");
                            }

                        } else {

                            // get() blocks this click handler until doInBackground returns. A null
                            // result means the request failed and the error was already posted as
                            // a toast, so nothing else changes.
                            String result = new HTTPService().execute().get();
                            if (result == null) {
                                return;
                            }
                            // Any reply containing "Erro" counts as a refusal. The two specific
                            // messages match only after index 0; any other error text leaves the
                            // label unchanged.
                            if (result.indexOf("Erro") >= 0) {

                                if (result.indexOf("Dispositivo ainda não") > 0) {
                                    txtToken.setText("Dispositivo ainda não habilitado!");
                                }

                                if (result.indexOf("Dispositivo não autor") > 0) {
                                    txtToken.setText("Dispositivo não autorizado!");
                                }
                            } else {
                                String tstrt = result;
                                String Resultado = "";
                                String saida = "";
                                // decodifica a resposta deslocando cada caractere em 128 posições
                                for (int i = 0; i < tstrt.length(); i++) {
                                    char caracter = tstrt.charAt(i);
                                    int ascii = caracter;
                                    char c;
                                    if (ascii <  128 ){
                                        c = Character.toChars(ascii+128)[0];
                                        saida = Character.toString(c);
                                    }else if (ascii > 128) {
                                        c = Character.toChars(ascii-128)[0];
                                        saida = Character.toString(c);
                                    }
                                    Resultado += saida;
                                }

                                // extrai os dados de conexão pelas posições das chaves na resposta
                                int intPosServ = Resultado.indexOf("Servidor")+11;
                                int intPosBanc = Resultado.indexOf("banco")+8;
                                int intPosUsua = Resultado.indexOf("usuario")+10;
                                int intPosSenh = Resultado.indexOf("senha")+8;
                                int intPosRaza = Resultado.indexOf("razao")+8;

                                // indexOf returns -1 when "Servidor" is absent, which makes
                                // intPosServ 10, so this test skips parsing for such replies. The
                                // remaining keys must follow in this order for the substrings to
                                // be valid.
                                if (intPosServ > 10){
                                    servidor = Resultado.substring(intPosServ,intPosBanc-11);
                                    banco = Resultado.substring(intPosBanc,intPosUsua-13);
                                    usuario = Resultado.substring(intPosUsua,intPosSenh-11);
                                    senha = Resultado.substring(intPosSenh,intPosRaza-11);
                                    edtToken.setVisibility(View.VISIBLE);
                                    edtCodEmpresa.setEnabled(false);
                                    edtEmail.setEnabled(false);
                                    // Setting the hint switches the next click to the validation
                                    // branch. Both inputs are disabled, so the e-mail saved later
                                    // is the same one that was sent.
                                    btnConfigurar.setText("VALIDAÇÃO");
                                    btnConfigurar.setHint("VALIDAÇÃO");
                                    textoToken.setVisibility(View.VISIBLE);
                                    edtToken.setVisibility(View.VISIBLE);
                                    txtToken.setText("O token foi enviado em seu e-mail!");
                                }
                            }
                        }

                    }catch(InterruptedException e){
                        e.printStackTrace();
                        Toast.makeText(ConfiguracaoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }catch(ExecutionException e){
                        e.printStackTrace();
                        Toast.makeText(ConfiguracaoActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    /**
     * Runs the HTTP request off the main thread, reading the EditTexts and the token from the
     * enclosing activity when it runs.
     */
    public class HTTPService extends AsyncTask < Void ,Void , String > {

        @Override
        protected String doInBackground(Void... params) {
            String response = null;

            try{
                // Sends the company code as e, the e-mail as d and the local token as k; the user
                // later types that same token value back for validation.
                URL url = new URL("https://www.acme.example/ws/servico.php?e="+edtCodEmpresa.getText().toString().trim()+"&d="+edtEmail.getText().toString().trim()+"&k="+String.valueOf(token).trim());
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setRequestProperty("Content-type", "application/json");
                c.setRequestProperty("Accept", "application/json");
                c.setDoOutput(true);
                c.setConnectTimeout(5000);
                c.connect();

                // The body is read again through url.openStream(), and only its first line becomes
                // the result.
                Scanner inStream = new Scanner(url.openStream());
                response = inStream.nextLine();
                inStream.close();

            }catch (MalformedURLException e) {
                // Toasts must be shown on the UI thread, so the error is posted there; response
                // stays null and the click handler stops.
                runOnUiThread(() -> Toast.makeText(ConfiguracaoActivity.this, e.toString(), Toast.LENGTH_SHORT).show());
                e.printStackTrace();
            } catch (IOException e) {
                runOnUiThread(() -> Toast.makeText(ConfiguracaoActivity.this, e.toString(), Toast.LENGTH_SHORT).show());
                e.printStackTrace();
            }
            return response;
        }
    }

}
