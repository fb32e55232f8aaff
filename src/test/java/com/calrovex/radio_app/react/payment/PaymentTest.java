/*
 * Tests the Payment module against Host's billing store, with one 'premium' subscription product
 * added. They cover billing being absent, a purchase the user leaves unpaid, subscription state
 * following the store's purchases, a signature that fails and the one-operation-at-a-time rule.
 */
package com.calrovex.radio_app.react.payment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.calrovex.radio_app.Host;
import com.facebook.react.bridge.WritableArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
  /**
   * Purchase JSON carrying the fields that getSubscription reports.
   */
  private static final String PURCHASE = "{\"productId\":\"premium\",\"orderId\":\"o\",\"purchaseTime\":1,\"purchaseToken\":\"t\"}";
  private static final String GET_PRODUCTS = "Payment.getProducts [['premium', 'gold']]";

  private static Host store() {
    Host host = new Host(true);
    // The price is 2990000 micros, with the display text $2.99.
    host.call("Store.addProduct ['premium', 'subs', 'Premium', 'No ads', 2990000, '$2.99']");
    return host;
  }

  @Test
  public void getProductsRejectsWithoutBilling() {
    assertEquals("reject Fetching inventory failed: Billing service unavailable on device.",
        new Host(false).call(GET_PRODUCTS).said);
  }

  @Test
  public void subscribeUnpaidRejects() {
    Host host = store();
    // pass answers the buy screen with a cancel, so the promise rejects.
    assertEquals("reject Subscribe failed: User canceled.", host.call("Payment.subscribe ['premium']").said);
    // The purchase flow was launched with request code 10001.
    assertEquals(10001, shadowOf(host.activity).getLastIntentSenderRequest().requestCode);
  }

  @Test
  public void subscriptionFollowsThePurchases() {
    Host host = store();
    for (String method : new String[] {"open", "close", "restore"}) {
      assertEquals("resolve true", host.call("Payment." + method).said);
    }
    assertEquals("resolve false", host.call("Payment.isSubscribed").said);
    assertEquals("resolve false", host.call("Payment.getSubscription").said);
    // Prices come back as doubles, for example 2990000.0.
    assertEquals("resolve [{productId=premium, title=Premium, description=No ads, price=2990000.0, localizedPrice=$2.99}]",
        host.call(GET_PRODUCTS).said);
    // Added after the product query, so only the following calls can see it.
    host.store.addPurchase("subs", PURCHASE, "signature");
    assertEquals("resolve true", host.call("Payment.isSubscribed").said);
    assertEquals("resolve {productId=premium, purchaseTime=1.0, orderId=o, token=t}",
        host.call("Payment.getSubscription").said);
  }

  @Test
  public void purchaseWhoseSignatureFailsIsRefused() {
    Host host = store();
    // A signature that does not verify against the app key makes the whole inventory query fail.
    host.store.addPurchase("subs", PURCHASE, "c2lnbmF0dXJl");
    assertEquals("reject Fetching inventory failed: Purchase signature verification failed.",
        host.call(GET_PRODUCTS).said);
  }

  @Test
  public void inventoryQueryWhileAnotherRunsIsRefused() {
    Host host = store();
    Host.Answer first = new Host.Answer();
    ((Payment) host.app.getReactNativeHost().getReactInstanceManager().getNativeModule("Payment"))
        .getProducts(new WritableArray(), first);
    // The second call is rejected at once with IabAsyncInProgressException's message.
    assertTrue(host.call(GET_PRODUCTS).said.contains("another async operation"));
    // The first query still completes. It asked for no products, so it resolves with an empty
    // list.
    assertEquals("resolve []", host.await(first).said);
  }
}
