package com.facebook.react.bridge;

import java.util.*;

/** React Native stand-in: a Java map. */
public class ReadableMap extends LinkedHashMap<String, Object> {
  public ReadableMapKeySetIterator keySetIterator() {
    final Iterator<String> keys = new ArrayList<>(keySet()).iterator();
    return new ReadableMapKeySetIterator() {
      public boolean hasNextKey() { return keys.hasNext(); }
      public String nextKey() { return keys.next(); }
    };
  }

  /**
   * A missing key gives Null here; React Native throws NoSuchKeyException.
   */
  public ReadableType getType(String name) { return ReadableType.of(get(name)); }
  public ReadableArray getArray(String name) { return (ReadableArray) get(name); }
  public String getString(String name) { return (String) get(name); }
}
