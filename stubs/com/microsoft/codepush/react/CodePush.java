package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for react-native-code-push: no updates. */
public class CodePush extends MainReactPackage {
  public CodePush(String deploymentKey, Context context, boolean isDebugMode) {}
  /**
   * A fixed asset path, never a downloaded update.
   */
  public static String getJSBundleFile() { return "assets://index.android.bundle"; }
}
