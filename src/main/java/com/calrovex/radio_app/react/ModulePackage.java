/*
 * Lets a subclass register with React Native by writing only createModule. createNativeModules
 * calls it once per request and wraps the result, so the bridge sees a list of exactly one module.
 */
package com.calrovex.radio_app.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.*;
import com.facebook.react.uimanager.ViewManager;

import java.util.*;

/** A package of one native module and no view managers. */
public abstract class ModulePackage implements ReactPackage {
  /**
   * Runs each time createNativeModules is asked for modules, so it should build a new module bound
   * to the given context.
   */
  protected abstract NativeModule createModule(ReactApplicationContext reactContext);

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // singletonList is immutable, so the bridge cannot add to this list.
    return Collections.singletonList(createModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
