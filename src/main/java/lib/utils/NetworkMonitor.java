/*
 * Receives broadcasts and only logs each intent's action under the dev tag.
 */
package lib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetworkMonitor extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("dev", "networkmonitor onreceive=" + intent.getAction());
    }
}
