package com.sytarex.android.dsm.ui.mode;

/**
 * WebService 请求 返回 格式
 * flag 如果是true 则成功，如果false ，返回 errorMsg 异常消息
 */

public class WebResponse {

    //web响应
    public boolean flag;
    /**
     * flag defaults to false, so a response whose flag is never set counts as a failure.
     */
    public String errorMsg = "";
    public String token = "";
}
