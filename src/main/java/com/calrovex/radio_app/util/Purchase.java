/*
 * Keeps a purchase's raw JSON and reads its productId as the sku at construction. It throws
 * JSONException when that field is missing or the text is not JSON.
 */
package com.calrovex.radio_app.util;

import org.json.*;

/** A purchase, from its signed JSON. */
public class Purchase {
  private final String mJson;
  private final String mSku;

  public Purchase(String json) throws JSONException {
    mJson = json;
    mSku = new JSONObject(json).getString("productId");
  }

  public String getSku() {
    return mSku;
  }

  @Override
  public String toString() {
    return "Purchase: " + mJson;
  }
}
