/*
 * Collects, by product id, the SKU details and verified purchases that IabHelper adds during a
 * query. A later entry for the same sku replaces the earlier one.
 */
package com.calrovex.radio_app.util;

import java.util.*;

/** Products' details and verified purchases, by sku. */
public class Inventory {
  private final Map<String, SkuDetails> mSkuMap = new HashMap<>();
  private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

  public SkuDetails getSkuDetails(String sku) {
    return mSkuMap.get(sku);
  }

  void addSkuDetails(SkuDetails details) {
    mSkuMap.put(details.getSku(), details);
  }

  void addPurchase(Purchase purchase) {
    mPurchaseMap.put(purchase.getSku(), purchase);
  }
}
