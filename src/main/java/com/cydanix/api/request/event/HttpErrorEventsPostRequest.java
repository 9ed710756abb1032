package com.cydanix.api.request.event;

import com.cydanix.api.Api;
import com.cydanix.api.model.event.HttpErrorEvents;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

public class HttpErrorEventsPostRequest {
  // A client without the tracking interceptor, so that a failing event post is not reported again.
  private static final OkHttpClient CLIENT = new OkHttpClient();

  private final HttpErrorEvents httpErrorEvents;
  /**
   * Built at construction, so Api.init must already have run.
   */
  private final String url = Api.url("events/http-errors");

  public HttpErrorEventsPostRequest(HttpErrorEvents httpErrorEvents) {
    this.httpErrorEvents = httpErrorEvents;
  }

  public Callable<Object> callable() {
    // Nothing is sent until the callable is called; an answer other than 2xx throws IOException
    // from call.
    return () -> Api.post(CLIENT, url, httpErrorEvents, Object.class);
  }
}
