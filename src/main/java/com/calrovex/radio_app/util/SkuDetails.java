/*
 * Parses a product's JSON once and reads fields on demand. A missing field gives an empty string
 * or 0 instead of an error. getPriceAmountMicros is in millionths of the currency unit, for
 * example 2990000 for a price text of $2.99.
 */
package com.calrovex.radio_app.util;

import org.json.*;

/** A product's details, from their JSON. */
public class SkuDetails {
  private final JSONObject mJson;

  public SkuDetails(String json) throws JSONException {
    mJson = new JSONObject(json);
  }

  public String getSku() {
    return mJson.optString("productId");
  }

  public String getTitle() {
    return mJson.optString("title");
  }

  public String getDescription() {
    return mJson.optString("description");
  }

  public long getPriceAmountMicros() {
    return mJson.optLong("price_amount_micros");
  }

  public String getPrice() {
    return mJson.optString("price");
  }
}
