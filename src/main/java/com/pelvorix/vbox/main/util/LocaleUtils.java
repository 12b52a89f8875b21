package com.pelvorix.vbox.main.util;

import java.util.Locale;

public class LocaleUtils {

    public static boolean isInChina() {
        return isChinaLocale();
    }

    public static boolean isChinaLocale() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static boolean isInChinaRegion() {
        return isChinaLocale();
    }

    public static boolean isEnglishLocale() {
        return "en".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    public static boolean isChinaCountry() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

}
