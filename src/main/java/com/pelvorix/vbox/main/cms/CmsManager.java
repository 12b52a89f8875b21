package com.pelvorix.vbox.main.cms;

/**
 * CMS配置管理器
 */
public interface CmsManager {

    /**
     * 刷新配置
     */
    void refresh();

    /**
     * 请求结果
     *
     * @param callback 结果回调
     */
    void requestData(ResultCallback callback);

    /**
     * 返回结果
     *
     * @return 结果
     */
    CmsResult getNow();
}
