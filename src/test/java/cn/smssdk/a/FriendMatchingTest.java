/*
 * Runs under Robolectric with a test ContentProvider registered at the contacts authority; it
 * answers from a phone list the test fills. Replies come back through a Handler.Callback that
 * keeps the last Message it was handed. The test checks the count reply, then the list's "isnew"
 * flags before and after a third phone is added.
 */
package cn.smssdk.a;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendMatchingTest {

    /** The contacts provider, holding the phones the test puts in. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so the test can fill it without reaching the provider instance Robolectric
         * creates.
         */
        static final List<String> phones = new ArrayList<String>();

        @Override public boolean onCreate() { return true; }

        /**
         * Every query returns all stored phones in a single NUMBER column, whatever the uri,
         * projection, selection or order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String phone : phones) cursor.addRow(new Object[] {phone});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static class Answer implements Handler.Callback {
        /**
         * Holds only the last message. The assertions read it right after the call returns, so
         * they expect the reply to be delivered synchronously.
         */
        Message msg;

        @Override public boolean handleMessage(Message msg) {
            this.msg = msg;
            // Returning true marks the message as handled.
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Boolean> friendList(a friends) {
        Answer answer = new Answer();
        friends.b(answer);
        assertEquals(1, answer.msg.what);
        List<Boolean> isNew = new ArrayList<Boolean>();
        for (HashMap<String, Object> friend : (ArrayList<HashMap<String, Object>>) answer.msg.obj) {
            isNew.add(Boolean.TRUE.equals(friend.get("isnew")));
        }
        return isNew;
    }

    @Test
    public void newFriendsAreCountedAndMarkedUntilTheListIsSeen() {
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        Contacts.phones.add("13800000001");
        Contacts.phones.add("13800000002");
        // Created only after the first two phones are in place.
        a friends = a.a(RuntimeEnvironment.getApplication());

        Answer count = new Answer();
        friends.a(count);
        assertEquals(1, count.msg.what);
        // obj is 2: both phones were counted.
        assertEquals(2, count.msg.obj);

        assertEquals(Arrays.asList(true, true), friendList(friends));

        Contacts.phones.add("13800000003");
        // Once the list has been fetched, the first two are expected to read as not new and only
        // the added third as new.
        assertEquals(Arrays.asList(false, false, true), friendList(friends));
    }
}
