/*
 * Holds one failed HTTP exchange as a record that Gson writes by field name, and only the builder
 * can fill its private fields. The tests expect these fields, in this order, inside the events
 * array posted to events/http-errors, with a null user id left out of the JSON.
 */
package com.cydanix.api.model.event;

public class HttpErrorEvent {
  private int status;
  private String appName;
  private String appVersion;
  private String url;
  private String response;
  private long timestamp;
  private String userId;
  private String deviceId;

  public static class HttpErrorEventBuilder {
    /**
     * Each builder owns one event and build returns that same object, so setter calls after build
     * still change the returned event; use a new builder for each event.
     */
    private final HttpErrorEvent event = new HttpErrorEvent();

    public HttpErrorEventBuilder setStatus(int status) {
      event.status = status;
      return this;
    }

    public HttpErrorEventBuilder setAppName(String appName) {
      event.appName = appName;
      return this;
    }

    public HttpErrorEventBuilder setAppVersion(String appVersion) {
      event.appVersion = appVersion;
      return this;
    }

    public HttpErrorEventBuilder setUrl(String url) {
      event.url = url;
      return this;
    }

    public HttpErrorEventBuilder setResponse(String response) {
      event.response = response;
      return this;
    }

    /**
     * When unset, the timestamp stays 0 and is still written, because Gson skips only null fields.
     */
    public HttpErrorEventBuilder setTimestamp(long timestamp) {
      event.timestamp = timestamp;
      return this;
    }

    public HttpErrorEventBuilder setUserId(String userId) {
      event.userId = userId;
      return this;
    }

    public HttpErrorEventBuilder setDeviceId(String deviceId) {
      event.deviceId = deviceId;
      return this;
    }

    public HttpErrorEvent build() {
      return event;
    }
  }
}
