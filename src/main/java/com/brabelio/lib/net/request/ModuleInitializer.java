package com.brabelio.lib.net.request;
import com.brabelio.lib.core.AppContext;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Once per process: keeps the server's session cookie for the later requests.
 */
class ModuleInitializer {
    private static boolean done;

    static synchronized void init(AppContext appContext) {
        // Repeat calls return here, so this method sets the default cookie handler only once.
        if (done) return;
        done = true;
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }
}
