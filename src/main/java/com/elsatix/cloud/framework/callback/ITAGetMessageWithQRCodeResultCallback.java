package com.elsatix.cloud.framework.callback;

import android.os.Bundle;

/**
 * description： 通过二维码获取信息回调接口.<br>
 */
public interface ITAGetMessageWithQRCodeResultCallback extends ITAResultCallback {

    /**
     * 成功.
     */
    void onSuccess(Bundle codeContent);

    /**
     * 失败.
     */
    void onFail(int errorcode);

}
