package com.pelvorix.vbox.main;

/**
 * 广播常量
 */
public final class BroadcastConstants {

    /**
     * 定义权限常量
     */
    public static final class PermissionConstants {

        /**
         * 本地广播权限
         */
        public static final String LOCAL_BROADCAST_PERMISSION = "vbox.broadcast.LocalBroadcastPermission";
    }
}
