/*
 * Holds two process-wide flags that Sdk sets during init and reads afterwards.
 */
package app.config;

public abstract class SdkState {
    public static boolean initialized = false;
    public static boolean supported = false;
}
