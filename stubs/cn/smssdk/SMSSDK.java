// Stand-in for the SMS verification SDK (cn.smssdk.SMSSDK): no SMS is sent; a verification-code
// request is answered at once to the registered handlers, as success unless the phone is empty.
package cn.smssdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;

    private static final List<EventHandler> sHandlers = new CopyOnWriteArrayList<EventHandler>();

    /**
     * Empty here; SMSSDK itself initialises with this app key and secret.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        sHandlers.add(handler);
    }

    public static void unregisterAllEventHandler() {
        sHandlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        boolean sent = !TextUtils.isEmpty(phone);
        Object data = sent ? null : new IllegalArgumentException("empty phone number");
        for (EventHandler handler : sHandlers) {
            handler.afterEvent(EVENT_GET_VERIFICATION_CODE, sent ? RESULT_COMPLETE : RESULT_ERROR, data);
        }
    }
}
