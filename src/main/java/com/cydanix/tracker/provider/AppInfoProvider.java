/*
 * A one-method source of the app's version string.
 */
package com.cydanix.tracker.provider;

public interface AppInfoProvider {
  String getAppVersion();
}
