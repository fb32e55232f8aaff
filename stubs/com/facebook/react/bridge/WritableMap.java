package com.facebook.react.bridge;

/** React Native stand-in. */
public class WritableMap extends ReadableMap {
  public void putString(String key, String value) { put(key, value); }
  public void putDouble(String key, double value) { put(key, value); }
}
