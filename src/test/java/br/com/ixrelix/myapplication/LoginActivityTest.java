/*
 * Logs in through LoginActivity after the device has been authorized through
 * ConfiguracaoActivityTest's helpers. It checks either the connection in the intent that opens the
 * menu, or the toast given for missing configuration, bad passwords and a cut network.
 */
package br.com.ixrelix.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import br.com.ixrelix.myapplication.Layout.MenuActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void montaCartao() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 443 and 1433 are the standard HTTPS and SQL Server ports. Both are passed to esperaPorta
        // before each test.
        BancoDeTeste.esperaPorta(443);
        BancoDeTeste.esperaPorta(1433);
    }

    /**
     * Configures company 1 for a device, types back the token held by the configuration screen,
     * and confirms. A login is expected to succeed only after this.
     */
    private void autorizaDispositivo() {
        ConfiguracaoActivity configuracao = ConfiguracaoActivityTest.configura("1", "gerente@loja.example");
        ((EditText) configuracao.findViewById(R.id.edtToken)).setText(String.valueOf(configuracao.token));
        configuracao.findViewById(R.id.btnConfigurar).performClick();
    }

    /**
     * Builds a new LoginActivity on each call, always for company 1, so no attempt reuses an
     * earlier screen's state.
     */
    private LoginActivity entra(String usuario, String senha) {
        LoginActivity tela = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) tela.findViewById(R.id.edtEmpresaLogin)).setText("1");
        ((EditText) tela.findViewById(R.id.edtUsuarioLogin)).setText(usuario);
        ((EditText) tela.findViewById(R.id.edtSenhaLogin)).setText(senha);
        tela.findViewById(R.id.btnLogin).performClick();
        return tela;
    }

    @Test
    public void usuarioCadastradoAbreOMenuComAConexaoDaEmpresa() {
        autorizaDispositivo();
        LoginActivity tela = entra("1", "acme2026");

        Intent menu = shadowOf(tela).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        Conexao conexao = menu.getParcelableExtra("conexao");
        // The server, database, user and password come from the company's record, and codUsuario
        // is the user typed at login.
        assertEquals("127.0.0.1", conexao.servidor);
        assertEquals("loja", conexao.banco);
        assertEquals(BancoDeTeste.USUARIO, conexao.usuario);
        assertEquals(BancoDeTeste.SENHA, conexao.senha);
        assertEquals("1", conexao.codEmpresa);
        assertEquals("1", conexao.codUsuario);
    }

    @Test
    public void senhaErradaFracaSemConfiguracaoOuSemRedeNaoEntra() throws Exception {
        LoginActivity tela = entra("1", "acme2026");
        assertEquals("Erro: Arquivos ausentes(ConfigIxrelix)", ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStorageDirectory(), "Ixrelix");
        dir.mkdirs();
        // An empty configuration file alone does not satisfy the check, since the same error
        // follows. reset clears the earlier toast so the second assertion cannot pass on it.
        new FileOutputStream(new File(dir, "ConfigOmnisApp.txt")).close();
        ShadowToast.reset();
        tela = entra("1", "acme2026");
        assertEquals("Erro: Arquivos ausentes(ConfigIxrelix)", ShadowToast.getTextOfLatestToast());

        autorizaDispositivo();
        // The two wrong passwords get different messages, and neither opens another screen.
        tela = entra("1", "1234");
        assertEquals("Usuário ou Senha inválido!", ShadowToast.getTextOfLatestToast());
        tela = entra("1", "errada99");
        assertEquals("Usuario não cadastrado!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tela).getNextStartedActivity());

        // A one-element array lets the lambda hand back the screen it creates, because a lambda
        // cannot assign a local variable.
        LoginActivity[] semRede = new LoginActivity[1];
        ConfiguracaoActivityTest.semRede(() -> semRede[0] = entra("1", "acme2026"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
        assertNull(shadowOf(semRede[0]).getNextStartedActivity());
    }
}
