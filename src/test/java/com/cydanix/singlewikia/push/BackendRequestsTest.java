/*
 * Runs the real request code against a local MockWebServer, then reads back what the app sent and
 * what it stored. setUp points Api at the server but keeps the client Api already holds, and the
 * error tests depend on that client's interceptor. Background posts are awaited by taking requests
 * from the server with a timeout. Stored tokens are awaited by polling storage while draining the
 * main looper.
 */
package com.cydanix.singlewikia.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.cydanix.api.Api;
import com.cydanix.api.model.push.Installation;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's client and push registration, with MockWebServer as the back-end. */
@RunWith(RobolectricTestRunner.class)
public class BackendRequestsTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final LocalInstallationStorage storage = new LocalInstallationStorage(context);
  /**
   * The token is read once per test instance, and the registration tests expect this exact token
   * in the bodies sent.
   */
  private final String token = FirebaseInstanceId.getInstance().getToken();
  @Rule
  public final MockWebServer server = new MockWebServer();

  @Before
  public void setUp() {
    // The server's root URL ends in a slash, so Api.url paths such as push/installations join it
    // without adding one.
    Api.init(Api.client(), server.url("/").toString());
  }

  private JsonObject sent(String path) throws Exception {
    // Takes the next request in arrival order, so callers must first take any earlier ones.
    RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
    assertEquals(path, request.getPath());
    return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
  }

  private String get(String path) throws Exception {
    // Goes through Api.client(), the intercepted client, and reads the body even when the status
    // is an error.
    return Api.client().newCall(new Request.Builder().url(server.url(path)).build()).execute().body().string();
  }

  private String storedTokenOnceChangedFrom(String token) throws Exception {
    // Polls up to 50 times at 100 ms, about five seconds, and idles the main looper so callbacks
    // posted there run; it returns whatever is stored at the end, changed or not.
    for (int i = 0; i < 50 && java.util.Objects.equals(token, storage.getInstallation().getToken()); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return storage.getInstallation().getToken();
  }

  @Test
  public void serverErrorIsPostedAndBodyStillRead() throws Exception {
    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));

    // The caller still reads the 500 body after the error has been reported.
    assertEquals("boom", get("/api/v1/Articles"));
    // Discards the original request so that sent() sees the error report next.
    server.takeRequest();
    JsonObject event = sent("/events/http-errors").getAsJsonArray("events").get(0).getAsJsonObject();
    // The timestamp varies, so it is stripped before comparing; userId is absent because the user
    // id is null and Gson omits nulls.
    assertEquals("{\"status\":500,\"appName\":\"watchdogs\",\"appVersion\":\"2.9.8\",\"url\":\"" + server.url("/api/v1/Articles")
        + "\",\"response\":\"boom\",\"deviceId\":\"device-1\"}", event.toString().replaceAll(",\"timestamp\":\\d+", ""));
  }

  @Test
  public void notFoundFromSearchIsNotPosted() throws Exception {
    server.enqueue(new MockResponse().setResponseCode(404));

    get("/api/v1/Search/List");
    server.takeRequest();
    // A one-second wait that yields nothing shows that no error report was posted for a 404 from
    // the search path.
    assertNull(server.takeRequest(1, TimeUnit.SECONDS));
  }

  @Test
  public void deviceIsRegisteredAndInstallationStored() throws Exception {
    // The registration answer; its token, not the Firebase token, is what gets stored.
    server.enqueue(new MockResponse().setBody("{\"id\":\"1\",\"token\":\"registered\"}"));

    new TokenUpdater(context).refreshToken();
    // This is an exact string comparison, so the key order and every value must match.
    assertEquals("{\"token\":\"" + token + "\",\"siteId\":\"147\",\"appId\":\"com.cydanix.singlewikia.watchdogs\","
        + "\"appVersion\":\"2.9.8\",\"country\":\"US\",\"language\":\"en\",\"timeZone\":\""
        + java.util.TimeZone.getDefault().getID() + "\"}", sent("/push/installations").toString());
    // Starts from null, since empty storage gives an installation with a null token.
    assertEquals("registered", storedTokenOnceChangedFrom(null));
  }

  @Test
  public void tokenUpdateIsStoredOnlyOnceAnswered() throws Exception {
    // An existing installation makes refreshToken send a token update instead of a new
    // registration.
    storage.save(new Installation("1", "old"));
    server.enqueue(new MockResponse().setBody("{}"));

    new TokenUpdater(context).refreshToken();
    assertEquals(JsonParser.parseString("{\"oldToken\":\"old\",\"newToken\":\"" + token + "\"}"), sent("/push/installations/token"));
    // Once the update is answered, the stored token changes from "old" to the Firebase token.
    assertEquals(token, storedTokenOnceChangedFrom("old"));

    storage.save(new Installation("1", "old"));
    QueueDispatcher failing = new QueueDispatcher();
    // With fail-fast set, an empty queue answers every request with 500 instead of waiting.
    failing.setFailFast(new MockResponse().setResponseCode(500));
    server.setDispatcher(failing);
    new TokenUpdater(context).refreshToken();
    // There is no change to wait for, so a fixed second plus a looper idle gives the failing
    // update time to finish.
    Thread.sleep(1000);
    shadowOf(Looper.getMainLooper()).idle();
    // A failed update leaves the stored token as it was.
    assertEquals("old", storage.getInstallation().getToken());
  }
}
