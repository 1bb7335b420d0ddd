package cn.smssdk.a;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

/**
 * Checks the contacts against the hash of the phones the caller last saw. When they differ, the
 * phones become the buffered contact phones; the caller gets what=1 (changed) or 0, and the new
 * hash.
 */
class h {

	final Context context;
	final a b;

	h(Context context, a manager) {
		this.context = context;
		this.b = manager;
	}

	void a(final int hash, final Handler.Callback callback) {
		final Message retMsg = new Message();
		b.e.a(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				String[] phones = (String[]) msg.obj;
				// Sorting first makes the hash ignore contact order, so the same phones in another
				// order count as unchanged.
				Arrays.sort(phones);
				int now = Arrays.hashCode(phones);
				if (now != hash) {
					b.c.setBufferedContactPhones(phones);
				}
				// what is 1 only when the hash differs; obj carries the new hash for the next
				// check.
				retMsg.what = now != hash ? 1 : 0;
				retMsg.obj = now;
				callback.handleMessage(retMsg);
				return false;
			}
		}, new f(b, callback, retMsg));
	}

}
