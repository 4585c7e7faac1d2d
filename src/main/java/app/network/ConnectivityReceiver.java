/*
 * Turns Android connectivity broadcasts into a network code (0 for none, 1 for Wi-Fi, 2 for
 * mobile) and passes it to every registered listener.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class ConnectivityReceiver extends BroadcastReceiver {
    public ArrayList<NetworkListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        int netType;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network gives null and code 0; any other transport, such as Ethernet, also
        // maps to 0.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // 0: none, 1: wifi, 2: mobile
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = 2;
            } else {
                netType = 0;
            }
        } else {
            netType = 0;
        }

        int type = 0;

        // Any value other than 1 or 2 leaves type at 0.
        switch (netType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
        }

        // Listeners are notified only for the connectivity-change action; other intents reaching
        // this receiver are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            for (NetworkListener listener : listeners) {
                listener.onNetworkChanged(type);
            }
        }
    }
}
