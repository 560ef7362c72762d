// A stand-in for the app's sales and account server, which can't be had here.
// Run from the project root: java stubs/server/stubserver/SaleServer.java PORT [DATA_FILE]
// Sales come from the data file (default stubs/server/sales.txt), images from media/ beside it;
// accounts and reads live in memory. Listens on 127.0.0.1 only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.Period;
import java.time.Year;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SaleServer implements HttpHandler {
    static final String OK = "\"success\":true", FAIL = "{\"success\":false}";
    final List<String[]> sales = new ArrayList<>(); // id, img1, img2, title, start, end
    final Map<String, String[]> accounts = new HashMap<>(); // phone -> id, phone, password, name, gender, birthday
    final Set<String> reads = new HashSet<>(); // "id imei"
    final Path media;
    String last;
    int nextId = 1;

    public static void main(String[] args) throws IOException {
        HttpServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/sales.txt");
        System.out.println("SaleServer on http://127.0.0.1:" + s.getAddress().getPort() + "/");
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port); stop it with server.stop(0). */
    public static HttpServer start(int port, String dataFile) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", new SaleServer(Path.of(dataFile)));
        s.start();
        return s;
    }

    SaleServer(Path data) throws IOException {
        media = data.toAbsolutePath().getParent().resolve("media");
        int y = Year.now().getValue();
        for (String line : Files.readAllLines(data)) {
            String[] f = line.split("\\|");
            if (line.startsWith("#") || f.length < 6) continue;
            f[4] = date(y, f[4]);
            f[5] = date(y, f[5]);
            sales.add(f);
        }
    }

    static String date(int year, String rel) { // "+1-01-03" -> 3 January of next year
        String[] p = rel.trim().substring(1).split("-");
        return LocalDate.of(year + Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).toString();
    }

    public void handle(HttpExchange ex) throws IOException {
        URI u = ex.getRequestURI();
        String path = u.getPath(), m = ex.getRequestMethod(), type = "application/json; charset=utf-8";
        byte[] body = null;
        int code = 404;
        try {
            if (m.equals("GET") && path.startsWith("/media/")) {
                Path f = media.resolve(path.substring(7));
                if (Files.isRegularFile(f)) {
                    body = Files.readAllBytes(f);
                    type = "image/png";
                }
            } else {
                String raw = m.equals("POST") ? new String(ex.getRequestBody().readAllBytes(), UTF_8) : u.getRawQuery();
                String out = answer(ex, m + " " + path, params(raw));
                if (out != null) body = out.getBytes(UTF_8);
            }
            if (body != null) code = 200;
        } catch (RuntimeException e) { // a refused or malformed request: 400 with success false
            body = FAIL.getBytes(UTF_8);
            code = 400;
        }
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    String answer(HttpExchange ex, String route, Map<String, String> q) {
        StringJoiner list = new StringJoiner(",", "[", "]");
        String[] a = accounts.get(q.get("phone"));
        switch (route) {
            case "GET /foryear/": {
                String y = q.containsKey("year") ? "" + Integer.parseInt(q.get("year")) : "" + Year.now().getValue();
                for (String[] s : sales)
                    if (s[4].compareTo(y + "-12-31") <= 0 && s[5].compareTo(y + "-01-01") >= 0)
                        list.add("[\"" + s[4] + "\",\"" + s[5] + "\"]");
                return list.toString();
            }
            case "GET /forday/": {
                String d = LocalDate.of(num(q, "year"), num(q, "month"), num(q, "day")).toString();
                for (String[] s : sales)
                    if (d.compareTo(s[4]) >= 0 && d.compareTo(s[5]) <= 0)
                        list.add(json("", "id", s[0], "img1", s[1], "img2", s[2], "title", s[3]));
                return list.toString();
            }
            case "GET /readdiscount/": {
                reads.add(q.get("id") + " " + q.get("imei"));
                long n = reads.stream().filter(r -> r.startsWith(q.get("id") + " ")).count();
                return json(OK, "count", "" + n);
            }
            case "POST /login/":
                if (a == null || !a[2].equals(q.get("password"))) return FAIL;
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
                return profile(a);
            case "POST /reg/": // a taken phone is refused with 400, which the register screen toasts
                if (a != null || q.get("phone") == null) throw new IllegalArgumentException("phone taken");
                last = q.get("phone");
                accounts.put(last, new String[] {"" + nextId++, last, q.get("password"), "", "", ""});
                return json(OK, "id", accounts.get(last)[0]);
            case "POST /modifypw/":
                if (a == null) return FAIL;
                a[2] = q.get("password");
                return json(OK);
            case "POST /updateuserdata/":
                if (last == null) return FAIL;
                a = accounts.get(last);
                a[3] = q.getOrDefault("name", "");
                a[4] = q.getOrDefault("gender", "");
                a[5] = LocalDate.of(num(q, "year"), num(q, "month"), num(q, "day")).toString();
                return profile(a);
            default:
                return null;
        }
    }

    static String profile(String[] a) {
        String age = a[5].isEmpty() ? "" : "" + Period.between(LocalDate.parse(a[5]), LocalDate.now()).getYears();
        return json(OK, "id", a[0], "name", a[3], "phone", a[1], "gender", a[4], "age", age, "birthday", a[5]);
    }

    /** {head,"k1":"v1",...} with the values escaped minimally. */
    static String json(String head, String... kv) {
        StringBuilder b = new StringBuilder("{").append(head);
        for (int i = 0; i < kv.length; i += 2)
            b.append(b.length() > 1 ? "," : "").append('"').append(kv[i]).append("\":\"")
                    .append(kv[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        return b.append('}').toString();
    }

    static int num(Map<String, String> q, String k) {
        return Integer.parseInt(q.get(k).trim());
    }

    static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null)
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        return m;
    }
}
