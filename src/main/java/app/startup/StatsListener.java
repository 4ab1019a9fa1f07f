/*
 * Receives the startup summary from TaskDispatcher as alternating key and value arguments.
 */
package app.startup;

public interface StatsListener {

    void report(Object... args);
}
