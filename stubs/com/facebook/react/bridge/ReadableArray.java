package com.facebook.react.bridge;

import java.util.ArrayList;

/** React Native stand-in: a Java list. */
public class ReadableArray extends ArrayList<Object> {
  public ReadableType getType(int index) { return ReadableType.of(get(index)); }
  public String getString(int index) { return (String) get(index); }
  /**
   * Returns this list itself, while React Native returns a new copy.
   */
  public ArrayList<Object> toArrayList() { return this; }
}
