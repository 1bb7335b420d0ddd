package cn.smssdk.a;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the phones read from the contacts on to the callback.
 */
class d implements Handler.Callback {

	final a b;
	final Message c;
	final Handler.Callback callback;

	d(a manager, Message retMsg, Handler.Callback callback) {
		this.b = manager;
		this.c = retMsg;
		this.callback = callback;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only the payload is copied; retMsg keeps the what the caller set.
		c.obj = msg.obj;
		callback.handleMessage(c);
		return false;
	}

}
