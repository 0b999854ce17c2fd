// Plain stand-in for the Crosswalk web view (a renderer, not rebuilt): only what this project calls.
package org.xwalk.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the preferences that XWalkView applies; unset ones are false.
 */
public final class XWalkPreferences {
    private static final Map<String, Boolean> VALUES = new HashMap<>();

    private XWalkPreferences() {
    }

    public static synchronized void setValue(String key, boolean enabled) {
        VALUES.put(key, enabled);
    }

    public static synchronized boolean getValue(String key) {
        Boolean value = VALUES.get(key);
        return value != null && value;
    }
}
