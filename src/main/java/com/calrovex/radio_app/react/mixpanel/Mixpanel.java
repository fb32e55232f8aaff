/*
 * Exposes analytics calls to JavaScript under the module name Analytics. Each method turns bridge
 * values into JSON and forwards them to the shared Mixpanel client, and trackPurchase also sends a
 * revenue event to Branch. Conversion errors and library exceptions are caught and printed rather
 * than passed back, so a failed call returns silently to the script.
 */
package com.calrovex.radio_app.react.mixpanel;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.branch.referral.Branch;
import io.branch.referral.util.CommerceEvent;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mixpanel extends ReactContextBaseJavaModule {

  public static final String REACT_CLASS = "Analytics";
  private ReactApplicationContext context;
  private MixpanelAPI mixpanel;
  private Branch branch;

  /**
   * Constructor.
   *
   * @param reactContext react context
   */
  public Mixpanel(ReactApplicationContext reactContext, MixpanelAPI mixpanel, Branch branch) {
    super(reactContext);
    context = reactContext;
    this.branch = branch;
    this.mixpanel = mixpanel;
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  /**
   * Track user events.
   */
  @ReactMethod
  public void trackEvent(String eventName, ReadableMap properties) {
    // Only String and Array values are accepted; any other type throws inside the try, so the
    // whole event is dropped. For example {genre: jazz, tags: [a]} is tracked, but adding count: 3
    // stops the track call.
    ReadableMapKeySetIterator iterator = properties.keySetIterator();

    try {
      JSONObject eventProperties = new JSONObject();

      while (iterator.hasNextKey()) {
        String key = iterator.nextKey();
        ReadableType readableType = properties.getType(key);

        switch (readableType) {
          case Array:
            // Array elements are copied as toArrayList returns them, with no per-element type
            // check.
            eventProperties.put(key, new JSONArray(properties.getArray(key).toArrayList()));
            break;
          case String:
            eventProperties.put(key, properties.getString(key));
            break;
          default:
            throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
        }
      }

      /** Track event in mixpanel. */
      mixpanel.track(eventName, eventProperties);
    } catch(Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Register super property that will be sent in every event.
   */
  @ReactMethod
  public void setSuperProperty(String name, String value) {
    try {
      JSONObject properties = new JSONObject();
      properties.put(name, value);

      /** Set super property in mixpanel. */
      mixpanel.registerSuperProperties(properties);
    } catch(Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Track purchases.
   */
  @ReactMethod
  public void trackPurchase(String type, Double price) {
    /** Track charge in mixpanel. */
    mixpanel.getPeople().trackCharge(price, null);

    // The charge above is sent before this block and outside its catch; if a step below throws,
    // the later steps are skipped but the charge stays recorded.
    try {
      JSONObject properties = new JSONObject();
      properties.put("Amount", price);
      properties.put("Type", type);

      /** Track payment event. */
      mixpanel.track("Payment", properties);

      /** Increment purchases and lifetime value. */
      mixpanel.getPeople().increment("Num of purchases", 1.0);
      // Lifetime Value grows by the price, so two purchases at 4.99 add 9.98.
      mixpanel.getPeople().increment("Lifetime Value", price);

      JSONObject metadata = new JSONObject();
      metadata.put("Type", type);

      /** Track commerce event in branch. */
      CommerceEvent commerceEvent = new CommerceEvent();
      commerceEvent.setRevenue(price);
      // Branch receives the revenue with the purchase type as metadata; the callback argument is
      // null, so the result is not observed.
      branch.sendCommerceEvent(commerceEvent, metadata, null);
    } catch(Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Track user properties.
   */
  @ReactMethod
  public void setUserProperty(String property, String value) {
    try {
      /** Update peoples profile. */
      mixpanel.getPeople().set(property, value);
    } catch(Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Track user properties where provided property is array type.
   */
  @ReactMethod
  public void setUserPropertyArray(String property, ReadableArray value) {
    try {
      JSONArray array = new JSONArray();

      // Only string elements are allowed; one non-string element throws and the profile property
      // is left unchanged.
      for (int i = 0; i < value.size(); i++) {
        ReadableType type = value.getType(i);

        switch (type) {
          case String:
            array.put(value.getString(i));
            break;
          default:
            throw new IllegalArgumentException("Could not convert array with index: " + i + ".");
        }
      }

      // Replaces the profile property with the whole array rather than appending to it.
      mixpanel.getPeople().set(property, array);
    } catch(Throwable e) {
      e.printStackTrace();
    }
  }

  /** Mixpanel push notifications. */
  @ReactMethod
  public void allowNotifications() {
    try {
      // Registers for push handling with the fixed sender ID; failures are only printed.
      mixpanel.getPeople().initPushHandling("YOUR_GCM_SENDER_ID");
    } catch(Throwable e){
      e.printStackTrace();
    }
  }

}
