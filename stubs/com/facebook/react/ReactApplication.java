package com.facebook.react;

/** React Native stand-in. */
public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
