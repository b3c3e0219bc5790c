/*
 * Entry screen that either asks for privacy consent or, once consent is stored, opens MainActivity
 * after a one-second delay. The "isshow" value written by PrivacyDialog picks the path, and its
 * default of true covers a first launch with nothing stored.
 */
package com.fl.app.quanshi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.PrefsUtil;

public final class SplashActivity extends AppCompatActivity {

    private static final void openMainActivity(SplashActivity splashActivity) {
        splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
        splashActivity.finish();
    }

    /**
     * Back is swallowed, so the screen is left only through the dialog buttons or the timed jump.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        // The privacy dialog is shown until the user has agreed to it
        Object isShow = PrefsUtil.Companion.getValue("isshow", true, this);
        // Anything other than a stored Boolean false, including a missing value, shows the dialog.
        if (!Boolean.FALSE.equals(isShow)) {
            new PrivacyDialog(this, new PrivacyDialog.PrivacyDialogListener() {
                @Override
                public void onAgree() {
                    startActivity(new Intent(getBaseContext(),MainActivity.class));
                    finish();
                }

                @Override
                public void dismiss() {
                    finish();
                }
            }).show();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> openMainActivity(this), 1000L);
        }
    }
}
