/*
 * Holds a billing response code and its message. Success means the code equals IabHelper.OK, so
 * any other code, including local ones such as -1003, is a failure.
 */
package com.calrovex.radio_app.util;

/** A billing operation's outcome. */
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
