/*
 * Matches a PackageInfo when any of its declared activities has a name ending in the suffix tested
 * below. The scan stops at the first hit.
 */
package com.pelvorix.vbox.main.home.filter;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

public class WeChatEntryFilter extends PackageFilter {

    public WeChatEntryFilter() {
        super("com.tencent.mm");
    }

    @Override
    public boolean matches(PackageInfo packageInfo) {
        boolean[] matches = new boolean[1];
        // activities is null unless the PackageInfo was fetched with the activities flag, so a
        // package loaded without that flag never matches.
        if (packageInfo.activities != null) {
            for (ActivityInfo activityInfo : packageInfo.activities) {
                if (activityInfo.name.endsWith("WXEntryActivity")) {
                    matches[0] = true;
                    break;
                }
            }
        }
        return matches[0];
    }
}
