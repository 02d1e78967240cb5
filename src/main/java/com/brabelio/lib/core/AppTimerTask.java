/*
 * On each run, which happens on the Timer's own background thread, asks AppContext to reload the
 * user from the database.
 */
package com.brabelio.lib.core;

import java.util.TimerTask;

/**
 * Reloads the user from the database.
 */
class AppTimerTask extends TimerTask {
    final AppContext appContext;

    AppTimerTask(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void run() {
        appContext.loadUserFromDb();
    }
}
