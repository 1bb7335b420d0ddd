/*
 * Delivers a home's members as one string, otherwise an integer error code.
 */
package com.elsatix.cloud.framework.callback;

/**
 * description： 获取家庭或组织中成员信息回调接口.<br>
 */
public interface ITAGetFamilyMemberListCallback extends ITAResultCallback {

    void onSuccess(String members);

    void onFail(int errorcode);

}
