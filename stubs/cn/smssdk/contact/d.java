// Stand-in for the SMS SDK's contact reader (cn.smssdk.contact.d): reads the phone numbers of the
// device's contacts through the contacts provider.
package cn.smssdk.contact;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class d {
    private final Context mContext;

    private d(Context context) {
        mContext = context.getApplicationContext();
    }

    public static d a(Context context) {
        return new d(context);
    }

    /** Hands the phones (String[]) to onPhones, or the error (Throwable) to onError. */
    public void a(Handler.Callback onPhones, Handler.Callback onError) {
        Message msg = new Message();
        ArrayList<String> phones = new ArrayList<String>();
        try {
            Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    phones.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        } catch (Throwable t) {
            msg.obj = t;
            onError.handleMessage(msg);
            return;
        }
        msg.obj = phones.toArray(new String[0]);
        onPhones.handleMessage(msg);
    }
}
