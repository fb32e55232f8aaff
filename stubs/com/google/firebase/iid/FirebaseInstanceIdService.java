package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for Firebase, whose served versions lack this class. */
public class FirebaseInstanceIdService extends Service {
  public int onStartCommand(Intent intent, int flags, int startId) {
    if ("com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
      onTokenRefresh();
    }
    return START_NOT_STICKY;
  }

  public void onTokenRefresh() {}

  public IBinder onBind(Intent intent) { return null; }
}
