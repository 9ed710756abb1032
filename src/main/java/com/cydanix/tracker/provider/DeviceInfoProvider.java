/*
 * The device's country, language and time zone, as strings.
 */
package com.cydanix.tracker.provider;

public interface DeviceInfoProvider {
  String getCountry();

  String getDeviceLanguage();

  String getTimeZone();
}
