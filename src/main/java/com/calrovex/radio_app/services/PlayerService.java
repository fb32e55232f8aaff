/*
 * Streams a playlist URL and mirrors its state in a notification with previous, play/pause and
 * next buttons. In onPrepared it applies the mute state, starts playback, goes to the foreground
 * and starts SongService; ended undoes those steps but keeps a notification showing. Button
 * presses arrive as broadcasts whose action is ACTION plus an EventService event name. Pause and
 * play are acted on here, and every button is passed on to JS through EventService. setSong and
 * setPlaylist only change the notification text.
 */
package com.calrovex.radio_app.services;

import android.app.*;
import android.content.*;
import android.media.MediaPlayer;
import android.os.*;
import android.support.v4.app.NotificationCompat;

import com.calrovex.radio_app.MainActivity;

/** Streams the radio, in the foreground with its notification while it plays. */
public class PlayerService extends MediaPlayerService {
  private static final int NOTIFICATION_ID = 1;
  /**
   * Prefix of the button broadcast actions; onReceive cuts off exactly this many characters to get
   * the event name back.
   */
  private static final String ACTION = "com.calrovex.radio_app.";
  /**
   * Order matters: buildNotification uses index 0 for previous, 1 for pause, 2 for play and 3 for
   * next.
   */
  private static final String[] BUTTONS = {EventService.EVENT_PLAYER_PREV, EventService.EVENT_PLAYER_PAUSE,
      EventService.EVENT_PLAYER_PLAY, EventService.EVENT_PLAYER_NEXT};

  private final IBinder mBinder = new PlayerBinder();
  private SongService mSongService;
  /**
   * Kept across streams, because each play builds a new MediaPlayer that needs the volume applied
   * again.
   */
  private boolean mMuted = false;
  private String mPlaylistName = "";
  /**
   * Null until setPlaylist runs; the notification's play button replays this URL.
   */
  private String mPlaylistUrl;
  private String mNowPlaying = "";

  public class PlayerBinder extends Binder {
    public PlayerService getService() {
      return PlayerService.this;
    }
  }

  private ServiceConnection songServiceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
      mSongService = ((SongService.SongBinder) serviceBinder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
  };

  /** The notification's buttons; JS hears of each. */
  private BroadcastReceiver buttonReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // For example, the action ACTION + EVENT_PLAYER_PAUSE becomes EVENT_PLAYER_PAUSE once the
      // prefix is removed.
      String event = intent.getAction().substring(ACTION.length());
      if (event.equals(EventService.EVENT_PLAYER_PAUSE)) {
        stop();
      } else if (event.equals(EventService.EVENT_PLAYER_PLAY)) {
        play(mPlaylistUrl);
      }
      // Sent for every button; previous and next have no action here beyond this event.
      mEventService.send(event);
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();

    bindService(new Intent(this, SongService.class), songServiceConnection, Context.BIND_AUTO_CREATE);

    IntentFilter filter = new IntentFilter();
    for (String event : BUTTONS) {
      filter.addAction(ACTION + event);
    }
    // One receiver handles all four actions that the filter lists.
    registerReceiver(buttonReceiver, filter);

    // Notification channels exist from API 26 on; the "player" id must match the one that
    // buildNotification passes.
    if (Build.VERSION.SDK_INT >= 26) {
      getSystemService(NotificationManager.class).createNotificationChannel(
          new NotificationChannel("player", "Player", NotificationManager.IMPORTANCE_LOW));
    }
  }

  public void stop() {
    if (mPlayer != null) {
      // Acts only when a stream is loaded; ended releases it, leaves the foreground and reports
      // the state change.
      ended();
    }
  }

  public boolean isPlaying() {
    return mPlayer != null && mPlayer.isPlaying();
  }

  public void mute() {
    mMuted = true;
    applyVolume();
  }

  public void unmute() {
    mMuted = false;
    applyVolume();
  }

  public void setSong(String artist, String song) {
    // For example, artist "A" and song "B" show as "A - B".
    mNowPlaying = artist + " - " + song;
    showNotification();
  }

  public void setPlaylist(String name, String url) {
    mPlaylistName = name;
    mPlaylistUrl = url;
    showNotification();
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    // Applied before start so a muted stream never plays a moment of sound.
    applyVolume();
    mp.start();
    // The notification is built after start, so isPlaying is true and the middle button shows
    // Pause.
    startForeground(NOTIFICATION_ID, buildNotification());
    mSongService.start(5000);
    mEventService.send(EventService.EVENT_PLAYER_STATE_CHANGED);
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    // The start of buffering is reported as a poor connection; other info codes are ignored.
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
      mEventService.send(EventService.EVENT_PLAYER_CONNECTION_POOR);
    }
    return false;
  }

  @Override
  void ended() {
    // Released before showNotification, so isPlaying is false and the rebuilt notification offers
    // Play.
    release();
    mSongService.stop();
    // false keeps the notification on screen after the service leaves the foreground.
    stopForeground(false);
    showNotification();
    mEventService.send(EventService.EVENT_PLAYER_STATE_CHANGED);
  }

  private void applyVolume() {
    if (mPlayer != null) {
      // Both channels are set to 0 when muted and to 1 otherwise.
      mPlayer.setVolume(mMuted ? 0 : 1, mMuted ? 0 : 1);
    }
  }

  private void showNotification() {
    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, buildNotification());
  }

  private Notification buildNotification() {
    // Read once, so the icon, label and intent of the middle button always agree.
    boolean playing = isPlaying();
    return new NotificationCompat.Builder(this, "player")
        .setSmallIcon(android.R.drawable.ic_media_play)
        .setContentTitle(mPlaylistName)
        .setContentText(mNowPlaying)
        .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0))
        .addAction(android.R.drawable.ic_media_previous, "Previous", button(BUTTONS[0]))
        .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
            playing ? "Pause" : "Play", button(BUTTONS[playing ? 1 : 2]))
        .addAction(android.R.drawable.ic_media_next, "Next", button(BUTTONS[3]))
        .build();
  }

  private PendingIntent button(String event) {
    // Request code 0 is used for all four buttons, but their actions differ, so their
    // PendingIntents stay distinct. setPackage keeps the broadcast inside this app.
    return PendingIntent.getBroadcast(this, 0, new Intent(ACTION + event).setPackage(getPackageName()), 0);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }
}
