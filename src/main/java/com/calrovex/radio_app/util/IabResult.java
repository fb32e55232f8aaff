package com.calrovex.radio_app.util;

/** An in-app billing operation's outcome: Google Play's or IabHelper's response code, and a message. */
public class IabResult {
  private final int mResponse;
  private final String mMessage;

  public IabResult(int response, String message) {
    mResponse = response;
    mMessage = message;
  }

  public String getMessage() {
    return mMessage;
  }

  public boolean isSuccess() {
    return mResponse == IabHelper.OK;
  }

  public boolean isFailure() {
    return !isSuccess();
  }

  @Override
  public String toString() {
    return "IabResult: " + mMessage + " (response " + mResponse + ")";
  }
}
