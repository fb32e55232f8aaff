/*
 * Builds the app under Robolectric, with an optional billing store bound where the Play Store's
 * service would be. It then launches MainActivity and runs the Firebase instance-ID service. After
 * that it drives native modules with one-line JS calls: "Module.method [json args]", "wait N" and
 * "Store.addProduct [...]". Arguments become React bridge types, and an Answer is added as the
 * promise when the method takes more arguments than were given. pass advances the main looper and
 * answers each new buy screen with a cancel, so purchase flows always end unpaid.
 */
package com.calrovex.radio_app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;

import com.android.vending.billing.StandInBillingService;
import com.calrovex.radio_app.services.FirebaseInstanceIDServiceImpl;
import com.facebook.react.bridge.*;

import org.json.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.*;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;

/** The host's parts that Robolectric leaves out. */
public class Host {
  /**
   * Null when built with billing false, so Store.addProduct lines need billing true.
   */
  public final StandInBillingService store;
  public final MainApplication app;
  public final MainActivity activity;
  /**
   * The last buy request answered, so pass answers each request only once.
   */
  private IntentSenderRequest answered;

  public Host(boolean billing) {
    // Every media source reports a 60 s duration and a 100 ms preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 100));
    // MainApplication.onCreate binds billing: the store comes first (lazyApplication).
    Application playStore = new Application();
    store = billing ? new StandInBillingService(playStore) : null;
    if (billing) {
      // After this, binding the billing intent gives the store's binder instead of failing.
      shadowOf(playStore).setComponentNameAndServiceForBindServiceForIntent(
          new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
          new ComponentName("com.android.vending", "billing"), store);
    }
    app = (MainApplication) RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
    activity = Robolectric.setupActivity(MainActivity.class);
    // Delivers an INSTANCE_ID_EVENT intent so the service handles a token refresh.
    Robolectric.buildService(FirebaseInstanceIDServiceImpl.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
        .create().startCommand(0, 1);
    // Lets queued setup work, such as the billing connection callback, run before any call.
    pass(0);
  }

  /** What a promise was told: "resolve value" or "reject code: message". */
  public static class Answer implements Promise {
    /**
     * Null until the promise settles; await polls this field.
     */
    public String said;

    @Override
    public void resolve(Object value) {
      said = "resolve " + value;
    }

    @Override
    public void reject(String code, String message) {
      said = "reject " + code + ": " + message;
    }
  }

  /** Plays a line of JS (README); the answer of the call's promise, or null. */
  public Answer call(String line) {
    try {
      return play(line);
    } catch (Exception e) {
      throw new IllegalStateException(line, e);
    }
  }

  private Answer play(String line) throws Exception {
    // Splits at the first space. For example, "Payment.subscribe ['premium']" gives
    // "Payment.subscribe" and a JSON array.
    String[] call = line.split(" ", 2);
    // "wait N" advances N ms of looper time.
    if (call[0].equals("wait")) {
      pass(Long.parseLong(call[1]));
      return null;
    }
    // A line with no arguments gets an empty array.
    JSONArray json = new JSONArray(call.length > 1 ? call[1] : "[]");
    if (call[0].equals("Store.addProduct")) {
      // Arguments go in order, for example ['premium', 'subs', 'Premium', 'No ads', 2990000,
      // '$2.99'], with the fifth read as a long.
      store.addProduct(json.getString(0), json.getString(1), json.getString(2), json.getString(3), json.getLong(4),
          json.getString(5));
      return null;
    }
    String[] name = call[0].split("\\.");
    // The module is looked up by the bridge name before the dot.
    NativeModule module = app.getReactNativeHost().getReactInstanceManager().getNativeModule(name[0]);
    for (Method method : module.getClass().getMethods()) {
      // The first @ReactMethod with that name is used; overloads are not told apart.
      if (method.getName().equals(name[1]) && method.isAnnotationPresent(ReactMethod.class)) {
        // copyOf pads with nulls up to the method's parameter count. For example, a two-parameter
        // method given one JSON argument gets [value, null].
        Object[] args = Arrays.copyOf(((List<?>) fromJson(json)).toArray(), method.getParameterCount());
        // A spare slot is taken to be the promise, placed right after the given arguments.
        Answer answer = args.length > json.length() ? new Answer() : null;
        if (answer != null) {
          args[json.length()] = answer;
        }
        method.invoke(module, args);
        // For a method without a promise, null is returned after a single looper pass.
        return await(answer);
      }
    }
    throw new IllegalArgumentException(line);
  }

  private static Object fromJson(Object json) throws JSONException {
    if (json instanceof JSONArray) {
      ReadableArray array = new WritableArray();
      for (int i = 0; i < ((JSONArray) json).length(); i++) {
        array.add(fromJson(((JSONArray) json).get(i)));
      }
      return array;
    } else if (json instanceof JSONObject) {
      ReadableMap map = new WritableMap();
      for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, fromJson(((JSONObject) json).get(key)));
      }
      return map;
    }
    // JSON numbers become doubles, so 2990000 reads back as 2990000.0, and JSON null becomes Java
    // null.
    return json instanceof Number ? ((Number) json).doubleValue() : json == JSONObject.NULL ? null : json;
  }

  public Answer await(Answer answer) {
    // Passes at least once, then up to 150 passes until the promise settles. Each pass parks twice
    // for 10 ms, so the wait is about 3 s.
    for (int i = 0; i == 0 || answer != null && answer.said == null && i < 150; i++) {
      pass(0);
    }
    return answer;
  }

  /** Lets ms pass on the main looper, with real time for background work. */
  public void pass(long ms) {
    // Two steps: first idle for ms, then idle for 0 to run what the first step posted, checking
    // for a buy screen after each step.
    for (long step : new long[] {ms, 0}) {
      // Gives background threads, such as inventory queries, real time to post their results.
      LockSupport.parkNanos(10_000_000);
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(step));
      IntentSenderRequest buy = shadowOf(activity).getLastIntentSenderRequest();
      if (buy != null && buy != answered) {
        answered = buy;
        // The store's buy screen: the user leaves it without paying.
        shadowOf(activity).callOnActivityResult(buy.requestCode, Activity.RESULT_CANCELED,
            new Intent().putExtra("RESPONSE_CODE", 1));
      }
    }
  }

  /**
   * Counts the log lines where React started the EventTask headless task with this event.
   */
  public static long events(String event) {
    return ShadowLog.getLogsForTag("ReactNativeJS").stream()
        .filter(item -> item.msg.equals("AppRegistry.startHeadlessTask [EventTask, {event=" + event + "}]")).count();
  }
}
