package com.facebook.react.bridge;

import java.lang.annotation.*;

/** React Native stand-in. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ReactMethod {
}
