package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.*;

import java.util.*;

/** React Native stand-in: a react context and its native modules; no JS engine. */
public class ReactInstanceManager {
  private final ReactApplicationContext mReactContext;
  private final Map<String, NativeModule> mModules = new HashMap<>();

  ReactInstanceManager(Context context, List<ReactPackage> packages) {
    mReactContext = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
        mModules.put(module.getName(), module);
      }
    }
  }

  /**
   * Never null here, while React Native returns null until it has built its context.
   */
  public ReactApplicationContext getCurrentReactContext() { return mReactContext; }
  public NativeModule getNativeModule(String name) { return mModules.get(name); }
}
