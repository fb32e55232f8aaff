package com.facebook.react;

import android.app.Application;

import java.util.List;

/** React Native stand-in. */
public abstract class ReactNativeHost {
  private final Application mApplication;
  private ReactInstanceManager mReactInstanceManager;

  protected ReactNativeHost(Application application) { mApplication = application; }

  public ReactInstanceManager getReactInstanceManager() {
    if (mReactInstanceManager == null) {
      mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages());
    }
    return mReactInstanceManager;
  }

  protected String getJSBundleFile() { return null; }
  public abstract boolean getUseDeveloperSupport();
  protected abstract List<ReactPackage> getPackages();
}
