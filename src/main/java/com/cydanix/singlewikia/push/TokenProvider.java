/*
 * A one-method source of the current push token.
 */
package com.cydanix.singlewikia.push;

public interface TokenProvider {
    String getToken();
}
