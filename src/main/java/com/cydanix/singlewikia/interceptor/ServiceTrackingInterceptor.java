/*
 * Watches every HTTP response passing through the OkHttp chain and reports failures as error
 * events. Search and search-suggestion 404s are let through without a report. Any other status
 * above 401 triggers an event carrying the status, URL, response body, app name and version,
 * timestamp, user id and device id. The event is posted in the background, and the response is
 * handed on to the rest of the chain.
 */
package com.cydanix.singlewikia.interceptor;

import android.support.annotation.NonNull;

import bolts.Task;

import com.cydanix.api.Controller;
import com.cydanix.api.interceptor.DeviceIdProvider;
import com.cydanix.api.model.event.HttpErrorEvent;
import com.cydanix.api.model.event.HttpErrorEvents;
import com.cydanix.api.request.event.HttpErrorEventsPostRequest;
import com.cydanix.singlewikia.BuildConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ServiceTrackingInterceptor implements Interceptor {
  private final UserIdProvider userIdProvider;
  private final DeviceIdProvider deviceIdProvider;

  public ServiceTrackingInterceptor(UserIdProvider userIdProvider,
                                    DeviceIdProvider deviceIdProvider) {
    this.userIdProvider = userIdProvider;
    this.deviceIdProvider = deviceIdProvider;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Response response = chain.proceed(request);

    // A 404 from search or suggestions means no results, so it is returned without being reported.
    if (isNotFoundSearchRequest(request.url().toString(), response.code())) {
      return response;
    }

    if (isServerError(response)) {
      // string() reads and closes the body, so a fresh body is built from the captured text and
      // content type; without this, later readers of the response would find it consumed.
      if (response.body() != null) {
        MediaType type = response.body().contentType();
        String body = response.body().string();
        sendHttpErrorEvent(request, response.code(), body);
        return response.newBuilder().body(ResponseBody.create(type, body)).build();
      } else {
        // A response with no body is still reported, with an empty string as its body.
        sendHttpErrorEvent(request, response.code(), "");
      }
    }

    return response;
  }

  private boolean isServerError(Response response) {
    // The check is "above 401", so 402, 403, 404 and all 5xx statuses count, while 401 does not.
    return response.code() > 401;
  }

  private boolean isNotFoundSearchRequest(String url, int statusCode) {
    return (url.contains(Controller.SEARCH.toString())
        || url.contains(Controller.SEARCH_SUGGESTIONS.toString()))
        && statusCode == 404;
  }

  private void sendHttpErrorEvent(Request request, int statusCode, @NonNull String body) {
    String[] split = BuildConfig.APPLICATION_ID.split("\\.");
    // For "com.cydanix.singlewikia.watchdogs" this gives "watchdogs".
    String appName = split.length > 0 ? split[split.length - 1] : BuildConfig.APPLICATION_ID;

    HttpErrorEvent httpErrorEvent = new HttpErrorEvent.HttpErrorEventBuilder()
        .setStatus(statusCode)
        .setAppName(appName)
        .setAppVersion(BuildConfig.VERSION_NAME)
        .setUrl(request.url().toString())
        .setResponse(body)
        .setTimestamp(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
        .setUserId(userIdProvider.getUserId())
        .setDeviceId(deviceIdProvider.getDeviceId())
        .build();

    HttpErrorEvents httpErrorEvents = new HttpErrorEvents();
    httpErrorEvents.addEvent(httpErrorEvent);
    HttpErrorEventsPostRequest httpErrorEventsPostRequest = new HttpErrorEventsPostRequest(httpErrorEvents);
    // The post is started and not awaited, so intercept returns without waiting for the report.
    Task.callInBackground(httpErrorEventsPostRequest.callable());
  }
}
