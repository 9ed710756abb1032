/*
 * Reads country and language from the locale captured at construction, but reads the time zone
 * from the system default on each call.
 */
package com.cydanix.tracker.provider;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

public class DefaultDeviceInfoProvider implements DeviceInfoProvider {
  private final Locale locale;

  public DefaultDeviceInfoProvider(Context context) {
    // The locale is read only here, so a later locale change shows up only in a new provider.
    locale = context.getResources().getConfiguration().locale;
  }

  @Override
  public String getCountry() {
    return locale.getCountry();
  }

  @Override
  public String getDeviceLanguage() {
    return locale.getLanguage();
  }

  @Override
  public String getTimeZone() {
    return TimeZone.getDefault().getID();
  }
}
