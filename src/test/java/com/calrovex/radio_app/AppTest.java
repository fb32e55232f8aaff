/*
 * Robolectric tests that start the whole app through Host, with billing bound, and check its side
 * effects in the captured log. They look at Mixpanel's queued messages, the first React JS call,
 * Branch's last message and the Firebase token service. Mixpanel queues from its own thread, so
 * the mixpanel helper polls the log until the expected text appears.
 */
package com.calrovex.radio_app;

import static java.util.stream.Collectors.joining;
import static org.junit.Assert.*;

import com.facebook.FacebookSdk;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mixpanel.android.util.MPLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  static {
    // Verbose so that queued payloads reach the log the mixpanel helper reads; it is set once,
    // before any Host is built.
    MPLog.setLevel(MPLog.VERBOSE);
  }

  /**
   * JUnit makes a new test instance for each test method, so each test gets a fresh Host.
   */
  private final Host host = new Host(true);

  @Test
  public void startsAndOpensMainActivity() {
    // The first run adds 1 to Runs.
    assertTrue(mixpanel("First Seen").contains("{\"$add\":{\"Runs\":1}"));
    assertNotNull(host.app.getBranch());
    assertNotNull(host.app.mService);
    assertNotNull(host.app.getIab().getPurchases());
    assertTrue(FacebookSdk.isInitialized());
    // The first JS log line shows that the activity ran the CalroVex component with null props.
    assertEquals("AppRegistry.runApplication [CalroVex, null]", ShadowLog.getLogsForTag("ReactNativeJS").get(0).msg);
  }

  @Test
  public void analyticsReachMixpanelAndBranch() {
    for (String call : new String[] {"trackEvent ['Refused', {'count': 1}]", "trackEvent ['Listen', {'count': 'one'}]",
        "setSuperProperty ['Plan', 'Free']", "trackPurchase ['monthly', 2.99]", "setUserProperty ['Genre', 'Jazz']",
        "setUserPropertyArray ['Genres', ['Rock']]", "allowNotifications"}) {
      // Each line runs through Host.call, just as a bridge call from JS would.
      host.call("Analytics." + call);
    }
    // Waits for the last call's array property, after which the earlier calls are checked in the
    // same text.
    String sent = mixpanel("\"Genres\":[\"Rock\"]");
    // The event with a numeric count must not be queued, while the one with a string count must.
    assertFalse(sent.contains("Refused"));
    for (String expected : new String[] {"\"count\":\"one\"", "\"Plan\":\"Free\",\"time\"", "\"Amount\":2.99,\"Type\":\"monthly\"",
        "\"$amount\":2.99", "{\"Num of purchases\":1}", "{\"Lifetime Value\":2.99}", "\"Genre\":\"Jazz\""}) {
      assertTrue(expected, sent.contains(expected));
    }
    // Without a Branch key no session starts, and Branch keeps the event for one.
    assertEquals("Branch Error: User session has not been initialized!",
        ShadowLog.getLogsForTag("BranchSDK").stream().reduce((first, last) -> last).get().msg);
  }

  @Test
  public void pushTokenComesAndStaysOutOfTheLog() {
    String token = FirebaseInstanceId.getInstance().getToken();
    assertEquals("Refreshed token received", ShadowLog.getLogsForTag("RadioFirebaseIIDService").get(0).msg);
    // The token must appear in no log message at all.
    assertFalse(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(token)));
  }

  /** What Mixpanel queued for its server (its verbose log), once that holds expected. */
  private static String mixpanel(String expected) {
    String queued = "";
    // Up to 100 tries 0.1 s apart, about 10 s. If the text never shows, it returns whatever was
    // queued.
    for (int i = 0; i < 100 && !queued.contains(expected); i++) {
      LockSupport.parkNanos(100_000_000);
      // All messages are joined again on each try, so expected may span message boundaries.
      queued = ShadowLog.getLogsForTag("MixpanelAPI.Messages").stream().map(item -> item.msg).collect(joining());
    }
    return queued;
  }
}
