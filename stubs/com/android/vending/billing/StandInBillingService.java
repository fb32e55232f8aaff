package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.*;
import android.os.Bundle;

import org.json.*;

import java.util.*;

/** Stand-in for Google Play's billing service: a catalogue its caller fills, and purchases only a test adds. */
public class StandInBillingService extends IInAppBillingService.Stub {
  private final Context mContext;
  private final Map<String, JSONObject> mCatalogue = new HashMap<>();
  private final List<String[]> mPurchases = new ArrayList<>();

  public StandInBillingService(Context context) {
    mContext = context;
  }

  public synchronized void addProduct(String sku, String type, String title, String description, long priceMicros,
      String price) throws JSONException {
    mCatalogue.put(sku, new JSONObject().put("productId", sku).put("type", type).put("title", title)
        .put("description", description).put("price_amount_micros", priceMicros).put("price", price));
  }

  public synchronized void addPurchase(String type, String data, String signature) {
    mPurchases.add(new String[] {type, data, signature});
  }

  public int isBillingSupported(int apiVersion, String packageName, String type) {
    return apiVersion >= 3 ? 0 : 3;
  }

  public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
    ArrayList<String> details = new ArrayList<>();
    for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
      if (mCatalogue.containsKey(sku) && mCatalogue.get(sku).optString("type").equals(type)) {
        details.add(mCatalogue.get(sku).toString());
      }
    }
    Bundle answer = answer();
    answer.putStringArrayList("DETAILS_LIST", details);
    return answer;
  }

  /**
   * Always answers 0 and ignores the payload, while Google Play can instead refuse an item that is
   * already owned or unknown.
   */
  public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
    Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
    Bundle answer = answer();
    answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, buyScreen.putExtra("sku", sku), 0));
    return answer;
  }

  /**
   * Ignores the continuation token and omits the item list and next token that Google Play also
   * returns.
   */
  public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
    ArrayList<String> data = new ArrayList<>();
    ArrayList<String> signatures = new ArrayList<>();
    for (String[] purchase : mPurchases) {
      if (purchase[0].equals(type)) {
        data.add(purchase[1]);
        signatures.add(purchase[2]);
      }
    }
    Bundle answer = answer();
    answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
    answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
    return answer;
  }

  private static Bundle answer() {
    Bundle answer = new Bundle();
    answer.putInt("RESPONSE_CODE", 0);
    return answer;
  }
}
