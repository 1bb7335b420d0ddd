package cn.smssdk.a;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.utils.SMSLog;

/**
 * Logs why the contacts could not be read and hands the callback no phones, so it reports an error.
 */
class f implements Handler.Callback {

	final a b;
	final Handler.Callback callback;
	final Message c;

	f(a manager, Handler.Callback callback, Message retMsg) {
		this.b = manager;
		this.callback = callback;
		this.c = retMsg;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The failure message must carry a Throwable in obj, or this cast throws.
		SMSLog.getInstance().w((Throwable) msg.obj);
		// A null obj is how the callback learns the read failed.
		c.obj = null;
		callback.handleMessage(c);
		return false;
	}

}
