// Stand-in for com.vilyever.socketclient.SocketClient (compile-only: the callers are never run).
package com.vilyever.socketclient;

import com.vilyever.socketclient.helper.SocketClientAddress;
import com.vilyever.socketclient.helper.SocketPacketHelper;

/**
 * Only holds settings and never connects, unlike the library's client.
 */
public class SocketClient {

    private final SocketClientAddress address = new SocketClientAddress();
    private final SocketPacketHelper socketPacketHelper = new SocketPacketHelper();

    public SocketClientAddress getAddress() {
        return address;
    }

    public SocketPacketHelper getSocketPacketHelper() {
        return socketPacketHelper;
    }
}
