/*
 * Registers the Payment native module. Each module it builds gets the one IabHelper passed in, so
 * all of them share that helper's setup result and its in-progress flag.
 */
package com.calrovex.radio_app.react.payment;

import com.calrovex.radio_app.react.ModulePackage;
import com.calrovex.radio_app.util.IabHelper;
import com.facebook.react.bridge.*;

public class PaymentPackage extends ModulePackage {
  private final IabHelper helper;

  public PaymentPackage(IabHelper helper) {
    this.helper = helper;
  }

  @Override
  protected NativeModule createModule(ReactApplicationContext reactContext) {
    return new Payment(reactContext, helper);
  }
}
