package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

/** Stand-in for the Crashlytics native-crash kit (not served here); no native crashes are caught here. */
public class CrashlyticsNdk extends Kit {
}
