/*
 * Member removal result: success receives the member id, failure an error code.
 */
package com.elsatix.cloud.framework.callback;

/**
 * description： 依据Id,删除家庭或组织中成员回调接口.<br>
 */
public interface ITARemoveFamilyMemberResultCallback extends ITAResultCallback {

    void onSuccess(String memberId);

    void onFail(int errorcode);

}
