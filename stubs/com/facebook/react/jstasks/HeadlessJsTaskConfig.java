package com.facebook.react.jstasks;

import com.facebook.react.bridge.WritableMap;

/** React Native stand-in. */
public class HeadlessJsTaskConfig {
  private final String mTaskKey;
  private final WritableMap mData;

  /**
   * Timeout and allowedInForeground are dropped, so nothing enforces them.
   */
  public HeadlessJsTaskConfig(String taskKey, WritableMap data, long timeout, boolean allowedInForeground) {
    mTaskKey = taskKey;
    mData = data;
  }

  public String getTaskKey() { return mTaskKey; }
  public WritableMap getData() { return mData; }
}
