/*
 * Stand-in for the app's event API server: the HTTP side. A small HTTP/1.1 server on loopback
 * (127.0.0.1) built on JDK sockets. It takes request lines as the app's HttpURLConnection sends
 * them, raw characters such as "{}" in a query included (com.sun.net.httpserver answers those
 * with 400), reads a Content-Length or chunked body, hands each request to one handler and
 * closes the connection after the answer.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoopbackHttp {

    /** One request as read from the socket. */
    public static class Request {
        public final String method;
        /** The request target as sent, e.g. "/v1/note/sync/?notes={}&token=ab". */
        public final String target;
        public final String path;
        public final String rawQuery;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String target, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.target = target;
            int q = target.indexOf('?');
            this.path = q < 0 ? target : target.substring(0, q);
            this.rawQuery = q < 0 ? "" : target.substring(q + 1);
            this.headers = headers;
            this.body = body;
        }

        /** Header value by case-insensitive name, or null. */
        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** Query parameters, decoded where they are encoded; the last one of a name wins. */
        public Map<String, String> query() {
            return parseForm(rawQuery);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One answer. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body == null ? new byte[0] : body;
        }

        public static Response text(int status, String contentType, String text) {
            return new Response(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private final ServerSocket socket;
    private final Handler handler;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "event-api-server");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean running = true;

    /** Binds 127.0.0.1 on the port (0 picks a free one) and starts accepting. */
    public LoopbackHttp(int port, Handler handler) throws IOException {
        this.handler = handler;
        this.socket = bind(port);
        Thread acceptor = new Thread(this::acceptLoop, "event-api-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** A port that a server just closed may take a moment to be free again: tries for 5 s. */
    private static ServerSocket bind(int port) throws IOException {
        for (int attempt = 0; ; attempt++) {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            try {
                server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
                return server;
            } catch (java.net.BindException e) {
                server.close();
                if (attempt >= 50) throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket client = socket.accept();
                workers.execute(() -> serve(client));
            } catch (SocketException e) {
                return; // closed by stop()
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            c.setSoTimeout(30000);
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                write(out, "GET", Response.text(400, "text/plain", "bad request line"));
                return;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                body = readChunked(in);
            } else {
                String length = headers.get("content-length");
                body = readFully(in, length == null ? 0 : Integer.parseInt(length));
            }
            String target = parts[1];
            if (target.startsWith("http://")) {
                // a request sent through a proxy names the whole address
                int path = target.indexOf('/', "http://".length());
                target = path < 0 ? "/" : target.substring(path);
            }
            Request request = new Request(parts[0], target, headers, body);
            Response response;
            try {
                response = handler.handle(request);
            } catch (Exception e) {
                response = Response.text(500, "application/json", "{\"message\":" + org.json.JSONObject.quote(String.valueOf(e)) + "}");
            }
            write(out, request.method, response);
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static void write(OutputStream out, String method, Response response) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(response.status).append(' ').append(reason(response.status)).append("\r\n");
        if (response.contentType != null) head.append("Content-Type: ").append(response.contentType).append("\r\n");
        head.append("Content-Length: ").append(response.body.length).append("\r\n");
        for (Map.Entry<String, String> h : response.headers.entrySet()) {
            head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(method)) out.write(response.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 204: return "No Content";
            case 304: return "Not Modified";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 409: return "Conflict";
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') break;
            if (b != '\r') line.write(b);
        }
        if (b == -1 && line.size() == 0) return null;
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(data, read, length - read);
            if (n < 0) break;
            read += n;
        }
        return data;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while (true) {
            String size = readLine(in);
            if (size == null) break;
            int semi = size.indexOf(';');
            int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
            if (n == 0) {
                readLine(in);
                break;
            }
            body.write(readFully(in, n));
            readLine(in);
        }
        return body.toByteArray();
    }

    /** "a=1&b=x+y" to a map; values that do not decode are kept as sent. */
    public static Map<String, String> parseForm(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(decode(name), decode(value));
        }
        return values;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * The parts of a multipart/form-data body as the app writes them (BaseRequest: boundary
     * "**********", each part "Content-Disposition: form-data; name=\"x\"..." then its value);
     * text parts only, file parts are kept as ISO-8859-1 text.
     */
    public static Map<String, String> parseMultipart(byte[] body, String boundary) {
        Map<String, String> values = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String marker = "--" + boundary;
        List<String> parts = new ArrayList<>();
        int from = 0;
        while (true) {
            int at = text.indexOf(marker, from);
            if (at < 0) {
                parts.add(text.substring(from));
                break;
            }
            parts.add(text.substring(from, at));
            from = at + marker.length();
        }
        for (String part : parts) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            int name = head.indexOf("name=\"");
            if (name < 0) continue;
            int end = head.indexOf('"', name + 6);
            if (end < 0) continue;
            values.put(head.substring(name + 6, end),
                    new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return values;
    }
}
