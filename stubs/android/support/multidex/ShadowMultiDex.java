package android.support.multidex;

import android.content.Context;

import org.robolectric.annotation.*;

/** Robolectric shadow: the JVM host has no secondary dex files for MultiDex to install. */
@Implements(MultiDex.class)
public class ShadowMultiDex {
  @Implementation
  protected static void install(Context context) {}
}
