package com.facebook.reactnative.androidsdk;

import com.facebook.CallbackManager;
import com.facebook.react.shell.MainReactPackage;

/** Stand-in for react-native-fbsdk. */
public class FBSDKPackage extends MainReactPackage {
  /**
   * Ignores the callback manager and adds no modules.
   */
  public FBSDKPackage(CallbackManager callbackManager) {}
}
