/*
 * Registers the Player native module, built from the React context alone with no other dependency.
 */
package com.calrovex.radio_app.react.player;

import com.calrovex.radio_app.react.ModulePackage;
import com.facebook.react.bridge.*;

public class PlayerPackage extends ModulePackage {
  @Override
  protected NativeModule createModule(ReactApplicationContext reactContext) {
    return new Player(reactContext);
  }
}
