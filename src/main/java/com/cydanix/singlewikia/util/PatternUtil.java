/*
 * Passes on a matcher only when the whole input matches, so its groups can be read; otherwise it
 * throws and names the pattern.
 */
package com.cydanix.singlewikia.util;

import java.util.regex.Matcher;

public final class PatternUtil {

    public static Matcher checkMatcher(Matcher matcher) {
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Action does not match: " + matcher.pattern());
        }
        return matcher;
    }
}
