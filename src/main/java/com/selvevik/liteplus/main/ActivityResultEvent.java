/*
 * Holds the result of an activity: its request code, whether it succeeded and the returned URI.
 * All three are set once in the constructor, and there are no setters.
 */
package com.selvevik.liteplus.main;

import android.net.Uri;

public class ActivityResultEvent {
  private int requestCode;
  private boolean isOK;
  private Uri returnedData;

  public ActivityResultEvent(int requestCode, boolean isOK, Uri returnedData) {
    this.requestCode = requestCode;
    this.isOK = isOK;
    this.returnedData = returnedData;
  }

  public int getRequestCode() { return requestCode; }

  public boolean isOK() { return isOK; }

  public Uri getReturnedData() { return returnedData; }
}
