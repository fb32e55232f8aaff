/*
 * Plays one quote at a time through the shared MediaPlayerService flow. EventService is told when
 * a quote starts and when it ends or fails. A new play call releases the quote that is playing
 * first.
 */
package com.calrovex.radio_app.services;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.*;

/** Plays each quote once; a new one replaces the one that plays. */
public class QuotePlayerService extends MediaPlayerService {
  private final IBinder mBinder = new QuotePlayerBinder();

  public class QuotePlayerBinder extends Binder {
    public QuotePlayerService getService() {
      return QuotePlayerService.this;
    }
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    mp.start();
    mEventService.send(EventService.EVENT_QUOTE_STARTED);
  }

  @Override
  void ended() {
    release();
    mEventService.send(EventService.EVENT_QUOTE_ENDED);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }
}
