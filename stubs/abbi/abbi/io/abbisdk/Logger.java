// Stand-in for the SDK's logger: writes each message with its level to standard error.
package abbi.io.abbisdk;

public class Logger {
    private static void log(String level, String message) {
        System.err.println("[promotions] " + level + ": " + message);
    }

    public static void debug(String message) {
        log("debug", message);
    }

    public static void info(String message) {
        log("info", message);
    }

    public static void error(String message) {
        log("error", message);
    }

    public static void errorFormat(String format, Object... args) {
        log("error", String.format(format, args));
    }

    public static void exception(Exception e) {
        log("error", String.valueOf(e));
    }
}
