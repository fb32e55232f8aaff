package com.facebook.soloader;

import android.content.Context;

import org.robolectric.annotation.*;

/** Robolectric shadow: the JVM has no Android native libraries to load. */
@Implements(SoLoader.class)
public class ShadowSoLoader {
  @Implementation
  protected static void init(Context context, boolean nativeExopackage) {}
}
