/*
 * Hosts the React Native component named "CalroVex" and hands every activity result to the
 * application's callback manager and to its billing helper.
 */
package com.calrovex.radio_app;

import android.content.Intent;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "CalroVex";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The call order is the application's callback manager, then the billing helper. The
        // billing helper ignores any result that is not its own purchase flow's.
        MainApplication.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        ((CalroVexApplication) getApplication()).getIab().handleActivityResult(requestCode, resultCode, data);
    }
}
