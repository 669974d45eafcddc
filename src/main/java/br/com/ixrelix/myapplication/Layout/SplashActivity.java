/*
 * Startup screen that chooses between configuration and login. When external storage is mounted
 * and Ixrelix/ConfigOmnisApp.txt is missing under its root, it opens ConfiguracaoActivity and
 * returns without scheduling login. Otherwise, including when storage is not mounted, it opens
 * LoginActivity after 3000 ms and finishes itself.
 */
package br.com.ixrelix.myapplication.Layout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import br.com.ixrelix.myapplication.ConfiguracaoActivity;
import br.com.ixrelix.myapplication.LoginActivity;
import br.com.ixrelix.myapplication.R;

import java.io.File;

public class SplashActivity extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        String state = Environment.getExternalStorageState();

        if ( Environment.MEDIA_MOUNTED.equals(state))
        {
            File Root = Environment.getExternalStorageDirectory();
            File Dir = new File(Root.getAbsolutePath() + "/Ixrelix");
            File file = new File(Dir, "ConfigOmnisApp.txt");
            // The return skips the delayed login below, and this activity is not finished on this
            // path.
            if(!file.exists()) { Intent intent = new Intent(this, ConfiguracaoActivity.class);
            startActivity(intent); return;  }
        }

        // The no-argument Handler posts to the current thread's looper, which is the main thread
        // inside onCreate, so the Runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Abre a tela de login apos o tempo de espera
                Intent home = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(home);
                // close this activity
                finish();
            }
        }, 3000);


    }
}
