/*
 * A one-method interface, so a lambda can supply the device id.
 */
package com.cydanix.api.interceptor;

public interface DeviceIdProvider {
  String getDeviceId();
}
