package com.pelvorix.vbox.main.cms;

/**
 * CMS监听器，监听数据结果
 */

public interface CmsDataListener {

    /**
     * 数据加载结果
     *
     * @param dataId 数据ID
     * @param result 结果
     */
    void onDataArrived(String dataId, CmsResult result);

    /**
     * 数据加载失败
     *
     * @param dataId 数据ID
     */
    void onDataFailed(String dataId);
}
