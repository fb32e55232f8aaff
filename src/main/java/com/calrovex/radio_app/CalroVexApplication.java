/*
 * Gives access to the application's billing helper, Mixpanel client and Branch instance.
 */
package com.calrovex.radio_app;

import com.calrovex.radio_app.util.IabHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.branch.referral.Branch;

public interface CalroVexApplication {
    IabHelper getIab();
    MixpanelAPI getMixpanel();
    Branch getBranch();
}
