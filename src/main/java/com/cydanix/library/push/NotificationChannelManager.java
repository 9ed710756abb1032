/*
 * Registers one notification channel, whose id and name are both "Default", on Android 8.0 and
 * later.
 */
package com.cydanix.library.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannelManager {
  private static final String DEFAULT_CHANNEL = "Default";

  public void createDefaultNotificationChannel(Context context) {
    // Channels exist only from API 26 (O); older devices need none, and the channel class is
    // absent there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context.getSystemService(NotificationManager.class).createNotificationChannel(
          new NotificationChannel(DEFAULT_CHANNEL, DEFAULT_CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
    }
  }
}
