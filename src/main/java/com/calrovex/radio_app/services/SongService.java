/*
 * Polls for the current song by having a bound EventService send EVENT_GET_SONG every five
 * seconds. onCreate binds to EventService, and the connection callback stores the instance.
 * Clients bind here, get the service through SongBinder, then call start and stop, which set
 * shouldRun and post or remove a self-reposting runnable on the handler.
 */
package com.calrovex.radio_app.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

public class SongService extends Service {
    private final IBinder mBinder = new SongBinder();
    private boolean shouldRun = false;

    private boolean isEventServiceBound;
    private EventService mEventService;

    @Override
    public void onCreate() {
        super.onCreate();

        Intent eventServiceIntent = new Intent(this, EventService.class);
        // Binding is asynchronous, so mEventService stays null until onServiceConnected runs.
        bindService(eventServiceIntent, eventServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        // Releases the binding made in onCreate before the superclass teardown.
        unbindService(eventServiceConnection);
        super.onDestroy();
    }

    public class SongBinder extends Binder {
        public SongService getService() {
            return SongService.this;
        }
    }

    private ServiceConnection eventServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,IBinder serviceBinder) {
            isEventServiceBound = true;
            // The cast holds only when the binder is EventService's own EventBinder.
            EventService.EventBinder eventBinder = (EventService.EventBinder) serviceBinder;
            mEventService = eventBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            isEventServiceBound = false;
        }
    };

    public void start(int interval) {
        // This guard lets only the first start post the runnable, so repeated calls never create
        // parallel polling chains.
        if(!shouldRun) {
            shouldRun = true;
            handler.post(runnableCode);
        }
    }

    public void stop() {
        // Clearing the flag also stops a run that is already executing from reposting itself.
        shouldRun = false;
        handler.removeCallbacks(runnableCode);
    }

    /**
     * The no-argument Handler uses the Looper of the thread that creates the service, so the
     * runnable runs there.
     */
    Handler handler = new Handler();
    /**
     * Reposts itself every 5000 ms while shouldRun is true; stop() removes the queued callback.
     */
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            if(shouldRun) {
                mEventService.send(EventService.EVENT_GET_SONG);
                handler.postDelayed(runnableCode, 5000);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder instance.
        return mBinder;
    }
}
