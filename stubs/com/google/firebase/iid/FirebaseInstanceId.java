// Stand-in for Firebase Instance ID. Google Play services issue the push token on a device and can't
// be had here; this gives the running installation a random token of its own.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
  private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

  /**
   * Never null and new on each run, unlike Firebase, which keeps its token across restarts and
   * gives null until one is issued.
   */
  private final String token = UUID.randomUUID().toString();

  public static FirebaseInstanceId getInstance() {
    return INSTANCE;
  }

  public String getToken() {
    return token;
  }
}
