/*
 * An immutable registration body that Gson turns into one JSON object keyed by field name. The
 * test posts it to push/installations and expects exactly these seven keys, in declaration order.
 */
package com.cydanix.api.model.push;

public class DevicesInput {
  private final String token;
  private final String siteId;
  private final String appId;
  private final String appVersion;
  private final String country;
  private final String language;
  private final String timeZone;

  public DevicesInput(String token, String siteId, String appId, String appVersion, String country,
                      String language, String timeZone) {
    this.token = token;
    this.siteId = siteId;
    this.appId = appId;
    this.appVersion = appVersion;
    this.country = country;
    this.language = language;
    this.timeZone = timeZone;
  }
}
