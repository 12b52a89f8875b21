package com.pelvorix.vbox.main.cms;

/**
 * 可回调的返回
 */
public interface ResultCallback {

    /**
     * 返回结果
     *
     * @param r 结果
     */
    void onResult(CmsResult r);
}
