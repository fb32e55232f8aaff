package com.facebook.react.bridge;

/** React Native stand-in. */
public enum ReadableType {
  Null, Boolean, Number, String, Map, Array;

  static ReadableType of(Object value) {
    // Any unmatched object, even a Bundle, reports String.
    return value == null ? Null : value instanceof java.lang.Boolean ? Boolean
        : value instanceof java.lang.Number ? Number : value instanceof ReadableMap ? Map
        : value instanceof ReadableArray ? Array : String;
  }
}
