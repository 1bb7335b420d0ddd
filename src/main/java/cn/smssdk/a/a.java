/*
 * Works out which contacts are new friends since the stored friend list, caching results through
 * SPHelper. Both friend queries first get contact phones through c(Handler.Callback), then hand
 * them to a b or c callback that looks up friends, diffs them with a(ArrayList) and writes the
 * cache. The count query is skipped once a request is recorded for the current day.
 */
package cn.smssdk.a;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.smssdk.net.j;
import cn.smssdk.utils.SMSLog;
import cn.smssdk.utils.SPHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class a {
	j b;
	SPHelper c;
	cn.smssdk.contact.d e;
	private h contactsCheck;

	private a(Context context) {
		this.b = j.a(context);
		this.c = SPHelper.getInstance(context);
		this.contactsCheck = new h(context, this);
		this.e = cn.smssdk.contact.d.a(context);
	}

	private static a a;

	/**
	 * Lazy singleton: the manager keeps the context from the first call and ignores later ones.
	 */
	public static a a(Context context) {
		if (a == null) {
			a = new a(context);
		}
		return a;
	}

	// True unless the last new-friends request was made on the current day
	private boolean a() {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH);
		int day = now.get(Calendar.DATE);
		now.setTimeInMillis(this.c.getLastRequestNewFriendsTime());
		int preYear = now.get(Calendar.YEAR);
		int preMonth = now.get(Calendar.MONTH);
		int preDay = now.get(Calendar.DATE);
		// Month is checked along with year before day, so the 5th of March after a request on the
		// 5th of February still returns true.
		if (year != preYear || month != preMonth) {
			return true;
		}
		if (day != preDay) {
			return true;
		}
		return false;
	}

	/**
	 * Cached phones go straight to callback in obj. A failed or empty read instead passes the same
	 * message and callback, wrapped in d and f, to e.a.
	 */
	private void c(Handler.Callback callback) {
		Message retMsg = new Message();
		String[] phones;
		try {
			phones = this.c.getBufferedContactPhones();
		} catch (Throwable t) {
			SMSLog.getInstance().w(t);
			phones = null;
		}
		if (phones != null && phones.length > 0) {
			retMsg.obj = phones;
			callback.handleMessage(retMsg);
			return;
		}

		this.e.a(new d(this, retMsg, callback), new f(this, callback, retMsg));
	}

	/**
	 * Keeps friends whose phone is absent from the stored list, plus the stored new friends.
	 * Entries without a phone are skipped, and duplicates collapse by phone with the last entry
	 * winning. Example: all [p1, p2, p3], stored [p1], stored new [p4] gives p2, p3, p4 in HashMap
	 * order.
	 */
	protected ArrayList<HashMap<String, Object>> a(
			ArrayList<HashMap<String, Object>> allFriends) {
		ArrayList<HashMap<String, Object>> prevFriends = null;
		try {
			prevFriends = this.c.getBufferedFriends();
		} catch (Throwable t) {
			SMSLog.getInstance().w(t);
			prevFriends = new ArrayList<HashMap<String,Object>>();
		}

		HashMap<Object, HashMap<String, Object>> diff = new HashMap<Object, HashMap<String, Object>>();
		for (HashMap<String, Object> m : allFriends) {
			Object phone = m.get("phone");
			if(phone==null){
				continue;
			}

			boolean isNew = true;
			for (HashMap<String, Object> pm : prevFriends) {
				Object prevPhone = pm.get("phone");
				if (phone.equals(prevPhone)) {
					isNew = false;
					break;
				}
			}
			if (isNew) {
				diff.put(phone, m);
			}
		}

		// union with buffered new friends 
		ArrayList<HashMap<String, Object>> bufferedNewFriends = null;
		try {
			bufferedNewFriends = this.c.getBufferedNewFriends();
		} catch (Throwable t) {
			SMSLog.getInstance().w(t);
			bufferedNewFriends = new ArrayList<HashMap<String,Object>>();
		}
		for (HashMap<String, Object> m : bufferedNewFriends) {
			Object phone = m.get("phone");
			if(phone==null){
				continue;
			}
			diff.put(phone, m);
		}

		ArrayList<HashMap<String, Object>> newFriends = new ArrayList<HashMap<String, Object>>();
		for (Map.Entry<Object, HashMap<String, Object>> en : diff.entrySet()) {
			newFriends.add(en.getValue());
		}

		return newFriends;
	}

	public void a(int hash, Handler.Callback callback) {
		this.contactsCheck.a(hash, callback);
	}

	/**
	 * On the day's first request, class b recomputes and stores the new friends. Otherwise the
	 * reply has what = 1 and the cached count in obj, or 0 if the read fails.
	 */
	public void a(Handler.Callback callback) {
		if (a()) {
			c(new b(this, callback));
		} else {
			Message msg = new Message();
			msg.what = 1;
			try {
				ArrayList<HashMap<String, Object>> friends = this.c.getBufferedNewFriends();
				msg.obj = friends.size();
			} catch (Throwable e) {
				SMSLog.getInstance().w(e);
				msg.obj = 0;
			}
			callback.handleMessage(msg);
		}
	}

	/**
	 * Exceptions from b.a propagate to the caller.
	 */
	public void a(String zoneName, String poneNum, String text,
			String appKey, String userUid) throws Throwable {
		this.b.a(zoneName, poneNum, text, appKey, userUid);
	}

	public void b(Handler.Callback callback) {
		c(new c(this, callback));
	}

}
