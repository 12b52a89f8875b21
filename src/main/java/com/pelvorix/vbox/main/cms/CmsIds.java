/*
 * Holds the CMS data ids as static fields that setEnvironment fills for the prod or test set.
 * Managers read them in their constructors, so the environment must be set first. Until then every
 * id is null except configApkUpdate, which is empty, and CmsManagerBase skips work for an empty
 * id.
 */
package com.pelvorix.vbox.main.cms;

import com.pelvorix.vbox.helper.utils.EsLog;

public class CmsIds {

    public static String configRecommendInstall;
    public static String configShare;
    public static String configApkUpdate = "";
    public static String configRecommendList;
    public static String configRate;
    public static String configAbTestVersion;


    /**
     * Any other env string leaves the ids as they were.
     */
    public static void setEnvironment(String env) {
        if (env.equals("prod")) {
            EsLog.e("cms", " init prod");
            configRecommendList = "599685e47eaef59b689b00cf";
            configRate = "599686327eaef59b689b00d0";
            configApkUpdate = "59fa8d0c7eaef59b689b01b3";
            configAbTestVersion = "5c2352cd7eaef59b689b06f8";
            configShare = "5c3c35507eaef59b689b07f3";
            configRecommendInstall = "5c3c34f07eaef59b689b07f2";
        } else if (env.equals("test")) {
            configRecommendList = "5981740484aed80b6b76b442";
            configRate = "59915d9b84aed80b6b76b466";
            configApkUpdate = "59fa8d8e84aed80b6b76b54c";
            configAbTestVersion = "5c23556084aedd5e306e816c";
            configRecommendInstall="5c3c11cf84aedd5e306e81aa";
            configShare="5c3c10b784aedd5e306e81a9";
        }
    }

}
