/*
 * Registers the QuotePlayer native module, built from the React context alone with no other
 * dependency.
 */
package com.calrovex.radio_app.react.quote;

import com.calrovex.radio_app.react.ModulePackage;
import com.facebook.react.bridge.*;

public class QuotePlayerPackage extends ModulePackage {
  @Override
  protected NativeModule createModule(ReactApplicationContext reactContext) {
    return new QuotePlayer(reactContext);
  }
}
