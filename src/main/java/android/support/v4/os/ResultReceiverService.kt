/*
 * Starts without binding support: creating it only logs its process ID, and onBind returns null,
 * so clients cannot bind.
 */
package android.support.v4.os

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

class ResultReceiverService : Service() {
    override fun onCreate() {
        super.onCreate();
        Log.e("H5_LiteService", "子进程启动，进程ID：" + android.os.Process.myPid())
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null;
    }

}
