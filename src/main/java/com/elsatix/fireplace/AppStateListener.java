/*
 * Callbacks the application relays to registered screens for service, authorization, logout and
 * mutiLogin events.
 */
package com.elsatix.fireplace;

public interface AppStateListener {

    void onServiceConnected();

    void onServiceDisconnected();

    void onAuthorityVerify();

    void logout();

    void mutiLogin();
}
