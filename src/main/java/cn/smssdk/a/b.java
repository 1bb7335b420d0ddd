/*
 * Turns a contact phone array into friends, reduces them to new friends and replies with their
 * count.
 */
package cn.smssdk.a;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.utils.SMSLog;

import java.util.ArrayList;
import java.util.HashMap;

class b implements Handler.Callback {
	
	final Handler.Callback callback;
	final a b;
	
	b(a manager, Handler.Callback callback) {
		this.b = manager;
		this.callback = callback;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Message retMsg = new Message();
		try {
			String[] phones = (String[]) msg.obj;
			ArrayList<HashMap<String, Object>> friends;

			friends = b.b.a(phones);

			ArrayList<HashMap<String, Object>> diff = b.a(friends);

			// A cache write failure is only logged, so the reply still reports success. The
			// request time is saved after the list, so if the list save fails the daily check
			// stays open. what = 1 carries the count and what = 0 the throwable.
			try {
				b.c.setBufferedNewFriends(diff);
				b.c.setRequestNewFriendsTime();
			} catch (Throwable t) {
				SMSLog.getInstance().w(t);
			}

			retMsg.what = 1;
			retMsg.obj = diff.size();
		} catch (Throwable e) {
			retMsg.what = 0;
			retMsg.obj = e;
		}

		callback.handleMessage(retMsg);
		return false;
	}

}
