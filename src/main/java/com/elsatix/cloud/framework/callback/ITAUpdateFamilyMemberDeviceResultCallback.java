/*
 * Member update result: success receives a member string, failure an error code.
 */
package com.elsatix.cloud.framework.callback;

/**
 * description： 修改家庭或组织中成员回调接口.<br>
 */
public interface ITAUpdateFamilyMemberDeviceResultCallback extends ITAResultCallback {

    void onSuccess(String member);

    void onFail(int errorcode);

}
