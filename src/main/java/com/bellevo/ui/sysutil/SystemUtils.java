/*
 * Collects static helpers: lenient number, boolean and date parsing that falls back to defaults
 * instead of throwing, string, list and array utilities, stream-to-file copying with a size check,
 * SDK level checks, and main-thread posting through one lazily created Handler. Every int and long
 * parse overload funnels into parseLong(String, long), so its trimming, comma and decimal rules
 * apply to all of them. Several helpers read platform state through reflection (app ops, system
 * properties) or a flag file on external storage, and each returns a fixed fallback when that read
 * fails.
 */
package com.bellevo.ui.sysutil;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.pelvorix.vbox.helper.utils.EsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public final class SystemUtils {
    public static final DateFormat defaultDateFormat = new SimpleDateFormat();
    /**
     * Returned by parseDate whenever parsing fails, so callers never get null from that path.
     */
    public static final Date baseDate = new GregorianCalendar(1900, 1, 1).getTime();

    public static String reverse(String s) {
        // Null, empty and one-char strings are returned unchanged; for "abc" the loop appends
        // charAt(2), charAt(1), charAt(0) to give "cba".
        if (s != null && s.length() > 1) {
            int len = s.length();
            StringBuilder b = new StringBuilder(len);

            for (int i = 1; i <= len; ++i) {
                b.append(s.charAt(len - i));
            }

            s = b.toString();
        }

        return s;
    }
    
    /**
     * Width of the character range used by randomString.
     */
    private static int randomCharRange = 93;

    public static String randomString(int len) {
        StringBuilder b = new StringBuilder(len);
        Random r = new Random();

        for (int i = 0; i < len; ++i) {
            // nextInt(93) yields 0..92, so each char lies in 33..125, the printable ASCII range
            // without space and '~'.
            b.append((char) (r.nextInt(randomCharRange) + 33));
        }

        return b.toString();
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(Object s) {
        return parseInt(s == null ? null : s.toString(), 0);
    }

    public static int parseInt(Object s, int def) {
        // Non-String objects go through toString, so a Long or Double is parsed with the same
        // rules as its text form.
        return s == null ? def : s instanceof String ? parseInt((String) s, def) : parseInt(s.toString(), def);
    }

    public static int parseInt(String s, int def) {
        // The long result is narrowed to int, so out-of-range values wrap: 4294967297 parses to 1.
        return (int) SystemUtils.parseLong(s, def);
    }

    public static long parseLong(String s) {
        return SystemUtils.parseLong(s, 0L);
    }

    public static long parseLong(Object s, long def) {
        return SystemUtils.parseLong(s == null ? null : s.toString(), def);
    }

    public static long parseLong(String s, long def) {
        if (s == null || s.equals("")) {
            return def;
        } else {
            try {
                // Commas are stripped and any fractional part cut off: "1,234.56" becomes
                // "1234.56", the dot at index 4 cuts it to "1234".
                s = s.trim().replaceAll(",", "");
                int dotIndex = s.indexOf(".");
                // A dot at index 0 is not cut, so ".5" reaches Long.parseLong, throws, and def is
                // returned; any other unparsable text likewise returns def.
                if (dotIndex > 0) {
                    s = s.substring(0, dotIndex);
                }

                return Long.parseLong(s);
            } catch (Exception ex) {
                return def;
            }
        }
    }

    public static Date parseDate(String d) {
        return SystemUtils.parseDate(d, (DateFormat) null);
    }

    public static Date parseDate(String d, DateFormat fmt) {
        try {
            // A null fmt uses the shared defaultDateFormat instance.
            return fmt != null ? fmt.parse(d) : defaultDateFormat.parse(d);
        } catch (ParseException e) {
            System.err.print(e.getMessage());
        }
        return baseDate;
    }

    /**
     * time is an epoch time in millis. Days are counted as whole UTC
     * days, so today or a future time prints as "HH:MM" and earlier days print as month and day.
     */
    public static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);

        long today = now.getTimeInMillis() / DateUtils.DAY_IN_MILLIS;
        // Both day numbers come from whole-day division of epoch millis, while the printed text
        // uses the local zone held in then; a time three days back gives daysAgo 3 and prints
        // month and day.
        long daysAgo = today - (time / DateUtils.DAY_IN_MILLIS);
        return daysAgo <= 0 ? String.format("%tR", then) : String.format("%tb %td", then, then);
    }

    public static boolean parseBoolean(Object val) {
        return parseBoolean(val, false);
    }

    public static boolean parseBoolean(Object val, boolean def) {
        try {
            // Anything whose text is not "true" (case-insensitive) yields false; def is used only
            // for null or if toString throws.
            return val == null ? def : Boolean.parseBoolean(val.toString());
        } catch (Exception e) {
        }
        return def;
    }

    public static boolean isBlank(CharSequence c) {
        // Whitespace-only text counts as blank, as does null.
        return c == null || c.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence c) {
        return !isBlank(c);
    }

    /**
     * Returns null if printing the trace fails, so callers must handle a null result.
     */
    public static String stackTraceToString(Throwable e) {
        try {
            StringWriter writer = new StringWriter(512);
            PrintWriter w = new PrintWriter(writer);
            e.printStackTrace(w);
            String print = writer.toString();
            writer.close();
            return print;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static int getRawResourceSize(Context context, int resId) {
        int ret = -1;

        try {
            InputStream in = context.getResources().openRawResource(resId);
            // available() gives the number of bytes readable without blocking, used here as the
            // resource size; -1 is returned if opening or reading fails.
            ret = in.available();
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * The input stream is read but never closed here, so the caller keeps ownership of it; size -1
     * accepts any length.
     */
    public static boolean writeStreamToFile(InputStream input, String destFilePath, int size) {
        boolean result = true;
        File destFile = new File(destFilePath);
        if (destFile.exists()) {
            // An existing file of exactly the expected length counts as done and the input is not
            // read at all; any other existing file is deleted first.
            if (destFile.length() == size) {
                return true;
            }

            destFile.delete();
        }

        FileOutputStream fos = null;
        boolean success = false;

        try {
            fos = new FileOutputStream(destFile);
            byte[] buffer = new byte[8192];

            int totalRead;
            int bytesRead;
            // totalRead is compared with size once the stream ends.
            for (totalRead = 0; (bytesRead = input.read(buffer, 0, buffer.length)) > 0; totalRead += bytesRead) {
                fos.write(buffer, 0, bytesRead);
            }

            fos.flush();
            fos.close();
            // For size 100 and 100 bytes read the file is kept; 90 bytes read leaves success
            // false, so the finally block deletes it and false is returned.
            if (totalRead == size || size == -1) {
                success = true;
                return result;
            }

            result = false;
            return result;
        } catch (Exception e) {
            // The stream is closed on failure so the finally block can delete the partial file.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception closeEx) {
                    closeEx.printStackTrace();
                }
            }

            e.printStackTrace();
            return false;
        } finally {
            // a partially written or size-mismatched file is removed
            if (!success) {
                (new File(destFilePath)).delete();
            }
        }
    }

    public static boolean isSdkAtLeast5() {
        // These checks compare Build.VERSION.SDK_INT with a fixed API level and return true at or
        // above it.
        return Build.VERSION.SDK_INT >= 5;
    }

    public static boolean isSdkAtLeast7() {
        return Build.VERSION.SDK_INT >= 7;
    }

    public static boolean isSdkAtLeast8() {
        return Build.VERSION.SDK_INT >= 8;
    }

    public static boolean isSdkAtLeast9() {
        return Build.VERSION.SDK_INT >= 9;
    }

    public static boolean isSdkAtLeast10() {
        return Build.VERSION.SDK_INT >= 10;
    }

    public static boolean isSdkAtLeast11() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isSdkAtLeast14() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static boolean isSdkAtLeast16() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean isSdkAtLeast17() {
        return Build.VERSION.SDK_INT >= 17;
    }

    public static boolean isSdkAtLeast18() {
        return Build.VERSION.SDK_INT >= 18;
    }

    public static boolean isSdkAtLeast19() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean isSdkAtLeast21() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean isSdkAtLeast23() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static <T> List<String> toStringList(List<T> collection) {
        LinkedList s = new LinkedList();
        Iterator iter = collection.iterator();

        while (iter.hasNext()) {
            Object o = iter.next();
            // Every element must be non-null or toString throws; the result is a new LinkedList in
            // iteration order.
            s.add(o.toString());
        }

        return s;
    }

    public static boolean isValidIndex(List<?> collection, int index) {
        // The list must be non-null; unlike the array overload below, null is not checked.
        return index >= 0 && index < collection.size();
    }

    public static <T> boolean isValidIndex(T[] collection, int index) {
        // A null array returns false rather than throwing.
        return collection != null && index >= 0 && index < collection.length;
    }

    public static <T> T[] copyOf(T[] original, int newLength) {
        if (original == null) {
            throw new NullPointerException();
        } else if (newLength < 0) {
            throw new NegativeArraySizeException();
        } else {
            // Lengths past the original pad with nulls: length 3 copied to newLength 5 gives three
            // elements then two nulls.
            return copyRange(original, 0, newLength);
        }
    }

    private static <T> T[] copyRange(T[] original, int start, int end) {
        int originalLength = original.length;
        if (start > end) {
            throw new IllegalArgumentException();
        } else if (start >= 0 && start <= originalLength) {
            int resultLength = end - start;
            // copyLength is min(resultLength, originalLength - start), so only existing elements
            // are copied and the rest of result stays null.
            int copyLength = Math.min(resultLength, originalLength - start);
            // Array.newInstance uses the original's runtime component type, so a String[] copy is
            // still a String[].
            T[] result = (T[]) (Object[]) Array.newInstance(original.getClass().getComponentType(), resultLength);
            System.arraycopy(original, start, result, 0, copyLength);
            return result;
        } else {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public static <T> List<T> singletonList(T elem) {
        ArrayList list = new ArrayList();
        // A null element yields an empty list instead of a list holding null; the returned
        // ArrayList can still be changed.
        if (elem != null) {
            list.add(elem);
        }
        return list;
    }

    public static void markFinishOnDismiss(Activity activity) {
        if (activity != null && activity.getIntent() != null) {
            // The flag is stored in the activity's own intent, which isFinishOnDismiss reads back
            // later.
            activity.getIntent().putExtra("finishOnDismiss", true);
        }

    }

    public static boolean isFinishOnDismiss(Activity activity) {
        return activity != null && activity.getIntent() != null ? activity.getIntent().getBooleanExtra("finishOnDismiss", false) : false;
    }

    public static void postToMainThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static boolean isOnMainThread() {
        // Compares threads directly, which is true only on the main looper's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Guards creation of mainHandler.
     */
    static Object handlerLock = new Object();
    static Handler mainHandler = null;
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (handlerLock) {
                // The second null check inside the lock keeps two callers that both saw null from
                // creating two handlers.
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static void postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static boolean isContextAlive(Context context) {
        // Non-Activity contexts always count as alive; an Activity counts only until it starts
        // finishing.
        return context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing());
    }

    public static int checkAppOp(Context context, int op) {
        // -1 is returned for a null context, before KitKat, when the service is missing, or when
        // the reflective call fails; otherwise the checkOp result is returned.
        if (context == null)
            return -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return -1;
        Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps != null) {
            try {
                Class appOpsClass = appOps.getClass();
                Method method = appOpsClass
                        .getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                // checkOp is looked up by its (int, int, String) signature and called with the
                // calling uid and this context's package.
                return (Integer) method.invoke(appOps, op, Binder.getCallingUid(), context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;

    }

    /**
     * Computed once at class load from the external storage path.
     */
    public static String launchFlagPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.esvbox_launch";

    public static boolean isLaunchFlagToday() {
        long modifyTime = -1;
        try {
            File file = new File(launchFlagPath);
            if (file.exists()) {
                modifyTime = file.lastModified();
            }
        } catch (Exception e) {
        }
        // Only the local calendar year, month and day are compared, so any time of day on the same
        // date counts as today.
        if (modifyTime != -1) {
            Calendar currentCalendar = Calendar.getInstance();
            int year = currentCalendar.get(Calendar.YEAR);
            int month = currentCalendar.get(Calendar.MONTH) + 1;
            int date = currentCalendar.get(Calendar.DAY_OF_MONTH);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(modifyTime);
            int flagYear = calendar.get(Calendar.YEAR);
            int flagMonth = calendar.get(Calendar.MONTH) + 1;
            int flagDate = calendar.get(Calendar.DAY_OF_MONTH);
            if (year == flagYear && month == flagMonth && date == flagDate) {
                return true;
            }
            return false;
        }
        // no readable flag file counts as true
        return true;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            // The default passed to SystemProperties.get is "", so on success a missing property
            // yields "", and defaultValue is returned only when the reflective call throws.
            value = (String) c.getMethod("get", String.class,
                    String.class).invoke(c, key, "");
        } catch (Exception e) {
            EsLog.d("getSystemProperty", "key = " + key
                    + ", error = " + e.getMessage());
        }
        return value;
    }
}
