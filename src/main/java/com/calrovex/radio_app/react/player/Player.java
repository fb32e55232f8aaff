/*
 * Exposes audio playback controls to React Native JavaScript by relaying each bridge method to a
 * PlayerService instance obtained through a bound-service connection. The constructor starts the
 * binding, and the connection callback stores the service once Android delivers its binder. Every
 * control method then checks that stored reference before delegating. isPlaying is the only method
 * that reports a value back, through a Promise.
 */
package com.calrovex.radio_app.react.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calrovex.radio_app.services.PlayerService;

/**
 * React Native module that forwards JS calls to PlayerService through a bound service connection.
 * A call made before the binding completes does nothing.
 */
public class Player extends ReactContextBaseJavaModule {

    public static final String REACT_CLASS = "Player";

    /**
     * Assigned only in onServiceConnected, and each bridge method below tests this field for null
     * rather than testing mBound.
     */
    PlayerService mService;
    boolean mBound = false;

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast succeeds only for the binder returned by PlayerService; a binder of any
            // other type would throw ClassCastException here.
            PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared here, and mService keeps the reference stored in
            // onServiceConnected.
            mBound = false;
        }

    };

    private ReactApplicationContext context;

    public Player(ReactApplicationContext reactContext) {
        super(reactContext);

        context = reactContext;

        // The explicit Intent names PlayerService by class, and BIND_AUTO_CREATE below creates the
        // service if it is not already running.
        Intent intent = new Intent(reactContext, PlayerService.class);
        // Binding is asynchronous, so mService stays null until onServiceConnected runs.
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public String getName() {
        // JavaScript finds this module under the name held in REACT_CLASS.
        return REACT_CLASS;
    }

    private void sendEvent(String eventName, @Nullable WritableMap params) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @ReactMethod
    public void play(String url) {

        if (mService == null) return;
        // Stopping first ends any current playback before the new url is handed to the service, so
        // each play call starts from a stopped state.
        mService.stop();

        mService.play(url);

    }

    @ReactMethod
    public void stop() {

        if (mService == null) return;
        mService.stop();

    }

    @ReactMethod
    public void isPlaying(Promise promise) {

        // Resolves with the service's state at call time, false before the binding completes.
        promise.resolve(mService != null && mService.isPlaying());

    }

    @ReactMethod
    public void mute() {

        if (mService == null) return;
        mService.mute();

    }

    @ReactMethod
    public void unmute() {

        if (mService == null) return;
        mService.unmute();

    }

    @ReactMethod
    public void setSong(String artist, String song) {

        if (mService == null) return;
        // Passes the artist and song strings through unchanged.
        mService.setSong(artist, song);

    }

    @ReactMethod
    public void setPlaylist(String name, String url) {

        if (mService == null) return;
        mService.setPlaylist(name, url);

    }

}
