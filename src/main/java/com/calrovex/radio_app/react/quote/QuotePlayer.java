/*
 * Exposes one play method to React Native JavaScript, relaying it to a QuotePlayerService that the
 * constructor binds. The connection callback stores the service and sets mBound, and play checks
 * only that the stored service is non-null before handing the url on. Unlike Player.play, nothing
 * is stopped first, so handling of a clip that is already playing is left to the service.
 */
package com.calrovex.radio_app.react.quote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calrovex.radio_app.services.QuotePlayerService;

public class QuotePlayer extends ReactContextBaseJavaModule {

    public static final String REACT_CLASS = "QuotePlayer";

    /**
     * Stays null until onServiceConnected runs and is the only field play checks.
     */
    QuotePlayerService mService;
    boolean mBound = false;

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast works only for the binder QuotePlayerService returns; any other binder type
            // throws ClassCastException.
            QuotePlayerService.QuotePlayerBinder binder = (QuotePlayerService.QuotePlayerBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // mService is left holding the previous reference; only the flag changes.
            mBound = false;
        }

    };

    private ReactApplicationContext context;

    public QuotePlayer(ReactApplicationContext reactContext) {
        super(reactContext);

        context = reactContext;

        Intent intent = new Intent(reactContext, QuotePlayerService.class);
        // The connection arrives asynchronously, so play() called before onServiceConnected finds
        // mService null and does nothing.
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    private void sendEvent(String eventName, @Nullable WritableMap params) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @ReactMethod
    public void play(String url) {

        if (mService == null) return;
        // The url goes to the service as given, with no check for null or empty.
        mService.play(url);

    }

}
