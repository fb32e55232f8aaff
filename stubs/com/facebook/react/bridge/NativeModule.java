package com.facebook.react.bridge;

/** React Native stand-in. */
public interface NativeModule {
  String getName();
}
