package com.elsatix.cloud.framework.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elsatix.cloud.framework.util.ITALogger;

/**
 * The guard that ITACloudLocalService's daemon starts when it finds no "&lt;package&gt;:protect"
 * process: each start brings ITACloudLocalService back up, which reconnects to the cloud from
 * onCreate.
 */
public class ITACloudLocalProtectService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ITALogger.i("ITACloudLocalProtectService", "protect " + (intent == null ? null : intent.getStringExtra("packagename")));
        startService(new Intent(this, ITACloudLocalService.class));
        // START_STICKY has the system recreate the service after it is killed and call this with a
        // null intent, hence the check above.
        return START_STICKY;
    }
}
