package com.facebook.react.bridge;

/** React Native stand-in. */
public class WritableArray extends ReadableArray {
  public void pushMap(WritableMap map) { add(map); }
}
