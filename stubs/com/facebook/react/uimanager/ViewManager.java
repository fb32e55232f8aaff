package com.facebook.react.uimanager;

/** React Native stand-in. */
public abstract class ViewManager {
}
