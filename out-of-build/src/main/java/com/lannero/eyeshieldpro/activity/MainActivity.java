/*
 * Forces the shared main screen to use this app's MainPresenter, and, when the stored open mode is
 * 1, broadcasts a stop request to the com.lannero.eyeshield package once the screen is created.
 */
package com.lannero.eyeshieldpro.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lannero.eyeshieldpro.presenter.MainPresenter;
import com.lannero.screenfilterlibrary.activity.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected final void initPresenter() {
        super.initPresenter();
        // Runs after super.initPresenter(), so this presenter replaces whatever the base class
        // assigned to mPresenter.
        mPresenter = new MainPresenter(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check comes after super.onCreate(), which is where mPreferences is expected to be
        // set up.
        if (mPreferences.getOpenMode() == 1) {
            Intent intent = new Intent();
            intent.setAction("com.lannero.screenfilterlibrary.util.NOTIFICATION_STOP_APPLICATION");
            intent.setPackage("com.lannero.eyeshield");
            sendBroadcast(intent);
        }
    }

}
