package android.support.multidex;

import android.content.Context;

import org.robolectric.annotation.*;

/** Robolectric shadow: the JVM has no dex files to install. */
@Implements(MultiDex.class)
public class ShadowMultiDex {
  @Implementation
  protected static void install(Context context) {}
}
