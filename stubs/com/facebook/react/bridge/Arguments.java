package com.facebook.react.bridge;

import android.os.Bundle;

/** React Native stand-in. */
public class Arguments {
  public static WritableMap createMap() { return new WritableMap(); }
  public static WritableArray createArray() { return new WritableArray(); }

  public static WritableMap fromBundle(Bundle bundle) {
    WritableMap map = new WritableMap();
    for (String key : bundle.keySet()) {
      // Stored unconverted, while React Native converts nested bundles and arrays.
      map.put(key, bundle.get(key));
    }
    return map;
  }
}
