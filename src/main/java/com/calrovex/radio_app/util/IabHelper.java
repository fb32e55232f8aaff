/*
 * Wraps the Play Store's billing service for subscriptions. startSetup binds to the service and
 * records in mSetupResult whether it can be used. Later calls check mService first and report
 * mSetupResult when it is null. Inventory queries run on a background thread and report back on
 * the main thread. A purchase opens the store's buy screen and finishes when the activity result
 * reaches handleActivityResult. Only one async operation may run at a time, tracked in
 * mAsyncOperation, and each purchase's signature is checked against the app's public key before a
 * Purchase is built.
 */
package com.calrovex.radio_app.util;

import android.app.*;
import android.content.*;
import android.os.*;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.*;
import java.security.spec.X509EncodedKeySpec;
import java.util.*;

/** Google Play's in-app billing, version 3. */
public class IabHelper {
  /**
   * The success code in billing bundles; IabResult.isSuccess compares against it.
   */
  static final int OK = 0;
  private static final String SUBS = "subs";
  private static final String RESPONSE_CODE = "RESPONSE_CODE";
  private static final IabResult UNAVAILABLE = new IabResult(3, "Billing service unavailable on device.");
  private static final IabResult UNVERIFIED = new IabResult(-1003, "Purchase signature verification failed.");

  private final Context mContext;
  private final String mSignatureBase64;
  /**
   * Posts the results of background queries back to the main thread.
   */
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  private IInAppBillingService mService;
  /**
   * Reported by any call made while mService is null; startSetup replaces it.
   */
  private IabResult mSetupResult = new IabResult(-1008, "IAB helper is not set up.");
  /**
   * Name of the running async operation, or null; it is set and cleared only through the
   * synchronized flag methods.
   */
  private String mAsyncOperation;
  /**
   * Request code of the last purchase launched; handleActivityResult claims only results with this
   * code.
   */
  private int mRequestCode;
  /**
   * Non-null only while a purchase flow waits for its activity result.
   */
  private OnIabPurchaseFinishedListener mPurchaseListener;

