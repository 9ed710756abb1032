// Stand-in for the app's back-end (push service, error events, push tracking, discussion votes), which
// can't be had here. Run: java stubs/Backend.java [port]; 8090 is the port of res/values/settings.xml.
// It keeps what it is sent in memory, answers from it and prints a line for each request.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

public class Backend {
  private static final Map<String, String> installations = new HashMap<>(); // by token
  private static final List<String> kept = new ArrayList<>(); // events, tracking and upvotes
  private static int lastId;

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", Backend::handle);
    server.start();
    System.out.println("back-end stand-in on localhost:" + port);
  }

  private static String field(String json, String name) {
    Matcher matcher = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
    return matcher.find() ? matcher.group(1) : null;
  }

  private static synchronized void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    int status = 200;
    String answer;
    if (path.equals("/push/installations") && field(body, "token") != null) {
      answer = "{\"id\":\"" + ++lastId + "\"," + body.substring(1);
      installations.put(field(body, "token"), answer);
    } else if (path.equals("/push/installations/token") && installations.containsKey(field(body, "oldToken"))) {
      String oldToken = field(body, "oldToken");
      String newToken = field(body, "newToken");
      answer = installations.remove(oldToken).replace("\"token\":\"" + oldToken, "\"token\":\"" + newToken);
      installations.put(newToken, answer);
    } else if (path.matches("/events/http-errors|/push/tracking|/discussion/\\d+/threads/\\d+/posts/\\d+/upvote")) {
      kept.add(path + " " + body);
      answer = "{\"kept\":" + kept.stream().filter(request -> request.startsWith(path + " ")).count() + "}";
    } else {
      status = 404;
      answer = "{\"error\":\"unknown request or token\"}";
    }
    System.out.println(exchange.getRequestMethod() + " " + path + " " + body + " -> " + status + " " + answer);
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }
}
