package com.google.firebase.iid;

import java.util.UUID;

/** Stand-in for Firebase: the token is made here, once. */
public class FirebaseInstanceId {
  private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
  private String mToken;

  public static FirebaseInstanceId getInstance() { return INSTANCE; }

  /**
   * Never null, unlike Firebase before a token exists.
   */
  public synchronized String getToken() {
    if (mToken == null) {
      mToken = UUID.randomUUID().toString();
    }
    return mToken;
  }
}
