/*
 * Records the running application instance in a static field as soon as its base context is
 * attached, so code without a Context can still reach it.
 */
package com.bellevo.ui.inf;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.pelvorix.vbox.helper.utils.EsLog;

public class LibApplication extends MultiDexApplication {
    public static Application gApp;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here rather than in onCreate, so the instance is available as early as
        // attachBaseContext.
        gApp = this;
    }

    public static Application getLibApp() {
        // A missing instance is logged with a stack trace, but null is still returned to the
        // caller.
        if (gApp == null) {
            EsLog.e("LibApplication", "LibApplication instance null");
            new Throwable("LibApplication instance null").printStackTrace();
        }
        return gApp;
    }
}
