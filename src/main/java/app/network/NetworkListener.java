package app.network;

/**
 * Notified with the connection type after each connectivity change broadcast.
 */
public interface NetworkListener {
    // type: 0 none, 1 wifi, 2 mobile
    void onNetworkChanged(int type);
}
