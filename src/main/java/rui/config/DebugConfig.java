package rui.config;

/**
 * Whether the widgets throw on bad values (debug) or quietly fall back.
 */
public class DebugConfig {
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }
}
