/*
 * Turns a contact phone array into the full friend list, with new friends flagged by "isnew" =
 * true. It then resets the cache so those friends count as known from then on.
 */
package cn.smssdk.a;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.utils.SMSLog;

import java.util.ArrayList;
import java.util.HashMap;

class c implements Handler.Callback {

	final a b;
	final Handler.Callback callback;
	c(a manager, Handler.Callback callback) {
		this.b = manager;
		this.callback = callback;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Message retMsg = new Message();
		try {
			String[] phones = (String[]) msg.obj;
			ArrayList<HashMap<String, Object>> friends = b.b.a(
					phones);
			// The diff must run before setBufferedFriends, because a(ArrayList) compares against
			// the stored list. If the list were saved first, it would match itself and no friend
			// would be new.
			ArrayList<HashMap<String, Object>> newFriends = b.a(
					friends);

			try {
				b.c.setBufferedFriends(friends);
				b.c.setBufferedNewFriends(new ArrayList<HashMap<String, Object>>());
			} catch (Throwable t) {
				SMSLog.getInstance().w(t);
			}

			// Only the first friend with a matching phone is flagged, and friends that are not new
			// get no isnew key at all.
			for (HashMap<String, Object> diff : newFriends) {
				Object phone = diff.get("phone");
				if (phone == null) {
					continue;
				}
				for (HashMap<String, Object> friend : friends) {
					if (phone.equals(friend.get("phone"))) {
						friend.put("isnew", true);
						break;
					}
				}
			}

			retMsg.what = 1;
			retMsg.obj = friends;
		} catch (Throwable t) {
			retMsg.what = 0;
			retMsg.obj = t;
		}

		callback.handleMessage(retMsg);
		return false;
	}

}
