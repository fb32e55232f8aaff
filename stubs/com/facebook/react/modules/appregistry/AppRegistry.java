package com.facebook.react.modules.appregistry;

import com.facebook.react.bridge.WritableMap;

/** React Native stand-in. */
public interface AppRegistry {
  void runApplication(String appKey, WritableMap appParameters);
  void startHeadlessTask(String taskKey, WritableMap data);
}
