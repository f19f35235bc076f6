/*
 * As a compile-time constant, DEBUG lets the compiler drop blocks guarded by it while false.
 */
package master.app.libcleaner.config;

/**
 * Build switches of the cleaner library.
 */
public class AppConfig {
    public static final boolean DEBUG = false;
}
