package com.cydanix.api;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What the app hands the api part at start: the client its requests use and the services' base URL. */
public final class Api {
  public static final Gson GSON = new Gson();
  private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

  /**
   * A plain client until init replaces it; the tests call init with Api.client() so this client
   * stays in use.
   */
  private static OkHttpClient client = new OkHttpClient();
  /**
   * Null until init runs; url then returns "null" followed by the path.
   */
  private static String baseUrl;

  public static void init(OkHttpClient client, String baseUrl) {
    Api.client = client;
    Api.baseUrl = baseUrl;
  }

  public static OkHttpClient client() {
    return client;
  }

  /**
   * Joined with no separator, so baseUrl must end in "/" and path must not start with one, e.g.
   * ".../" + "push/tracking".
   */
  public static String url(String path) {
    return baseUrl + path;
  }

  /** Posts body as JSON and reads the answer as type; an answer other than 2xx fails. */
  public static <T> T post(OkHttpClient client, String url, Object body, Class<T> type) throws IOException {
    Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, GSON.toJson(body))).build();
    // try-with-resources closes the response on both the error and the success path.
    try (Response response = client.newCall(request).execute()) {
      if (!response.isSuccessful()) {
        throw new IOException("HTTP " + response.code() + " from " + url);
      }
      // The body is read here, inside the try, because it cannot be read once the response is
      // closed.
      return GSON.fromJson(response.body().string(), type);
    }
  }
}
