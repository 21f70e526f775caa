/*
 * Shows a fading logo for three seconds, then reads "prefuserid" from default SharedPreferences on
 * a background thread. A non-empty id opens RepairNavigation and an empty one opens LoginActivity,
 * and the splash is finished either way.
 */
package com.evvano.repairmyphone.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvano.repairmyphone.Helper.IntentUtils;
import com.evvano.repairmyphone.R;

public class SplashActivity extends AppCompatActivity {

    private SharedPreferences mPref;
    private Thread timerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        ImageView img = findViewById(R.id.repair);
        final Animation myAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade);
        img.startAnimation(myAnim);
        mPref = PreferenceManager.getDefaultSharedPreferences(this);

        timerThread = new Thread() {
            public void run() {
                try {
                    // An interrupt during this 3000 ms wait, as onDestroy sends, throws
                    // InterruptedException into the catch below, so neither screen is opened.
                    sleep(3000);
                    String strloginedid = mPref.getString("prefuserid", "");
                    System.out.println(strloginedid);
                    // A logout in RepairNavigation writes an empty id, which takes the else branch
                    // to login.
                    if (strloginedid != null && !strloginedid.equals("")) {
                        IntentUtils.fireIntent(SplashActivity.this, RepairNavigation.class, true);
                        finish();
                    } else {
                        IntentUtils.fireIntent(SplashActivity.this, LoginActivity.class, true);
                        finish();
                    }
                    super.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timerThread.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash, by Back or a rotation that recreates it, cancels this instance's wait.
        timerThread.interrupt();
        super.onDestroy();
    }
}
