/*
 * Keeps one line-oriented TCP connection: socketConnection opens it, sendData writes an order id
 * plus a line break, and getData reads one reply line. getStatus is the check all three rely on,
 * and a connect error, end of stream or read error leaves socket null, so the next
 * socketConnection opens a new connection. Every call blocks on the network, so on Android it
 * needs a background thread.
 */
package net.torlevo.containerreceive.app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Line-based socket client for live bid prices: connects once, sends an order id, reads the reply
 * line. Failures leave it disconnected.
 */
public class SocketTest {

    private final String host;
    private final int port;
    private Socket socket;
    private BufferedReader in;
    private PrintWriter out;

    public SocketTest(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void socketConnection() {
        // Already connected: nothing is reopened.
        if (getStatus()) return;
        try {
            socket = new Socket(host, port);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // autoFlush true sends each println at once.
            out = new PrintWriter(socket.getOutputStream(), true);
        } catch (IOException e) {
            socket = null;
        }
    }

    public void sendData(String ordOid) {
        // When not connected, the id is dropped without any signal.
        if (getStatus()) out.println(ordOid);
    }

    public boolean getStatus() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public String getData() {
        try {
            String line = getStatus() ? in.readLine() : null;
            if (line == null) disconnect();
            // An empty string stands for no connection, a closed stream and an empty reply line
            // alike, so callers cannot tell these apart.
            return line == null ? "" : line;
        } catch (IOException e) {
            disconnect();
            return "";
        }
    }

    private void disconnect() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        // socket is cleared even if close throws, so getStatus reports false afterwards.
        socket = null;
    }
}
