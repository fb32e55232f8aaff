/*
 * Runs the JavaScript headless task "EventTask" to deliver named events from native code to JS. A
 * caller binds the service, gets the instance through EventBinder.getService, and calls send with
 * one of the EVENT_ constants. send builds an Intent whose "event" extra holds that action and
 * starts a task whose data is the Intent's extras converted to a JS map. When the service is
 * started with an Intent, getTaskConfig uses the same getConfig, so both paths hand JS a map of
 * the Intent extras.
 */
package com.calrovex.radio_app.services;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

public class EventService extends HeadlessJsTaskService {

    /* Константы ивентов */

    public final static String EVENT_GET_SONG = "EVENT_GET_SONG";
    public final static String EVENT_PLAYER_PAUSE = "EVENT_PLAYER_PAUSE";
    public final static String EVENT_PLAYER_PLAY = "EVENT_PLAYER_PLAY";
    public final static String EVENT_PLAYER_PREV = "EVENT_PLAYER_PREV";
    public final static String EVENT_PLAYER_NEXT = "EVENT_PLAYER_NEXT";
    public final static String EVENT_PLAYER_CONNECTION_POOR = "EVENT_PLAYER_CONNECTION_POOR";
    public final static String EVENT_QUOTE_STARTED = "EVENT_QUOTE_STARTED";
    public final static String EVENT_QUOTE_ENDED = "EVENT_QUOTE_ENDED";
    public final static String EVENT_MINUTE_REPEATER = "EVENT_MINUTE_REPEATER";
    public final static String EVENT_PLAYER_STATE_CHANGED = "EVENT_PLAYER_STATE_CHANGED";

    private final IBinder mBinder = new EventBinder();

    /**
     * Overwritten by every getConfig call, so it holds the most recent Intent from either path.
     */
    private Intent mIntent = null;

    private boolean shouldRun = false;

    public EventService() {
        super();
    }

    public class EventBinder extends Binder {
        public EventService getService() {
            return EventService.this;
        }
    }

    @Override
    @Nullable
    protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        return getConfig(intent);
    }

    private HeadlessJsTaskConfig getConfig(Intent intent) {
        mIntent = intent;
        Bundle extras = mIntent.getExtras();
        // Arguments.fromBundle turns the extras into the map JS receives; for send that map is
        // {event: action}.
        return new HeadlessJsTaskConfig(
                "EventTask",
                Arguments.fromBundle(extras),
                1000, // timeout for the task
                true // optional: defines whether or not  the task is allowed in foreground. Default is false
        );
    }

    public void send(final String action) {

        // Only failures while creating the Handler or posting are caught; an exception inside run
        // occurs later on the main thread, outside this try.
        try {

            // startTask is called from the main Looper, which HeadlessJsTaskService's startTask
            // expects, so send returns before the task actually starts.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("event", action);
                    startTask(EventService.this.getConfig(intent)); // Kicks off the task
                }
            };
            mainHandler.post(myRunnable);

        } catch (Throwable e) {

            e.printStackTrace();

        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives the same EventBinder, which returns this service instance
        // directly.
        return mBinder;
    }

}
