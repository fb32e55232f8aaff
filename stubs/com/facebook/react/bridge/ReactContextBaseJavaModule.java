package com.facebook.react.bridge;

import android.app.Activity;

/** React Native stand-in. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
  private final ReactApplicationContext mReactContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) { mReactContext = reactContext; }
  protected final Activity getCurrentActivity() { return mReactContext.getCurrentActivity(); }
}
