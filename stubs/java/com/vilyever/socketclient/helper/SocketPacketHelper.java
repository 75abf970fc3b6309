// Stand-in for com.vilyever.socketclient.helper.SocketPacketHelper (compile-only packet framing settings; setters store values).
package com.vilyever.socketclient.helper;

/**
 * Settings are only stored, and no getter exposes them, so none of them shapes any read, unlike
 * the library, where the client frames received packets by them.
 */
public class SocketPacketHelper {

    public enum ReadStrategy {
        Manually, AutoReadToTrailer, AutoReadByLength
    }

    public interface ReceivePacketDataLengthConvertor {
        int obtainReceivePacketDataLength(SocketPacketHelper helper, byte[] packetLengthData);
    }

    private ReadStrategy readStrategy = ReadStrategy.Manually;
    private int receivePacketLengthDataLength;
    private ReceivePacketDataLengthConvertor receivePacketDataLengthConvertor;
    private byte[] receiveHeaderData;
    private byte[] receiveTrailerData;
    private long receiveTimeout;
    private boolean receiveTimeoutEnabled;

    public SocketPacketHelper setReadStrategy(ReadStrategy readStrategy) {
        this.readStrategy = readStrategy;
        return this;
    }

    public SocketPacketHelper setReceivePacketLengthDataLength(int length) {
        this.receivePacketLengthDataLength = length;
        return this;
    }

    public SocketPacketHelper setReceivePacketDataLengthConvertor(ReceivePacketDataLengthConvertor convertor) {
        this.receivePacketDataLengthConvertor = convertor;
        return this;
    }

    public SocketPacketHelper setReceiveHeaderData(byte[] receiveHeaderData) {
        this.receiveHeaderData = receiveHeaderData;
        return this;
    }

    public SocketPacketHelper setReceiveTrailerData(byte[] receiveTrailerData) {
        this.receiveTrailerData = receiveTrailerData;
        return this;
    }

    public SocketPacketHelper setReceiveTimeout(long receiveTimeout) {
        this.receiveTimeout = receiveTimeout;
        return this;
    }

    public SocketPacketHelper setReceiveTimeoutEnabled(boolean receiveTimeoutEnabled) {
        this.receiveTimeoutEnabled = receiveTimeoutEnabled;
        return this;
    }
}
