/*
 * Sets up process-wide services at start-up and hands them to the React Native layer. onCreate
 * creates the Mixpanel client, the Branch instance and the billing helper, binds to PlayerService
 * and starts the Facebook SDK, and the three getters return those same objects. The React host
 * reads the fields when it builds its package list, so the native modules share these instances.
 */
package com.calrovex.radio_app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.reactnative.androidsdk.FBSDKPackage;
import com.facebook.soloader.SoLoader;
import com.calrovex.radio_app.react.mixpanel.MixpanelPackage;
import com.calrovex.radio_app.react.payment.PaymentPackage;
import com.calrovex.radio_app.react.player.PlayerPackage;
import com.calrovex.radio_app.react.quote.QuotePlayerPackage;
import com.calrovex.radio_app.services.PlayerService;
import com.calrovex.radio_app.util.IabHelper;
import com.calrovex.radio_app.util.IabResult;
import com.microsoft.codepush.react.CodePush;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.branch.referral.Branch;
import io.branch.rnbranch.RNBranchPackage;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MainApplication extends MultiDexApplication implements ReactApplication, CalroVexApplication {
  private static final String TAG = "MainApplication";
  /**
   * Created once when the class loads and shared: FBSDKPackage gets this same instance, and
   * getCallbackManager exposes it to subclasses and same-package code.
   */
  private static CallbackManager mCallbackManager = CallbackManager.Factory.create();

  protected static CallbackManager getCallbackManager() {
    return mCallbackManager;
  }

  PlayerService mService;
  boolean mBound = false;

  /**
   * Caches the PlayerService instance from its binder once binding succeeds; on disconnect only
   * mBound is cleared, so mService keeps the last reference.
   */
  private ServiceConnection mConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
      PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) service;
      mService = binder.getService();
      mBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
      mBound = false;
    }
  };

  IabHelper mHelper;
  MixpanelAPI mixpanel;
  Branch branch;

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected String getJSBundleFile() {
      // CodePush chooses which JavaScript bundle file is loaded.
      return CodePush.getJSBundleFile();
    }

    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // Runs when the host builds its package list, not when the field is created;
        // PaymentPackage and MixpanelPackage take mHelper, mixpanel and branch as they are at that
        // moment, and onCreate is what sets them.
        return Arrays.<ReactPackage>asList(
              new MainReactPackage(),
              new FBSDKPackage(mCallbackManager),
              new RNBranchPackage(),
              new CodePush(BuildConfig.CODE_PUSH_KEY, MainApplication.this.getApplicationContext(), BuildConfig.DEBUG),
              new PlayerPackage(),
              new QuotePlayerPackage(),
              new PaymentPackage(mHelper),
              new MixpanelPackage(mixpanel, branch)
      );
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();

    SoLoader.init(this, false);

    /** Setup mixpanel */
    String projectToken = "YOUR_MIXPANEL_PROJECT_TOKEN";
    mixpanel = MixpanelAPI.getInstance(getApplicationContext(), projectToken);
    // Events and the people profile both use Mixpanel's own distinct ID, so they attach to the
    // same user.
    mixpanel.identify(mixpanel.getDistinctId());

    /** Track users */
    mixpanel.getPeople().identify(mixpanel.getDistinctId());
    // Runs grows by one on each process start, while setOnce keeps the First Seen date from the
    // earliest launch and ignores later values.
    mixpanel.getPeople().increment("Runs", 1.0);
    mixpanel.getPeople().setOnce("First Seen", new Date());

    /** Setup branch */
    Branch.getAutoInstance(this);
    branch = Branch.getInstance();

    /** Subscribe to background service. */
    HeadlessJsTaskService.acquireWakeLockNow(this);
    // BIND_AUTO_CREATE starts PlayerService if it is not running; the binding arrives later
    // through mConnection, so mService stays null until then.
    Intent intent = new Intent(this, PlayerService.class);
    bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

    /** Setup in app purchase. */
    String base64EncodedPublicKey ="YOUR_BASE64_ENCODED_PUBLIC_KEY";
    mHelper = new IabHelper(this, base64EncodedPublicKey);
    // Setup finishes asynchronously and its outcome is only logged; nothing here records whether
    // billing became ready.
    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
      public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
          Log.d(TAG, "Problem setting up In-app Billing: " + result);
        } else {
          Log.d(TAG, "onIabSetupFinished: " + result);
        }
      }
    });

    /** Init facebook sdk */
    FacebookSdk.sdkInitialize(getApplicationContext());
    AppEventsLogger.activateApp(this);
  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  public IabHelper getIab() {
    return mHelper;
  }

  public MixpanelAPI getMixpanel() {
    return mixpanel;
  }

  public Branch getBranch() {
    return branch;
  }
}
