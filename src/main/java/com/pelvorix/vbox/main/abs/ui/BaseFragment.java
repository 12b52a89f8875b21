/*
 * Support fragment base that keeps a presenter of type T set from outside and offers shared
 * helpers: the process-wide deferred manager from TaskRunner and closing the host activity.
 */
package com.pelvorix.vbox.main.abs.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.pelvorix.vbox.main.abs.BasePresenter;

import org.jdeferred.android.AndroidDeferredManager;

public class BaseFragment<T extends BasePresenter> extends Fragment {
    protected T presenter;

    public T getPresenter() {
        return presenter;
    }

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    protected AndroidDeferredManager getDeferredManager() {
        return TaskRunner.getDeferredManager();
    }

    public void finishActivity() {
        Activity activity = getActivity();
        // Skipped when the fragment has no activity, where getActivity returns null.
        if (activity != null) {
            activity.finish();
        }
    }

    public void close(){
        finishActivity();
    }
}
