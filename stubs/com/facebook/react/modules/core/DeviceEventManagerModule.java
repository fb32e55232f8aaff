package com.facebook.react.modules.core;

/** React Native stand-in. */
public class DeviceEventManagerModule {
  public interface RCTDeviceEventEmitter {
    void emit(String eventName, Object data);
  }
}
