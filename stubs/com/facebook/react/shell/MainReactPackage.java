package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.*;
import com.facebook.react.uimanager.ViewManager;

import java.util.*;

/** React Native stand-in, without the core modules of a JS engine. */
public class MainReactPackage implements ReactPackage {
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) { return Collections.emptyList(); }

  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) { return Collections.emptyList(); }
}
