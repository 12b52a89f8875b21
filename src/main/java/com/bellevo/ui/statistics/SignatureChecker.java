/*
 * Provides install-level identifiers kept in the private "global_config" preferences: a short tag
 * derived from the app's first signing certificate, which is computed once and cached, and a
 * random UUID token that is created on first use and reused afterwards. It also reports a
 * first-launch time taken from the modification time of a hidden file on external storage,
 * creating the file when it is absent. Each value lasts only as long as the preferences entry or
 * the file that holds it.
 */
package com.bellevo.ui.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.mobula.reportsdk.c;
import com.pelvorix.vbox.helper.utils.EsLog;
import com.pelvorix.vbox.helper.utils.PrefsUtil;
import com.ipl.iplclient.d.a;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class SignatureChecker {
    private static final String TAG = "SignatureChecker";
    /**
     * The four known checksums map to fixed short tags; any other checksum falls back to its first
     * five characters.
     */
    public static final String SIGNATURE_CHECKSUM_OPDAR = "757t9296uoa8tvegwr8ztj0rh";
    public static final String SIGNATURE_TAG_OPDAR = "r1";
    public static final String SIGNATURE_CHECKSUM_DXR = "3ya3kmvchr0sy572vwothpb3c";
    public static final String SIGNATURE_TAG_DXR = "r2";
    public static final String SIGNATURE_CHECKSUM_OPDAD = "6w304eg7po98989y85j1xv24e";
    public static final String SIGNATURE_TAG_OPDAD = "d1";
    public static final String SIGNATURE_CHECKSUM_DXD = "6q2f72pbvsundumlbh8qo54ta";
    public static final String SIGNATURE_TAG_DXD = "d2";
    private static final String PREFS_FILE = "global_config";
    private static final String PREFS_KEY_SIGNATURE_TAG = "stag";
    private static final String PREFS_KEY_UUID_TOKEN = "uuid_token";

    /**
     * The path is resolved once, when the class loads, from the external storage root.
     */
    private static String ESVBOX_LAUNCHTIME_HIDDEN_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/.esvbox_launch";

    /**
     * Returns the cached tag if there is one; otherwise computes it from the checksum a.a gives
     * for the first signature and stores it with PrefsUtil.apply. Returns "" when the package
     * lookup fails, no signatures exist or the checksum is null, and in those cases nothing is
     * cached, so the next call tries again.
     */
    public static String getSignatureTag(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String tag = preferences.getString(PREFS_KEY_SIGNATURE_TAG, "");
        if (TextUtils.isEmpty(tag)) {
            PackageManager pm = context.getPackageManager();

            PackageInfo info = null;
            try {
                info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (info != null) {
                    Signature[] signatures = info.signatures;
                    c.c(TAG, "signatures" + signatures);
                    if (signatures != null && signatures.length > 0) {
                        byte[] sig = signatures[0].toByteArray();
                        String sum = a.a(sig);
                        c.c(TAG, "signature checksum: " + sum);
                        if (sum != null) {
                            if (SIGNATURE_CHECKSUM_OPDAR.equals(sum)) {
                                tag = SIGNATURE_TAG_OPDAR;
                            } else if (SIGNATURE_CHECKSUM_DXR.equals(sum)) {
                                tag = SIGNATURE_TAG_DXR;
                            } else if (SIGNATURE_CHECKSUM_OPDAD.equals(sum)) {
                                tag = SIGNATURE_TAG_OPDAD;
                            } else if (SIGNATURE_CHECKSUM_DXD.equals(sum)) {
                                tag = SIGNATURE_TAG_DXD;
                            } else {
                                // An unknown signature is tagged with the first five characters of
                                // its checksum.
                                tag = sum.substring(0, 5);
                            }
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(PREFS_KEY_SIGNATURE_TAG, tag);
                            PrefsUtil.apply(editor);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                //do nothing
            }

        }
        return tag;
    }

    /**
     * The first call generates a random UUID and stores it; later calls return the stored value
     * and only log that it was loaded.
     */
    public static String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String uuid = preferences.getString(PREFS_KEY_UUID_TOKEN, "");
        if (!TextUtils.isEmpty(uuid)) {
            EsLog.e("getToken---", "token loaded");
        } else {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(PREFS_KEY_UUID_TOKEN, uuid);
            PrefsUtil.apply(editor);
            EsLog.e("getToken", "token created");
        }
        return uuid;
    }

    /**
     * Returns the file's modification time in milliseconds. The result is 1 when createNewFile
     * throws IOException, and 0 if the file still does not exist, because File.lastModified
     * returns 0 for a missing file.
     */
    public static long getFirstLaunchTime() {
        long lastModified = 1;
        File file = new File(ESVBOX_LAUNCHTIME_HIDDEN_FILE);
        if(file.exists()) {
            lastModified = file.lastModified();
        } else {
            try {
                // Creating the file stamps the time of the first call; later calls read that same
                // timestamp unless the file is modified or deleted.
                file.createNewFile();
                lastModified = file.lastModified();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return lastModified;
    }
}
