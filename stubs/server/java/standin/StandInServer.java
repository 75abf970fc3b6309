// Stand-in for the app's PHP backend: a local HTTP/HTTPS proxy that answers every ".../api/<script>.php?ac=" request from an in-memory Store.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Started by tests (or {@link #main}); points the JVM's http/https proxy settings at itself so the
 * app's absolute URLs, whatever their host, reach it. HTTPS arrives as CONNECT and is answered with
 * a certificate made once by the JDK's keytool for the https hosts the app names.
 */
public final class StandInServer {
    /** The https hosts named in the app's sources, plus the stand-in's own host. */
    static final String[] TLS_HOSTS = {"www.company.example", "www.freight-host.example", "www.app.example",
            "www.wallet-service.example", "www.credit-portal.example", "www.orders.example",
            "www.cargo-hall.example", "www.cargo.example", Store.HOST, "localhost"};
    private static final String[] PROXY_PROPS = {"http.proxyHost", "http.proxyPort", "https.proxyHost",
            "https.proxyPort", "http.nonProxyHosts"};
    private static SSLContext tls;

    private final ServerSocket server;
    private final Store store = new Store();
    private final OrderApi orders = new OrderApi(store);
    private final Map<String, Api.Action> actions = new HashMap<>();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    private StandInServer() throws IOException {
        new AccountApi(store).register(actions);
        new WalletApi(store).register(actions);
        orders.register(actions);
        new BulkApi(store).register(actions);
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "standin-accept");
        t.setDaemon(true);
        t.start();
    }

    public static StandInServer start() throws IOException {
        try {
            tlsContext();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot make the TLS key pair", e);
        }
        StandInServer s = new StandInServer();
        String port = String.valueOf(s.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        return s;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        for (String p : PROXY_PROPS) System.clearProperty(p);
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) close(s);
    }

    public List<String> log() {
        return log;
    }

    public Store store() {
        return store;
    }

    public static void main(String[] a) throws Exception {
        StandInServer s = start();
        System.out.println("stand-in proxy on 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                open.add(s);
                Thread t = new Thread(() -> serve(s), "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /** Reads requests off one connection (plain, or TLS after CONNECT) until it closes. */
    private void serve(Socket socket) {
        Socket s = socket;
        String tunnelHost = null;
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null) return;
                if (line.isEmpty()) continue;
                String[] rl = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
                if ("CONNECT".equals(rl[0])) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    tunnelHost = rl[1].replaceAll(":\\d+$", "");
                    SSLSocket ssl = (SSLSocket) tlsContext().getSocketFactory().createSocket(s, tunnelHost, s.getPort(), true);
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    open.add(ssl);
                    s = ssl;
                    in = new BufferedInputStream(ssl.getInputStream());
                    out = ssl.getOutputStream();
                    continue;
                }
                byte[] body = readBody(in, headers);
                String target = rl.length > 1 ? rl[1] : "/";
                String host = tunnelHost != null ? tunnelHost : headers.getOrDefault("host", "");
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    int p = target.indexOf('/', target.indexOf("//") + 2);
                    host = target.substring(target.indexOf("//") + 2, p < 0 ? target.length() : p);
                    target = p < 0 ? "/" : target.substring(p);
                }
                String[] missing = new String[1];
                byte[] answer = handle(rl[0], host.replaceAll(":\\d+$", ""), target, headers, body, missing);
                boolean closeAfter = "close".equalsIgnoreCase(headers.get("connection"))
                        || "close".equalsIgnoreCase(headers.get("proxy-connection")) || line.endsWith("HTTP/1.0");
                String head = "HTTP/1.1 " + (missing[0] == null ? "200 OK" : "404 Not Found") + "\r\nContent-Type: "
                        + (missing[0] == null ? contentType(target) : "text/plain") + "\r\nContent-Length: " + answer.length
                        + (closeAfter ? "\r\nConnection: close" : "") + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                if (!"HEAD".equals(rl[0])) out.write(answer);
                out.flush();
                if (closeAfter) return;
            }
        } catch (Exception e) {
            // connection dropped by the client, or a TLS handshake it gave up on
        } finally {
            close(s);
            open.remove(socket);
            open.remove(s);
        }
    }

    private static String contentType(String target) {
        String path = target.split("\\?")[0];
        if (path.endsWith(".php")) return "application/json; charset=utf-8";
        if (path.contains("/pages/")) return "text/html; charset=utf-8";
        if (path.endsWith(".png")) return "image/png";
        return path.contains("/files/") ? "image/jpeg" : "text/plain; charset=utf-8";
    }

    private byte[] handle(String method, String host, String target, Map<String, String> headers, byte[] body, String[] notFound) {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        if (path.contains("/files/")) {
            byte[] f = store.files.get(path.substring(path.lastIndexOf('/') + 1));
            log.add(method + " " + path + " -> " + (f == null ? 404 : 200));
            if (f == null) notFound[0] = "x";
            return f == null ? new byte[0] : f;
        }
        if (path.contains("/pages/")) {
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
            JSONObject page = store.ref.getJSONObject("pages").getJSONObject(name);
            log.add(method + " " + path + " -> " + (page == null ? 404 : 200));
            if (page == null) {
                notFound[0] = "x";
                return new byte[0];
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                    + "</title></head><body><h3>" + page.getString("title") + "</h3>"
                    + page.getString("text").replace("\n", "<br>") + "</body></html>";
            return html.getBytes(StandardCharsets.UTF_8);
        }
        String script = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
        Req r = new Req(host, script);
        r.parseQuery(q < 0 ? "" : target.substring(q + 1));
        String ct = headers.getOrDefault("content-type", "");
        if (ct.startsWith("multipart/form-data")) r.parseMultipart(body, ct);
        else if (body.length > 0) r.parseQuery(new String(body, StandardCharsets.UTF_8));
        String ac = r.s("ac");
        Object res;
        // The action is picked by ac alone, whatever the script name. So a request to a script
        // that does not exist still reaches an action and gets a 200 answer. A PHP server runs
        // only the named script file and answers a missing one with 404.
        Api.Action a = actions.get(ac);
        if (a == null) {
            res = Api.fail(0, "未知的操作: " + script + " ac=" + ac);
        } else {
            try {
                synchronized (store) {
                    orders.dealEnded();
                    res = a.run(r);
                }
            } catch (Api.Refused e) {
                res = e.answer;
            } catch (RuntimeException e) {
                e.printStackTrace();
                res = Api.fail(0, "服务器错误: " + e);
            }
        }
        JSONObject j = res instanceof JSONObject ? (JSONObject) res : null;
        log.add(script + " " + ac + " -> " + (j == null ? "" : j.containsKey("status") ? j.get("status") + " " + j.get("info") : "(no envelope)"));
        return JSON.toJSONString(res).getBytes(StandardCharsets.UTF_8);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; ; ) {
            c = in.read();
            if (c < 0) return b.size() == 0 ? null : b.toString("UTF-8");
            if (c == '\n') break;
            if (c != '\r') b.write(c);
        }
        return b.toString("UTF-8");
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) copy(in, b, n);
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            copy(in, b, Integer.parseInt(headers.get("content-length")));
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int k = in.read(buf, 0, Math.min(n, buf.length));
            if (k < 0) throw new IOException("body cut short");
            b.write(buf, 0, k);
            n -= k;
        }
    }

    /** A key pair for every TLS host, made once per JVM with the JDK's keytool. */
    private static synchronized SSLContext tlsContext() throws Exception {
        if (tls != null) return tls;
        File dir = Files.createTempDirectory("standin-tls").toFile();
        File ks = new File(dir, "standin.p12");
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String h : TLS_HOSTS) san.append(",dns:").append(h);
        String pass = "standin";
        List<String> cmd = new ArrayList<>();
        String[] args = {new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-alias", "standin",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + Store.HOST, "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", pass, "-keypass", pass};
        for (String x : args) cmd.add(x);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        copyAll(p.getInputStream(), msg);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + msg);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass.toCharArray());
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        ks.delete();
        dir.delete();
        return tls = c;
    }

    private static void copyAll(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
    }
}
