/*
 * Two API controller names, each given by toString in its mixed-case spelling.
 */
package com.cydanix.api;

public enum Controller {
  SEARCH("Search"),
  SEARCH_SUGGESTIONS("SearchSuggestions");

  private final String name;

  Controller(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
