package app.core;

public class Logger {

    /**
     * Does nothing, but callers still build their message strings.
     */
    public static void log(String text) {
        // logging is disabled
    }
}
