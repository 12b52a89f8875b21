/*
 * Supplies LibAppPluginOps with shortcut icons and names. getIcon draws the app icon onto a themed
 * background and stamps a badge in the corner, and getName marks the label with a trailing plus.
 */
package com.pelvorix.vbox.main.home.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pelvorix.vbox.main.R;
import com.pelvorix.vbox.main.util.FlagUtils;
import com.pelvorix.vbox.main.util.DensityUtil;
import com.bellevo.ui.inf.LibAppPluginOps;

public class ShortcutIconFactory implements LibAppPluginOps.OnCreateShortcutListener {

    private int themeFlags;
    private Context appContext;

    public ShortcutIconFactory(Context context, int themeFlags) {
        // Keeps the application context, so the factory never holds on to an Activity.
        this.appContext = context.getApplicationContext();
        this.themeFlags = themeFlags;
    }

    @Override
    public Bitmap getIcon(Bitmap icon) {
        // When FlagUtils.hasBit reports 32 set in themeFlags, the blue background and badge
        // drawables are used. Otherwise the green ones are used.
        boolean isBlue = FlagUtils.hasBit(themeFlags, 32);
        Bitmap itemIcon = BitmapFactory.decodeResource(appContext.getResources(), isBlue
                ? R.drawable.img_desk_appbg_blue : R.drawable.img_desk_appbg_green);
        // The output takes the background's size, so the result matches that drawable whatever
        // size the input icon is.
        Bitmap blankIcon = Bitmap.createBitmap(itemIcon.getWidth(), itemIcon.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap secondIcon = BitmapFactory.decodeResource(appContext.getResources(), isBlue
                ? R.drawable.img_desk_type_blue : R.drawable.img_desk_type_green);
        Canvas mCanvas = new Canvas(blankIcon);
        Paint mPaint = new Paint();
        mCanvas.drawBitmap(itemIcon, 0, 0, mPaint);
        // Uses integer division: if dpToPx(9.0F) returns 27, padding is 13 px, and the app icon is
        // scaled into the background inset by 13 px on every side.
        int padding = DensityUtil.dpToPx(9.0F) / 2;
        mCanvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()),
                new Rect(padding, padding, itemIcon.getWidth() - padding,
                        itemIcon.getHeight() - padding), mPaint);
        // The badge is drawn last, aligned to the bottom-right corner, so it sits on top of the
        // app icon.
        mCanvas.drawBitmap(secondIcon, itemIcon.getWidth() - secondIcon.getWidth(),
                itemIcon.getHeight() - secondIcon.getHeight(), new Paint());
        return blankIcon;
    }

    @Override
    public String getName(String installedName) {
        // For example, "Mail" becomes "Mail+".
        return installedName + "+";
    }

}
