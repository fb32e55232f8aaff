/*
 * Bridges Google Play in-app billing to JavaScript through the shared IabHelper. getProducts
 * queries the listed SKUs and caches the returned Inventory, which getSubscription needs before it
 * reports anything; subscribe launches the purchase flow and settles its promise from the
 * listener. isSubscribed and getSubscription read the owned purchases bundle straight from the
 * helper, while open, close and restore resolve true without doing anything.
 */
package com.calrovex.radio_app.react.payment;

import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.calrovex.radio_app.util.IabHelper;
import com.calrovex.radio_app.util.IabResult;
import com.calrovex.radio_app.util.Inventory;
import com.calrovex.radio_app.util.Purchase;
import com.calrovex.radio_app.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Native Payment Module */
public class Payment extends ReactContextBaseJavaModule {

  private static final String TAG = "PaymentModule";
  public static final String REACT_CLASS = "Payment";
  private ReactApplicationContext context;
  /**
   * Set only by a successful getProducts query; null until then, which makes getSubscription
   * resolve false.
   */
  private Inventory inventory;
  IabHelper mHelper;

  /**
   * Constructor.
   *
   * @param reactContext react context
   */
  public Payment(ReactApplicationContext reactContext, IabHelper helper) {
    super(reactContext);
    context = reactContext;
    mHelper = helper;
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  /** Native method here is a noop. */
  @ReactMethod
  public void open(Promise promise) {
    promise.resolve(true);
  }

  /** Native method here is a noop. */
  @ReactMethod
  public void close(Promise promise) {
    promise.resolve(true);
  }

  /**
   * Fetches all the products available for purchase
   */
  @ReactMethod
  public void getProducts(ReadableArray productIdArray, final Promise promise) {
    // Non-string entries are skipped, so [a, 5, b] queries only a and b.
    List<String> additionalSkuList = new ArrayList<>();

    /** Convert readable array to list. */
    for(int i = 0; i < productIdArray.size(); i++) {
      ReadableType type = productIdArray.getType(i);

      switch (type) {
        case String:
          additionalSkuList.add(productIdArray.getString(i));
          break;
      }
    }

    try{
      /** Query specific products. */
      mHelper.queryInventoryAsync(true, additionalSkuList, additionalSkuList, new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
          if (result.isFailure()) {
            promise.reject("Fetching inventory failed", result.getMessage());
          } else {
            // Cached for getSubscription, replacing any earlier result.
            inventory = inv;

            WritableArray productArray = Arguments.createArray();

            // Walks the request again so the result keeps the caller's order; IDs with no details
            // in the inventory are left out.
            for (int i = 0; i < productIdArray.size(); i++) {
              ReadableType type = productIdArray.getType(i);

              switch (type) {
                case String:
                  String productId = productIdArray.getString(i);
                  SkuDetails skuDetails = inv.getSkuDetails(productId);

                  if (skuDetails == null) {
                    continue;
                  }

                  String title = skuDetails.getTitle();
                  String description = skuDetails.getDescription();
                  // Micros are millionths of the currency unit, so a 4.99 price arrives as
                  // 4990000.0.
                  Double price = Double.valueOf(skuDetails.getPriceAmountMicros());
                  String localizedPrice = skuDetails.getPrice();

                  WritableMap product = toProduct(productId, title, description, price, localizedPrice);
                  productArray.pushMap(product);
                  break;
              }
            }

            promise.resolve(productArray);
          }
        }
      });
    } catch (Throwable e){
      e.printStackTrace();
      // Only errors thrown while starting the query land here; a query that fails later rejects
      // through the listener.
      promise.reject("Fetching inventory failed", e.getMessage());
    }
  }

  /**
   * Starts a google play purchase order workflow.
   */
  @ReactMethod
  public void subscribe(String productId, final Promise promise) {
    Log.d(TAG, "subscribe: " + productId);

    try {

      // 10001 is the request code for the purchase activity result, and the empty string is the
      // developer payload.
      mHelper.launchSubscriptionPurchaseFlow(getCurrentActivity(), productId, 10001, new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
          if (result.isFailure()) {
            promise.reject("Subscribe failed", result.getMessage());
          } else {
            Log.d(TAG, "onIabPurchaseFinished: " + result.getMessage());
            Log.d(TAG, "onIabPurchaseFinished: " + purchase);

            promise.resolve(true);
          }
        }
      }, "");

    } catch (IabHelper.IabAsyncInProgressException e) {
      e.printStackTrace();
      // Only IabAsyncInProgressException, raised while another helper operation is running, is
      // caught here; it rejects the promise.
      promise.reject("Subscription failed", e.getMessage());
    }
  }

  /**
   * Method does nothing at present.
   */
  @ReactMethod
  public void restore(Promise promise) {
    promise.resolve(true);
  }

  /**
   * Check to see if the user has any purchase.
   */
  @ReactMethod
  public void isSubscribed(final Promise promise) {
    try {
      // Any exception, including a bundle without the data list, resolves false instead of
      // rejecting.
      Bundle b = mHelper.getPurchases();
      if (b == null) {
        promise.resolve(false);
      } else {
        ArrayList<String> dataList = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

        // True when at least one purchase entry exists, whatever its product or state.
        promise.resolve(!dataList.isEmpty());
      }
    } catch (Throwable e) {
      e.printStackTrace();
      promise.resolve(false);
    }
  }

  /**
   * Fetches current subscription.
   */
  @ReactMethod
  public void getSubscription(final Promise promise) {
    Bundle b = mHelper.getPurchases();

    /** There are no purchases to get. */
    if (b == null) {
      promise.resolve(false);
    } else if(inventory == null) {
      // Without an inventory cached by getProducts the call resolves false even when purchases
      // exist.
      promise.resolve(false);
    } else {
      ArrayList<String> dataList = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

      /** No purchases found. */
      if(dataList.isEmpty()) {
        promise.resolve(false);
      } else {

        /** Only the first purchase is used. */
        for (String data : dataList) {
          // The loop body always ends in break, so only the first entry is parsed; a parse error
          // resolves false rather than trying the next one.
          try {
            /** Build a subscription object. */
            JSONObject jsonObject = new JSONObject(data);
            // productId is required and throws if absent; orderId and purchaseTime fall back to an
            // empty string and 0.
            String productId = jsonObject.getString("productId");
            String orderId = jsonObject.optString("orderId");
            Long substime = jsonObject.optLong("purchaseTime");
            // Prefers a token key, then purchaseToken, then an empty string.
            String token = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
            // purchaseTime is milliseconds held in a long, converted to Double for the map.
            WritableMap subscribedProduct  = toSubscribedProduct(productId, new Double(substime), orderId, token);
            promise.resolve(subscribedProduct);
          } catch (Throwable e) {
            e.printStackTrace();
            promise.resolve(false);
          }

          break;
        }
      }
    }
  }

  /**
   * Map a subscription object.
   */
  private WritableMap toSubscribedProduct(String productId, Double purchaseTime, String orderId, String token) {
    WritableMap subscribedProduct = Arguments.createMap();

    subscribedProduct.putString("productId", productId);
    subscribedProduct.putDouble("purchaseTime", purchaseTime);
    subscribedProduct.putString("orderId", orderId);
    subscribedProduct.putString("token", token);

    return subscribedProduct;
  }

  /**
   * Map a product object.
   */
  private WritableMap toProduct(String productId, String title, String description, Double price, String localizedPrice) {
    // localizedPrice carries the store's formatted price string alongside the raw number.
    WritableMap product = Arguments.createMap();

    product.putString("productId", productId);
    product.putString("title", title);
    product.putString("description", description);
    /** Price is in micros. */
    product.putDouble("price", price);
    product.putString("localizedPrice", localizedPrice);

    return product;
  }
}
