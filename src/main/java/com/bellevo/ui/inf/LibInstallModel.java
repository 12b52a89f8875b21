/*
 * Holds integer constants, each a single power-of-two bit, so several can be combined with bitwise
 * OR into one flags value.
 */
package com.bellevo.ui.inf;

public interface LibInstallModel {
    int GHOST = 0x100;
    int HYBRID = 0x100;
    int COMPARE_VERSION = 8;
    int UPDATE_IF_EXIST = 4;
    int CLONE = 0x00000020;
    int USER_INSTALL_APP = 0x00000080;
}
