/*
 * A StatsListener that drops every report it receives.
 */
package com.elverix.aajachat.startup;

import app.startup.StatsListener;

public class EmptyTaskListener implements StatsListener {
    @Override
    public void report(Object... objects) {
        // nop
    }
}
