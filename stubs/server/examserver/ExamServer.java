// Stand-in for the exam site's server, which can't be had here: a small working HTTP server on this
// machine that registers pads and hands registered ones the home configuration.
package examserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * POST index.php?r=exam-pad registers a pad from its ExamPad[...] fields; POST
 * index.php?r=exam-data answers a registered ExamDataForm[device_sn] with the exam site's URLs.
 * Replies are JSON {"ok": n, "message": ...}. Any GET answers with a small page naming its path.
 */
public class ExamServer {
    private static final String[][] REQUIRED = {
            {"device_sn", "设备序列号"}, {"device_id", "设备编号"}, {"exam_org_id", "所属组织编号"}};
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Map<String, String>> pads = new ConcurrentHashMap<>();

    public ExamServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                String page = "<html><body><h1>" + exchange.getRequestURI().getPath() + "</h1></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page);
                return;
            }
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = parse(readBody(exchange.getRequestBody()));
            String route = query.get("r");
            if ("exam-pad".equals(route)) {
                reply(exchange, register(fields(form, "ExamPad")));
            } else if ("exam-data".equals(route)) {
                reply(exchange, examData(fields(form, "ExamDataForm").get("device_sn")));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "no route " + route);
            }
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> register(Map<String, String> pad) {
        for (String[] field : REQUIRED) {
            String value = pad.get(field[0]);
            if (value == null || value.trim().isEmpty()) {
                return result(0, field[1] + " 不能为空");
            }
        }
        pads.put(pad.get("device_sn"), pad);
        return result(1, "注册成功");
    }

    private Map<String, Object> examData(String deviceSn) {
        if (deviceSn == null || !pads.containsKey(deviceSn)) {
            return result(0, "设备未注册");
        }
        Map<String, Object> urls = new LinkedHashMap<>();
        urls.put("notice_url", url() + "exam/notice");
        urls.put("exam_url", url() + "exam/center");
        urls.put("exam_url_bak", url() + "exam/center-bak");
        urls.put("course_url", url() + "exam/courses");
        urls.put("expiredTime", System.currentTimeMillis() + DAY_MS);
        return result(1, urls);
    }

    private static Map<String, Object> result(int ok, Object message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("ok", ok);
        result.put("message", message);
        return result;
    }

    /** The fields of one form model, "Model[name]=value", by name. */
    private static Map<String, String> fields(Map<String, String> form, String model) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(model + "[") && key.endsWith("]")) {
                fields.put(key.substring(model.length() + 1, key.length() - 1), entry.getValue());
            }
        }
        return fields;
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void reply(HttpExchange exchange, Map<String, Object> result) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(result));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
