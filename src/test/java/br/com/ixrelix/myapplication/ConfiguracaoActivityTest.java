/*
 * Drives the device set-up screen against the set-up service: the first press sends the company
 * code and e-mail and, for an enabled user, reveals the token field; a second press compares the
 * typed token with the activity's token field. Service refusals show in the message view, blank
 * fields and network errors as toasts. After authorization the splash screen goes on to login, so
 * the set-up outlives the screen that made it.
 */
package br.com.ixrelix.myapplication;

import static br.com.ixrelix.myapplication.BancoDeTeste.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.ixrelix.myapplication.Layout.SplashActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoActivityTest {

    /**
     * Runs before each test: external storage reads as mounted, and the test waits until local
     * port 443 accepts connections.
     */
    @Before
    public void montaCartao() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BancoDeTeste.esperaPorta(443);
    }

    /** Set-up as a user does it; the token is the one the service e-mailed. Returns the screen. */
    static ConfiguracaoActivity configura(String empresa, String email) {
        // A new activity per call, so each attempt starts from an empty form.
        ConfiguracaoActivity tela = Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get();
        ((EditText) tela.findViewById(R.id.edtCodEmpresa)).setText(empresa);
        ((EditText) tela.findViewById(R.id.edtEmail)).setText(email);
        tela.findViewById(R.id.btnConfigurar).performClick();
        return tela;
    }

    /** Runs the step with the network down: every connection goes to a proxy that isn't there. */
    static void semRede(Runnable passo) {
        // Kept so the JVM-wide default can be put back afterwards.
        ProxySelector antes = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress endereco, IOException erro) {
            }
        });
        try {
            passo.run();
        } finally {
            // Restored in finally, so a failing step cannot leave later tests without a network.
            ProxySelector.setDefault(antes);
        }
        // Runs queued main-thread work, such as the error toast, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dispositivoHabilitadoRecebeTokenEAutorizaComOTokenCerto() {
        // The service treats this e-mail as enabled for company 1.
        ConfiguracaoActivity tela = configura("1", "gerente@loja.example");
        TextView mensagem = tela.findViewById(R.id.txtToken);
        assertEquals("O token foi enviado em seu e-mail!", mensagem.getText().toString());
        assertEquals(View.VISIBLE, tela.findViewById(R.id.edtToken).getVisibility());

        ((EditText) tela.findViewById(R.id.edtToken)).setText(String.valueOf(tela.token));
        // The same button now checks the typed token, here the one the activity itself holds.
        tela.findViewById(R.id.btnConfigurar).performClick();
        assertEquals("Dispositivo Autorizado!", mensagem.getText().toString());

        // With the device authorized, the splash screen starts LoginActivity after its delay;
        // idling 3 s lets that delay pass.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tokenErradoNaoAutoriza() {
        ConfiguracaoActivity tela = configura("1", "gerente@loja.example");
        ((EditText) tela.findViewById(R.id.edtToken)).setText(String.valueOf(tela.token + 1));
        // Any other number, here token + 1, is refused.
        tela.findViewById(R.id.btnConfigurar).performClick();
        assertEquals("Token inválido!", texto(tela, R.id.txtToken));
    }

    @Test
    public void camposEmBrancoERespostasDeErroDoServico() {
        // Each blank field is rejected with its own toast.
        configura("", "gerente@loja.example");
        assertEquals("Código da empresa em branco", ShadowToast.getTextOfLatestToast());
        configura("1", "");
        assertEquals("E-mail do Usuario em Branco", ShadowToast.getTextOfLatestToast());

        // The service answers per e-mail: caixa is known but not yet enabled, desconhecido is not
        // authorized.
        TextView mensagem = configura("1", "caixa@loja.example").findViewById(R.id.txtToken);
        assertEquals("Dispositivo ainda não habilitado!", mensagem.getText().toString());
        mensagem = configura("1", "desconhecido@loja.example").findViewById(R.id.txtToken);
        assertEquals("Dispositivo não autorizado!", mensagem.getText().toString());

        semRede(() -> configura("1", "gerente@loja.example"));
        // The failure reaches the user as a toast that starts with the exception text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
    }
}
