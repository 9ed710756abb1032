/*
 * Rejects null or empty strings, and otherwise returns the argument for inline use.
 */
package com.cydanix.api.util;

public final class Preconditions {
  public static String checkNotEmpty(String value) {
    if (value == null || value.isEmpty()) {
      throw new IllegalArgumentException("Empty value");
    }
    return value;
  }
}
