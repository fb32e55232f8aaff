/*
 * Base for bound services that stream a single URL. play throws away any previous MediaPlayer and
 * prepares a new one asynchronously, with this service as every listener. Subclasses start
 * playback in onPrepared. Completion, a player error and a failed setDataSource all end in the
 * subclass's ended hook. The EventService binding is requested in onCreate, and mEventService
 * stays null until its connection callback runs.
 */
package com.calrovex.radio_app.services;

import android.app.Service;
import android.content.*;
import android.media.*;
import android.os.IBinder;
import android.util.Log;

/** Plays one url at a time with its own MediaPlayer; tells JS through EventService. */
abstract class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
  /**
   * Null when nothing is loaded. Here only play and release replace it.
   */
  MediaPlayer mPlayer;
  EventService mEventService;

  private ServiceConnection eventServiceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
      mEventService = ((EventService.EventBinder) serviceBinder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
  };

  @Override
  public void onCreate() {
    super.onCreate();

    // BIND_AUTO_CREATE creates EventService if it is not running. mEventService is set only later,
    // when onServiceConnected runs.
    bindService(new Intent(this, EventService.class), eventServiceConnection, Context.BIND_AUTO_CREATE);
  }

  public void play(String url) {
    // Releasing first means a second play call replaces the current stream instead of running two
    // players at once.
    release();
    mPlayer = new MediaPlayer();
    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mPlayer.setOnPreparedListener(this);
    mPlayer.setOnCompletionListener(this);
    mPlayer.setOnErrorListener(this);
    mPlayer.setOnInfoListener(this);
    try {
      mPlayer.setDataSource(url);
      // prepareAsync returns at once and onPrepared does the start later, so play never waits on
      // the network.
      mPlayer.prepareAsync();
    } catch (Exception e) {
      Log.e(getClass().getSimpleName(), "Can't play " + url, e);
      // A URL that cannot be set is reported the same way as a stream that finished, through
      // ended.
      ended();
    }
  }

  /** What played has ended or failed. */
  abstract void ended();

  void release() {
    if (mPlayer != null) {
      mPlayer.release();
      mPlayer = null;
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    ended();
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    ended();
    // Returning true marks the error as handled, so MediaPlayer does not also call onCompletion
    // and ended runs once.
    return true;
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    // Info events are not consumed here; subclasses may override this to react to them.
    return false;
  }
}
