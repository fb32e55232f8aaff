package com.calrovex.radio_app.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Receives Firebase instance ID token updates, including the first token generated.
 */
public class FirebaseInstanceIDServiceImpl extends FirebaseInstanceIdService {

    private static final String TAG = "RadioFirebaseIIDService";

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only the fact of receiving a token is logged; the token itself never reaches the log.
        Log.d(TAG, "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    // Does nothing; the token is not sent anywhere.
    private void sendRegistrationToServer(String token) {

    }

}
