/*
 * The stored push registration, an id plus a token; withToken swaps the token and keeps the given
 * installation's id.
 */
package com.cydanix.api.model.push;

public class Installation {
  private final String id;
  private final String token;

  public Installation(String id, String token) {
    this.id = id;
    this.token = token;
  }

  public String getToken() {
    return token;
  }

  public static Installation withToken(Installation installation, String token) {
    return new Installation(installation.id, token);
  }
}
