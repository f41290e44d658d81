package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vallarex.distribution.service.api.ApiService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server, which cannot be had here: an HTTP server on 127.0.0.1 that answers
 * the methods the app calls from in-memory data seeded from stub/backend/*.json. Form posts go to
 * /qd_api/&lt;uri key&gt; and pick their handler by the "method" field; the multipart image upload
 * goes to /qd_image/app/upload.json; stored files are served from /files/.
 */
public class StubBackend {
    public static final String UPLOAD_METHOD = "img.qd.app.upload.image";

    private final HttpServer server;
    private final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();

    private StubBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qd_api/", this::api);
        server.createContext("/qd_image/", this::upload);
        server.createContext("/files/", this::file);
        store.fileBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
    }

    /** Starts a server with fresh seed data. */
    public static StubBackend start() {
        try {
            StubBackend backend = new StubBackend();
            AppMethods.register(backend);
            OrderMethods.register(backend);
            WalletMethods.register(backend);
            AdminMethods.register(backend);
            MerchantMethods.register(backend);
            GoodsMethods.register(backend);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app's ApiService at this server. */
    public StubBackend pointApp() {
        ApiService.BASE_URI = baseUri();
        ApiService.IMAGE_BASE_URI = imageBaseUri();
        return this;
    }

    public void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    public Store store() {
        return store;
    }

    public String baseUri() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/qd_api/";
    }

    public String imageBaseUri() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/qd_image/";
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String uri = exchange.getRequestURI().getPath().substring("/qd_api/".length());
        answer(exchange, dispatch(form.get("method"), new Call(uri, form, new HashMap<>(), store)));
    }

    private void upload(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()), form, files);
        Call call = new Call(exchange.getRequestURI().getPath(), form, files, store);
        Reply reply;
        if (files.isEmpty()) {
            reply = Reply.fail("no file");
        } else {
            List<String> urls = new ArrayList<>();
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                urls.add(store.putFile(file.getKey(), file.getValue()));
            }
            reply = Reply.ok(urls);
        }
        answer(exchange, reply);
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] data = store.files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
        exchange.close();
    }

    private Reply dispatch(String method, Call call) {
        Handler handler = method == null ? null : handlers.get(method);
        if (handler == null) {
            return Reply.fail("unknown method " + method);
        }
        synchronized (store) {
            return handler.handle(call);
        }
    }

    private static void answer(HttpExchange exchange, Reply reply) throws IOException {
        byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Splits a multipart/form-data body into its text fields and its files (keyed by file name). */
    private static void parseMultipart(String contentType, byte[] body, Map<String, String> form, Map<String, byte[]> files) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = headerValue(head, "name");
            String fileName = headerValue(head, "filename");
            if (fileName != null) {
                files.put(System.nanoTime() + "_" + fileName, content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
