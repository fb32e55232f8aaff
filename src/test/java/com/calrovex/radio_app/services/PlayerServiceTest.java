/*
 * Robolectric tests that drive the Player and QuotePlayer modules through host.call strings, let
 * time pass with host.pass, then check promise results, event counts and the media notification.
 * The instance initializer hooks ShadowMediaPlayer so that players holds the shadow of each
 * created MediaPlayer in creation order, which lets a test reach the first or second stream by
 * index.
 */
package com.calrovex.radio_app.services;

import static com.calrovex.radio_app.Host.events;
import static com.calrovex.radio_app.services.EventService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.media.MediaPlayer;

import com.calrovex.radio_app.Host;
import com.calrovex.radio_app.react.player.Player;
import com.calrovex.radio_app.react.quote.QuotePlayer;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
  private final Host host = new Host(true);
  private final List<ShadowMediaPlayer> players = new ArrayList<>();

  {
    // Robolectric calls this for every MediaPlayer made, including those made inside the service.
    ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(shadow));
  }

  private void playRock() {
    host.call("Player.setPlaylist ['Rock', 'http://localhost:8000/rock.mp3']");
    host.call("Player.play ['http://localhost:8000/rock.mp3']");
  }

  private Notification notification() {
    // Reads the notification posted under id 1, which is null if none is posted.
    return shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(1);
  }

  @Test
  public void playerPlaysPollsTheSongAndStops() {
    playRock();
    host.pass(5200);
    assertEquals("resolve true", host.call("Player.isPlaying").said);
    assertEquals(1, events(EVENT_PLAYER_STATE_CHANGED));
    // The song count is 2 here and still 2 after stop plus 10 000 more ms, which shows that
    // polling ends with playback.
    assertEquals(2, events(EVENT_GET_SONG));
    host.call("Player.setSong ['Artist', 'Song']");
    assertEquals("Artist - Song", notification().extras.getString(Notification.EXTRA_TEXT));

    host.call("Player.stop");
    host.pass(10_000);
    assertEquals("resolve false", host.call("Player.isPlaying").said);
    assertEquals(2, events(EVENT_PLAYER_STATE_CHANGED));
    assertEquals(2, events(EVENT_GET_SONG));
  }

  @Test
  public void muteHoldsForTheNextStream() {
    playRock();
    host.pass(200);
    // Delta 0 demands exact volumes, and the second stream is players index 1, created after mute,
    // yet it starts at 0.
    assertEquals(1, players.get(0).getLeftVolume(), 0);
    host.call("Player.mute");
    playRock();
    host.pass(200);
    assertEquals(0, players.get(1).getLeftVolume(), 0);
    host.call("Player.unmute");
    assertEquals(1, players.get(1).getLeftVolume(), 0);
  }

  @Test
  public void notificationPausesAndPlaysThePlaylist() throws Exception {
    playRock();
    host.pass(200);
    for (String button : new String[] {"Pause", "Play"}) {
      // Action 1 toggles: it is titled Pause while playing and Play once paused, so the loop
      // pauses and then resumes.
      assertEquals(button, notification().actions[1].title);
      notification().actions[1].actionIntent.send();
      host.pass(200);
    }
    assertEquals("resolve true", host.call("Player.isPlaying").said);
    assertEquals(1, events(EVENT_PLAYER_PAUSE));
    assertEquals(1, events(EVENT_PLAYER_PLAY));
  }

  @Test
  public void streamThatFailsToPrepareEndsPlaying() {
    playRock();
    // An I/O prepare error on the first stream must end playing with no song poll.
    players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
    host.pass(200);
    assertEquals("resolve false", host.call("Player.isPlaying").said);
    assertEquals(1, events(EVENT_PLAYER_STATE_CHANGED));
    assertEquals(0, events(EVENT_GET_SONG));
  }

  @Test
  public void callsBeforeTheBindingDoNothing() {
    ReactApplicationContext context = host.app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    // Calls on modules built outside host.call must create no MediaPlayer.
    new QuotePlayer(context).play("http://localhost:8000/first.mp3");
    new Player(context).play("http://localhost:8000/rock.mp3");
    assertEquals(0, players.size());
  }

  @Test
  public void quotePlaysOnceAndANewOneReplacesIt() {
    host.call("QuotePlayer.play ['http://localhost:8000/first.mp3']");
    host.pass(200);
    host.call("QuotePlayer.play ['http://localhost:8000/second.mp3']");
    host.pass(200);
    // Robolectric puts a released player in END, so starting the second quote released the first.
    assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    assertEquals(2, events(EVENT_QUOTE_STARTED));
    assertEquals(0, events(EVENT_QUOTE_ENDED));
    // Only the second quote ends, because a replaced quote sends no end event.
    host.pass(60_000);
    assertEquals(1, events(EVENT_QUOTE_ENDED));
  }
}
