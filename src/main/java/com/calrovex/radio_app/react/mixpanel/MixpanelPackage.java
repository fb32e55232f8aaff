/*
 * Registers the Mixpanel native module. Every module it builds receives the same MixpanelAPI and
 * Branch instances given to the constructor, so they all share those analytics clients.
 */
package com.calrovex.radio_app.react.mixpanel;

import com.calrovex.radio_app.react.ModulePackage;
import com.facebook.react.bridge.*;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.branch.referral.Branch;

public class MixpanelPackage extends ModulePackage {
  private final MixpanelAPI mixpanel;
  private final Branch branch;

  public MixpanelPackage(MixpanelAPI mixpanel, Branch branch) {
    this.mixpanel = mixpanel;
    this.branch = branch;
  }

  @Override
  protected NativeModule createModule(ReactApplicationContext reactContext) {
    return new Mixpanel(reactContext, mixpanel, branch);
  }
}
