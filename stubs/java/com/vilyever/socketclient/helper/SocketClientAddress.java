// Stand-in for com.vilyever.socketclient.helper.SocketClientAddress (compile-only; setters store values).
package com.vilyever.socketclient.helper;

/**
 * Values are only stored, with no getters to read them, unlike the library's class.
 */
public class SocketClientAddress {

    private String remoteIP;
    private String remotePort;
    private int connectionTimeout;

    public SocketClientAddress setRemoteIP(String remoteIP) {
        this.remoteIP = remoteIP;
        return this;
    }

    public SocketClientAddress setRemotePort(String remotePort) {
        this.remotePort = remotePort;
        return this;
    }

    public SocketClientAddress setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
        return this;
    }
}
