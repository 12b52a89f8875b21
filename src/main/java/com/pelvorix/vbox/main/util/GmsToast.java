package com.pelvorix.vbox.main.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.pelvorix.vbox.main.R;

public class GmsToast {

    private static GmsToast sInstance;
    private Toast toast;

    private GmsToast() {
    }

    public static GmsToast getInstance() {
        if (sInstance == null) {
            sInstance = new GmsToast();
        }
        return sInstance;
    }


    public void show(Context context, int duration) {
        View customToast = LayoutInflater.from(context).inflate(R.layout.gms_toast, null);
        toast = new Toast(context);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        toast.setDuration(duration);
        toast.setView(customToast);
        toast.show();
    }
}
