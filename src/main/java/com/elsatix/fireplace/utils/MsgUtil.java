/*
 * Maps a result code to a short English label: codes 0 to 4 and 6 have fixed text, and any other
 * code, 5 included, gives "error: " followed by the number.
 */
package com.elsatix.fireplace.utils;

public class MsgUtil {

    /**
     *  0.Success 1. Fail
     2.用户登陆失败
     3.用户未登陆
     4. 用户注册失败
     6. 密码错误
     * @param code 返回码
     * @return 返回码对应的描述
     */
    public static String getMsg(int code) {
        switch (code) {
            case 0:
                return "success";
            case 1:
                return "fail";
            case 2:
                return "login fail";
            case 3:
                return "unlogin";
            case 4:
                return "register fail";
            case 6:
                return "password error";
            default:
                return "error: " + code;
        }
    }
}
