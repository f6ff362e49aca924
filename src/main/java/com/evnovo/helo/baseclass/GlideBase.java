/*
 * Gives one fixed User-Agent string for page requests. Every call returns the same text, and
 * nothing is read from the device.
 */
package com.evnovo.helo.baseclass;

public class GlideBase {

    /**
     * A mobile browser's User-Agent, so pages answer as they do to a phone's browser.
     */
    public static String getUA() {
        return "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) "
                + "Chrome/120.0.0.0 Mobile Safari/537.36";
    }
}
