package com.pelvorix.vbox.main.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvorix.vbox.client.DeviceUtils;
import com.pelvorix.vbox.main.ESApplication;
import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.home.FeedbackDialog;
import com.pelvorix.vbox.main.home.models.FeedbackProblem;

import java.io.File;
import java.util.List;

public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }

    }

    public static void installApk(Context context, String filePath) {
        if(!TextUtils.isEmpty(filePath)) {
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(Uri.fromFile(new File(filePath)));
            context.startActivity(intent);
        }
    }

    public static void uninstallPackage(Context context, String packageName) {
        if(!TextUtils.isEmpty(packageName)) {
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intent.setData(Uri.parse("package:" + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void showFeedbackDialog(Activity activity) {
        new FeedbackDialog(activity).show();
    }

    /**
     * 反馈发邮件,无翻译
     */
    @Deprecated
    public static void sendFeedbackEmail(Activity activity, List<FeedbackProblem> problems, String message) {
        if (activity == null) {
            return;
        }

        // Build email subject
        String subject;
        if (problems != null && problems.size() > 0) {
            StringBuilder subjectSb = new StringBuilder();
            for (FeedbackProblem item : problems) {
                subjectSb.append(item.getName()).append(";");
            }
            subject = subjectSb.toString();
        } else {
            subject = activity.getResources().getString(R.string.feedback);
        }

        // Build email send intent
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@vbox.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        String email_text;
        if (TextUtils.isEmpty(message)) {
            email_text = "";
        } else {
            email_text = message;
        }

        String userAction = AppPrefs.getInstance().getString("feedback_user_action");
        if (!TextUtils.isEmpty(userAction)) {
            email_text += "\n\n\n" + userAction;
        }
        String pkgName = AppPrefs.getInstance().getString("LastLanuchAppName");
        if (!TextUtils.isEmpty(pkgName)) {
            email_text += "\n" + pkgName + " " + getVersionCode(pkgName);
        }
        String model = DeviceUtils.getModel();
        if (!TextUtils.isEmpty(model)) {
            email_text += "\n" + model;
        }
        String osVersion = DeviceUtils.getOsVersion();
        if (!TextUtils.isEmpty(osVersion)) {
            email_text += "\n" + osVersion;
        }
        String appVersion = DeviceUtils.getAppVersionName(activity);
        if (!TextUtils.isEmpty(appVersion)) {
            email_text += "\n" + appVersion;
        }
        String screenSize = DeviceUtils.getScreenSize(activity);
        if (!TextUtils.isEmpty(screenSize)) {
            email_text += "\n" + screenSize;
        }
        String token = com.dianxinos.a.a.e.a(ESApplication.getInstance());
        if (!TextUtils.isEmpty(token)) {
            email_text += "\ntok:" + token;
        }
        int gms_version = getVersionCode("com.google.android.gms");
        String gms_version_name = getVersionName("com.google.android.gms");
        email_text += "\ngmsv:" + gms_version + " n:" + gms_version_name;

        intent.putExtra(Intent.EXTRA_TEXT, email_text);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.send_email_fail, Toast.LENGTH_SHORT).show();
        }
    }

    public static int getVersionCode(String pkgName) {
        int versionCode = -1;
        if (!TextUtils.isEmpty(pkgName)) {
            PackageManager pm = ESApplication.getInstance().getPackageManager();
            try {
                PackageInfo pkg = pm.getPackageInfo(pkgName, 0);
                versionCode = pkg.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public static String getVersionName(String pkgName) {
        String versionName = "";
        if (!TextUtils.isEmpty(pkgName)) {
            PackageManager pm = ESApplication.getInstance().getPackageManager();
            try {
                PackageInfo pkg = pm.getPackageInfo(pkgName, 0);
                versionName = pkg.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }
}