  public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
  }

  public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inv);
  }

  public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase info);
  }

  public static class IabAsyncInProgressException extends Exception {
    IabAsyncInProgressException(String message) {
      super(message);
    }
  }

  public IabHelper(Context ctx, String base64PublicKey) {
    mContext = ctx.getApplicationContext();
    mSignatureBase64 = base64PublicKey;
  }

  public void startSetup(OnIabSetupFinishedListener listener) {
    // The intent is limited to the Play Store's package, so only its billing service can be bound.
    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    boolean bound = mContext.bindService(intent, new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder binder) {
        IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
        try {
          // A null interface and a lack of subscription support both leave mService null, so later
          // calls report the failure stored here.
          if (service == null) {
            mSetupResult = UNAVAILABLE;
          } else if (service.isBillingSupported(3, mContext.getPackageName(), SUBS) != OK) {
            mSetupResult = new IabResult(3, "Subscriptions are not supported.");
          } else {
            // Set only after subscriptions are confirmed as supported at API version 3.
            mService = service;
            mSetupResult = new IabResult(OK, "Setup successful.");
          }
        } catch (RemoteException e) {
          mSetupResult = new IabResult(-1001, "RemoteException while setting up in-app billing.");
        }
        listener.onIabSetupFinished(mSetupResult);
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
        // After a disconnect, calls report the last mSetupResult, which may still be the success
        // message.
        mService = null;
      }
    }, Context.BIND_AUTO_CREATE);
    if (!bound) {
      // bindService returning false means there is no billing service, and the listener hears
      // about it synchronously.
      listener.onIabSetupFinished(mSetupResult = UNAVAILABLE);
    }
  }

  /** Null when billing isn't set up or fails. */
  public Bundle getPurchases() {
    try {
      // Unlike query, this checks no signatures; it returns the raw bundle.
      Bundle purchases = mService == null ? null : mService.getPurchases(3, mContext.getPackageName(), SUBS, null);
      return purchases != null && purchases.getInt(RESPONSE_CODE) == OK ? purchases : null;
    } catch (RemoteException e) {
      return null;
    }
  }

  public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
      QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
    // Without a service the listener is called synchronously, and the async flag is never taken.
    if (mService == null) {
      listener.onQueryInventoryFinished(mSetupResult, null);
      return;
    }
    // Throws IabAsyncInProgressException when a query or purchase is already running, before any
    // thread starts.
    flagStartAsync("refresh inventory");
    new Thread(() -> {
      Inventory inventory = new Inventory();
      IabResult result;
      try {
        // In-app items come first, then subscriptions. SKU details are fetched only when
        // querySkuDetails is true; false asks for owned items alone.
        result = query(inventory, "inapp", querySkuDetails ? moreItemSkus : null);
        if (result.isSuccess()) {
          // Subscriptions are skipped once the in-app query fails, and the listener gets that
          // first failure.
          result = query(inventory, SUBS, querySkuDetails ? moreSubsSkus : null);
        }
      } catch (RemoteException | JSONException e) {
        result = new IabResult(-1001, "Error refreshing inventory: " + e);
      }
      IabResult finalResult = result;
      // The flag is cleared on the main thread just before the listener runs, so the listener may
      // start another operation.
      mMainHandler.post(() -> {
        flagEndAsync();
        // The inventory is passed even on failure and holds whatever was added before the failure.
        listener.onQueryInventoryFinished(finalResult, inventory);
      });
    }).start();
  }

  private IabResult query(Inventory inventory, String type, List<String> skus) throws RemoteException, JSONException {
    Bundle owned = mService.getPurchases(3, mContext.getPackageName(), type, null);
    if (owned.getInt(RESPONSE_CODE) != OK) {
      return new IabResult(owned.getInt(RESPONSE_CODE), "Error querying owned items.");
    }
    ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
    ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
    IabResult result = new IabResult(OK, "Inventory refresh successful.");
    // The two lists are paired by index: signature i belongs to purchase data i.
    for (int i = 0; i < data.size(); i++) {
      Purchase purchase = verified(data.get(i), signatures.get(i));
      if (purchase == null) {
        // An unverified purchase is left out but the loop goes on. Later valid purchases are still
        // added, and the result ends as UNVERIFIED.
        result = UNVERIFIED;
      } else {
        inventory.addPurchase(purchase);
      }
    }
    // Null or empty skus skip the details call entirely.
    if (skus != null && !skus.isEmpty()) {
      Bundle query = new Bundle();
      query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
      Bundle details = mService.getSkuDetails(3, mContext.getPackageName(), type, query);
      if (details.getInt(RESPONSE_CODE) != OK) {
        // A failure here replaces any earlier UNVERIFIED result.
        return new IabResult(details.getInt(RESPONSE_CODE), "Error querying prices of items.");
      }
      for (String json : details.getStringArrayList("DETAILS_LIST")) {
        inventory.addSkuDetails(new SkuDetails(json));
      }
    }
    return result;
  }

  public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
      OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
    if (mService == null) {
      listener.onIabPurchaseFinished(mSetupResult, null);
      return;
    }
    // The flag stays set until handleActivityResult or one of the failure paths below clears it.
    flagStartAsync("launchPurchaseFlow");
    try {
      Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, SUBS, extraData);
      if (buy.getInt(RESPONSE_CODE) != OK) {
        flagEndAsync();
        listener.onIabPurchaseFinished(new IabResult(buy.getInt(RESPONSE_CODE), "Unable to buy item."), null);
        return;
      }
      // Saved before the screen opens, so that handleActivityResult can match the result.
      mRequestCode = requestCode;
      mPurchaseListener = listener;
      PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
      // The result comes back to act's onActivityResult with this requestCode. An empty fill-in
      // intent and zero flags are used.
      act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
    } catch (IntentSender.SendIntentException | RemoteException e) {
      flagEndAsync();
      mPurchaseListener = null;
      listener.onIabPurchaseFinished(new IabResult(-1004, "Failed to send intent."), null);
    }
  }

  /** False when the result isn't the purchase flow's. */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    // Another request code, or no pending purchase, leaves the flag alone and the result to other
    // handlers.
    if (requestCode != mRequestCode || mPurchaseListener == null) {
      return false;
    }
    OnIabPurchaseFinishedListener listener = mPurchaseListener;
    // Cleared before the listener runs, so a repeated result with the same code is not handled
    // twice.
    mPurchaseListener = null;
    flagEndAsync();
    // The default covers RESULT_OK with null data or with a RESPONSE_CODE that is not OK.
    IabResult result = new IabResult(-1002, "Problem purchasing item.");
    Purchase purchase = null;
    // Any result code other than RESULT_OK counts as a cancel, whatever the extras say. For
    // example, RESULT_CANCELED with RESPONSE_CODE 1 gives "User canceled."
    if (resultCode != Activity.RESULT_OK) {
      result = new IabResult(1, "User canceled.");
    } else if (data != null && data.getIntExtra(RESPONSE_CODE, OK) == OK) {
      try {
        // If the data or signature extra is missing, verified returns null and the result is
        // UNVERIFIED.
        purchase = verified(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
        result = purchase != null ? new IabResult(OK, "Success") : UNVERIFIED;
      } catch (JSONException e) {
        result = new IabResult(-1002, "Bad purchase data.");
      }
    }
    listener.onIabPurchaseFinished(result, purchase);
    return true;
  }

  /** Null unless the signature verifies with the app's public key. */
  private Purchase verified(String data, String signature) throws JSONException {
    try {
      // The key is decoded and parsed again on every call.
      Signature sig = Signature.getInstance("SHA1withRSA");
      sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
          new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
      sig.update(data.getBytes("UTF-8"));
      if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
        return null;
      }
    } catch (Exception unreadableKeyOrSignature) {
      return null;
    }
    // Only a JSON parse failure of verified data escapes, as JSONException.
    return new Purchase(data);
  }

  /**
   * Synchronized because the flag is set by the calling thread and cleared from the main thread's
   * handler.
   */
  private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
    if (mAsyncOperation != null) {
      // For example: "Can't refresh inventory: another async operation (launchPurchaseFlow) is in
      // progress."
      throw new IabAsyncInProgressException("Can't " + operation + ": another async operation (" + mAsyncOperation
          + ") is in progress.");
    }
    mAsyncOperation = operation;
  }

  private synchronized void flagEndAsync() {
    mAsyncOperation = null;
  }
}
