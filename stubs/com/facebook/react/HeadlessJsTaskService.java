package com.facebook.react;

import android.app.Service;
import android.content.*;
import android.os.*;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.facebook.react.modules.appregistry.AppRegistry;

/** React Native stand-in. */
public abstract class HeadlessJsTaskService extends Service {
  private static PowerManager.WakeLock sWakeLock;

  /**
   * Never called by this stub, while React Native calls it on each service start to run a task.
   */
  protected abstract HeadlessJsTaskConfig getTaskConfig(Intent intent);

  protected void startTask(HeadlessJsTaskConfig taskConfig) {
    ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
        .getJSModule(AppRegistry.class).startHeadlessTask(taskConfig.getTaskKey(), taskConfig.getData());
  }

  public static void acquireWakeLockNow(Context context) {
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    sWakeLock = sWakeLock != null ? sWakeLock : powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "JsTask");
    sWakeLock.setReferenceCounted(false);
    sWakeLock.acquire();
  }

  public IBinder onBind(Intent intent) { return null; }
}
