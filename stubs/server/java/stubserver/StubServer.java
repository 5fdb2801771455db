// Stand-in for the company backend server the app calls (under /driver/) and for the AMap cloud-table
// web API (under /amap/), on the JDK's HTTP server, bound to loopback. Uploaded files are served under /files/.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {
    private static final String JSON = "application/json; charset=UTF-8";
    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final File files;
    private final String base;
    private final AtomicInteger fileSeq = new AtomicInteger();

    /** Starts the server on 127.0.0.1 at the port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Backend.log("backend " + s.getBaseUrl() + " , AMap cloud " + s.getAmapUrl());
        Thread.currentThread().join();
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        files = Files.createTempDirectory("stub-server-files").toFile();
        files.deleteOnExit();
        backend = new Backend(base, new String(readAll(seed()), "UTF-8"));
        pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    private static InputStream seed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        return in != null ? in : new FileInputStream("stubs/server/seed.json");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** the backend base URL, for the property logistics.server.url */
    public String getBaseUrl() {
        return base + "driver/";
    }

    /** the AMap cloud base URL, for the property logistics.amap.url */
    public String getAmapUrl() {
        return base + "amap/";
    }

    /** the SMS code last written to the log for the phone (null when none is pending) */
    public String lastSmsCode(String phone) {
        return backend.lastSmsCode(phone);
    }

    /** HQ's verdict on a driver's verification, type "2" personal / "3" truck, status "1" passed / "2" failed */
    public void verify(String driverId, String type, String status, String remark) {
        backend.verify(driverId, type, status, remark);
    }

    /** HQ blacklists a driver: later logins are refused and the driver's app is told (push type 8) */
    public void blacklist(String driverId, String remark) {
        backend.blacklist(driverId, remark);
    }

    /** the push messages sent so far: {cid, payload JSON} */
    public List<String[]> getPushes() {
        return backend.pushes();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (files.isDirectory()) {
            for (File f : files.listFiles()) {
                f.delete();
            }
        }
        files.delete();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                file(ex, path.substring(7));
                return;
            }
            Map<String, String> p = params(ex);
            Object r = null;
            if (path.startsWith("/amap/")) {
                r = backend.amap(path.substring(6), p);
            } else if (path.startsWith("/driver/protocol/") || path.startsWith("/driver/insuranceDetail/")) {
                String html = backend.html(path.substring(8));
                if (html != null) {
                    send(ex, 200, "text/html; charset=UTF-8", html.getBytes("UTF-8"));
                    return;
                }
            } else if (path.startsWith("/driver/")) {
                r = backend.call(path.substring(8), p);
            }
            Backend.log(ex.getRequestMethod() + " " + path + (r == null ? " -> 404" : ""));
            send(ex, r == null ? 404 : 200, JSON, (r == null ? "{\"flag\":0,\"errorCode\":\"10300\"}"
                    : backend.gson.toJson(r)).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, JSON, "{\"flag\":0,\"errorCode\":\"10300\"}".getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** query and body parameters; multipart file parts are stored and given as their http URL */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && b.find()) {
            multipart(body, ("--" + b.group(1)).getBytes("ISO-8859-1"), p);
        } else {
            form(new String(body, "UTF-8"), p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] b, byte[] delim, Map<String, String> p) throws IOException {
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(b, delim, start);
            int head = indexOf(b, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(b, start, head - start, "UTF-8");
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher cs = Pattern.compile("charset=([\\w-]+)").matcher(headers);
            int from = head + 4, to = Math.max(from, next - 2);
            if (name.find()) {
                String n = name.group(1);
                if (!fn.find()) {
                    p.put(n, new String(b, from, to - from, cs.find() ? cs.group(1) : "UTF-8"));
                } else if (!n.equals("defaultFile") && !n.equals("defeaultFile") && !n.equals("defaultLogo")) {
                    Matcher ext = Pattern.compile("(\\.[A-Za-z0-9]{1,5})$").matcher(fn.group(1));
                    String stored = "u" + fileSeq.incrementAndGet() + (ext.find() ? ext.group(1) : "");
                    new File(files, stored).deleteOnExit();
                    FileOutputStream out = new FileOutputStream(new File(files, stored));
                    out.write(b, from, to - from);
                    out.close();
                    p.put(n, base + "files/" + stored);
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] sub, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - sub.length; i++) {
            for (int j = 0; j < sub.length; j++) if (b[i + j] != sub[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** an uploaded file, or a plain placeholder picture named c<rrggbb>.png */
    private void file(HttpExchange ex, String name) throws IOException {
        File f = new File(files, name);
        Matcher c = Pattern.compile("c([0-9a-fA-F]{6})\\.png").matcher(name);
        if (name.matches("[A-Za-z0-9._-]+") && f.isFile()) {
            String type = name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png"
                    : name.matches(".*\\.(jpg|jpeg)$") ? "image/jpeg" : "application/octet-stream";
            send(ex, 200, type, readAll(new FileInputStream(f)));
        } else if (c.matches()) {
            BufferedImage img = new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new Color(Integer.parseInt(c.group(1), 16)));
            g.fillRect(0, 0, 160, 80);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes("UTF-8"));
        }
        ex.close();
    }
}
