package com.facebook.react;

import android.app.Application;
import android.util.Log;

import java.util.List;

/** React Native stand-in. */
public abstract class ReactNativeHost {
  private final Application mApplication;
  private ReactInstanceManager mReactInstanceManager;

  protected ReactNativeHost(Application application) { mApplication = application; }

  public ReactInstanceManager getReactInstanceManager() {
    if (mReactInstanceManager == null) {
      // The bundle path is only logged, and no bundle is loaded.
      Log.i("ReactNative", "JS bundle: " + getJSBundleFile());
      mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages());
    }
    return mReactInstanceManager;
  }

  protected String getJSBundleFile() { return null; }
  public abstract boolean getUseDeveloperSupport();
  protected abstract List<ReactPackage> getPackages();
}
