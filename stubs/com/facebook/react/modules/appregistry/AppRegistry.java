package com.facebook.react.modules.appregistry;

import com.facebook.react.bridge.WritableMap;

/** Stand-in for React Native's AppRegistry JS module. */
public interface AppRegistry {
  void runApplication(String appKey, WritableMap appParameters);
  void startHeadlessTask(String taskKey, WritableMap data);
}
