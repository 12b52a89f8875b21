package com.ipl.iplclient.stat.level;

/** Stand-in for the "ipl" reporting client's activity levels (not served here). */
public enum ActiveLevel {
    LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6
}
