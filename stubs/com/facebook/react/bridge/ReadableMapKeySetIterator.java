package com.facebook.react.bridge;

/** React Native stand-in. */
public interface ReadableMapKeySetIterator {
  boolean hasNextKey();
  String nextKey();
}
