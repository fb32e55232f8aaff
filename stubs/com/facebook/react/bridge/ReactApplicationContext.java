package com.facebook.react.bridge;

import android.app.Activity;
import android.content.*;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/** React Native stand-in. No JS runs: each call to JS is logged under ReactNativeJS. */
public class ReactApplicationContext extends ContextWrapper {
  private Activity mCurrentActivity;

  public ReactApplicationContext(Context base) { super(base); }
  public Activity getCurrentActivity() { return mCurrentActivity; }
  /**
   * Only stores the activity; no lifecycle listeners are told.
   */
  public void onHostResume(Activity activity) { mCurrentActivity = activity; }

  public <T> T getJSModule(Class<T> jsInterface) {
    return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          Log.i("ReactNativeJS", jsInterface.getSimpleName() + "." + method.getName() + " " + Arrays.toString(args));
          return null;
        }));
  }
}
