/*
 * Base for managers that each own one CMS data id and turn its text body into a CmsResult. refresh
 * hands a callback to d_2.a and forwards each matching body to listeners through
 * DataCallbackManager. requestData answers one callback asynchronously from loadCached or the
 * d_2.e value, and getNow does the same synchronously. Every path substitutes fallbackData for an
 * empty body and runs the body through parseData and then transform; the asynchronous paths parse
 * on the TaskExecutor worker and deliver on the main thread.
 */
package com.pelvorix.vbox.main.cms;

import android.text.TextUtils;

import com.dianxinos.library.notify.d_2;
import com.pelvorix.vbox.helper.utils.EsLog;

/**
 * CMS配置管理器基类
 */
public abstract class CmsManagerBase implements CmsManager {

    private static final String TAG = CmsManagerBase.class.getName();

    /**
     * The CMS data id; null or empty makes refresh, requestData and getNow return without work.
     */
    protected String dataKey;
    /**
     * Read only through isEnabled, which DataCallbackManager uses to pick managers to preload;
     * isDisabled does not consult it.
     */
    protected boolean enabled;

    public CmsManagerBase(String dataId) {
        this.dataKey = dataId;
        this.enabled = true;
    }

    public CmsManagerBase(String dataId, boolean enabled) {
        this.dataKey = dataId;
        this.enabled = enabled;
    }


    /**
     * fromFile is false for a body delivered by refresh and true for one read in requestData or
     * getNow.
     */
    protected abstract CmsResult parseData(String body, boolean fromFile);

    /**
     * Returning true makes all three entry points stop before loading anything.
     */
    protected boolean isDisabled() {
        return false;
    }

    protected CmsResult transform(CmsResult data) {
        return data;
    }

    /**
     * A non-null value here short-circuits requestData and getNow, skipping parseData and
     * transform entirely.
     */
    protected CmsResult loadCached() {
        return null;
    }

    /**
     * Supplies a substitute for an empty body; the default null means an empty body produces
     * nothing.
     */
    protected String fallbackData() {
        EsLog.e(TAG, "from default " + toString());
        return null;
    }

    public void release() {

    }

    protected void logError(Exception e) {
        e.printStackTrace();
    }

    /**
     * 刷新配置
     */
    @Override
    public void refresh() {
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }

        if (isDisabled()) {
            return;
        }

        d_2.a(dataKey, new d_2.b() {
            @Override
            public void a(String dataId, final String body) {
                EsLog.e("cms", "onDataArrive is = " + body);
                // The callback may report other ids, so only bodies for this manager's key are
                // handled.
                if (dataId == null || !CmsManagerBase.this.dataKey.equals(dataId)) {
                    return;
                }
                String realBody = body;
                if (TextUtils.isEmpty(body)) {
                    realBody = fallbackData();
                }

                if (TextUtils.isEmpty(realBody)) {
                    return;
                }

                EsLog.e(TAG, "from net " + toString() + "|" + realBody);
                final String data = realBody;
                // Parsing is kept off the main thread, while notifyData runs on the main thread,
                // so listeners are called there.
                TaskExecutor.getInstance().runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        CmsResult cmsData = CmsManagerBase.this.parseData(data, false);
                        TaskExecutor.getInstance().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                DataCallbackManager.getInstance().notifyData(CmsManagerBase.this.dataKey, CmsManagerBase.this.transform(cmsData));
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void requestData(final ResultCallback callback) {
        if (TextUtils.isEmpty(this.dataKey)) {
            return;
        }
        if (isDisabled()) {
            return;
        }

        final CmsResult memoryResult = loadCached();
        if (memoryResult != null) {
            EsLog.e(TAG, "from memory " + toString());
            // Even a result already in memory is delivered through runOnMain instead of being
            // returned directly.
            TaskExecutor.getInstance().runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(memoryResult);
                    }
                }
            });
            return;
        }

        TaskExecutor.getInstance().runOnWorker(new Runnable() {
            @Override
            public void run() {
                String bodyAll = d_2.e(CmsManagerBase.this.dataKey);
                EsLog.e("ddd", "====bodyAll=====" + bodyAll);
                String cache = bodyAll;
                if (TextUtils.isEmpty(cache)) {
                    cache = fallbackData();
                }


                // With neither a stored nor a fallback body, the callback still runs and receives
                // null.
                if (TextUtils.isEmpty(cache)) {
                    TaskExecutor.getInstance().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    });
                    return;
                }
                EsLog.e(TAG, "from file " + toString() + "|" + cache);
                final CmsResult result = CmsManagerBase.this.parseData(cache, true);
                TaskExecutor.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(CmsManagerBase.this.transform(result));
                        }
                    }
                });
            }
        });
    }

    @Override
    public CmsResult getNow() {
        if (TextUtils.isEmpty(this.dataKey)) {
            return null;
        }
        if (isDisabled()) {
            return null;
        }

        CmsResult result = loadCached();
        if (result == null) {
            String cache = d_2.e(this.dataKey);

            if (TextUtils.isEmpty(cache)) {
                cache = fallbackData();
            }

            if (TextUtils.isEmpty(cache)) {
                return null;
            }
            result = transform(parseData(cache, true));
            return result;
        } else {
            return result;
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

}
