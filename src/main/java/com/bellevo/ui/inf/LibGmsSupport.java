/*
 * Forwards Google-services package checks and the upgrade call to the engine's GmsSupport helper.
 */
package com.bellevo.ui.inf;

import com.pelvorix.vbox.client.hook.gms.GmsSupport;

public class LibGmsSupport {
    public static boolean isGmsFamilyPackage(String packageName) {
        return GmsSupport.isGmsFamilyPackage(packageName);
    }

    public static boolean googleServiceNeedUpgrade() {
        return GmsSupport.googleServiceNeedUpgrade();
    }

    public static void upgreadeGoogleService(int userId) {
        GmsSupport.upgradeGoogleService(userId);
    }
}
