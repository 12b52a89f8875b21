package com.pelvorix.vbox.server.esservice.am;

import com.pelvorix.vbox.server.esservice.pm.AppService;

/**
 * Stand-in for the clone runtime's linker of its activity and app services: both live in this
 * one process here, so there is nothing to link.
 */
public class ActivityAppLinker {
    public static void link(ActivityService activityService, AppService appService) {
    }
}
