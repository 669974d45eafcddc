/*
 * Checks where the splash screen leads. With storage mounted and no file in the Ixrelix folder, it
 * opens the configuration screen at once. With storage unmounted, or with the file present, it
 * opens login only after three seconds and then finishes.
 */
package br.com.ixrelix.myapplication.Layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import br.com.ixrelix.myapplication.ConfiguracaoActivity;
import br.com.ixrelix.myapplication.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Every test starts with storage mounted, and the unmounted case overrides this.
     */
    @Before
    public void montaCartao() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void semConfiguracaoAbreConfiguracao() {
        // No looper time is advanced here, so the configuration screen must be started during
        // setup, without the delay.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent proxima = shadowOf(splash).getNextStartedActivity();
        assertEquals(ConfiguracaoActivity.class.getName(), proxima.getComponent().getClassName());
    }

    @Test
    public void semCartaoAbreLoginDepoisDeTresSegundos() {
        // With storage unmounted, login follows the delay without any file being written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comConfiguracaoAbreLoginDepoisDeTresSegundos() throws Exception {
        // The file is created empty, so only its presence matters on this path.
        File dir = new File(Environment.getExternalStorageDirectory(), "Ixrelix");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "ConfigOmnisApp.txt")).close();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2.9 s and then 0.2 s more bracket the three-second delay: nothing has started before it,
        // and after it login has started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
