package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.appregistry.AppRegistry;

/** React Native stand-in: the current activity while resumed. */
public abstract class ReactActivity extends Activity {
  protected abstract String getMainComponentName();

  private ReactApplicationContext context() {
    return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only logs runApplication, and no root view or JS app is started.
    context().getJSModule(AppRegistry.class).runApplication(getMainComponentName(), null);
  }

  protected void onResume() {
    super.onResume();
    context().onHostResume(this);
  }

  protected void onPause() {
    super.onPause();
    context().onHostResume(null);
  }
}
