// Stands in for the campus OA server (hosts oa-mobile.example, m.campus-oa.example,
// oa.campus.example, oa-portal.example) and the weather service (www.weather.com.cn), which the
// app cannot reach in tests. The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort),
// so requests carry absolute URIs; every answer is routed by path alone and computed from a plain
// data file (stubs/oa-data.txt). See /work/shared/oa-server.md for what each call answers.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class OaStubServer {
    private static final Charset GBK = Charset.forName("GBK");
    private static final int PAGE_SIZE = 10;
    private static final String ADDR_BASE = "http://m.campus-oa.example/GetAddrDetail.php?dep=";

    record Notice(String id, int cat, String title, String author, String time, String top,
                  String content, List<String> attachments) {}
    record Meeting(String id, String pTime, String oTime, String host, String leader, String address,
                   String content, String range, String hostDepart, String sendTo) {}
    record Dept(String key, String name) {}

    // --- data (accounts' passwords and comments change while running) ---
    private final Map<String, String> roles = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<Meeting> meetings = new ArrayList<>();
    private final Map<Integer, List<Dept>> depts = new HashMap<>();
    private final Map<String, List<Dept>> subDepts = new HashMap<>();
    private final Map<String, List<String[]>> contacts = new HashMap<>(); // name, post, office, address, phone
    private final List<String[]> comments = new ArrayList<>();            // id, user, status, time, content
    private final List<String[]> releases = new ArrayList<>();            // time, version, notes
    private String[] about = {"", ""};                                     // time, html
    private LocalDate termStart = LocalDate.now();
    private final Map<String, Map<String, String>> weather = new HashMap<>();

    private HttpServer server;
    private ExecutorService executor;

    public static OaStubServer start(int port, Path dataFile) throws IOException {
        OaStubServer stub = new OaStubServer();
        stub.load(dataFile);
        stub.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "oa-stub-worker");
            t.setDaemon(true);
            return t;
        });
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.setExecutor(stub.executor);
        // HttpServer's dispatcher thread inherits daemon status from the thread that starts it.
        Thread starter = new Thread(stub.server::start, "oa-stub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Changes one field (city, temp1, temp2, weather, img1, img2, ptime) of a city's weather. */
    public synchronized void setWeather(String cityCode, String field, String value) {
        weather.computeIfAbsent(cityCode, c -> new LinkedHashMap<>(Map.of("cityid", c))).put(field, value);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/oa-data.txt");
        OaStubServer stub = start(port, data);
        System.out.println(stub.port());
        new CountDownLatch(1).await(); // keep running until killed
    }

    // --- loading ---
    private void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "account" -> { roles.put(f[1], f[2]); passwords.put(f[1], f[3]); }
                case "notice" -> notices.add(new Notice(f[1], Integer.parseInt(f[2]), f[3], f[4], f[5], f[6], f[7],
                        Arrays.stream(f).skip(8).filter(s -> !s.isEmpty()).limit(6).collect(Collectors.toList())));
                case "meeting" -> meetings.add(new Meeting(f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10]));
                case "dept" -> depts.computeIfAbsent(Integer.parseInt(f[1]), k -> new ArrayList<>()).add(new Dept(f[2], f[3]));
                case "sub" -> subDepts.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new Dept(f[2], f[3]));
                case "contact" -> contacts.computeIfAbsent(f[1], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 2, 7));
                case "comment" -> comments.add(Arrays.copyOfRange(f, 1, 6));
                case "release" -> releases.add(Arrays.copyOfRange(f, 1, 4));
                case "about" -> about = Arrays.copyOfRange(f, 1, 3);
                case "term" -> termStart = LocalDate.parse(f[1]);
                case "weather" -> {
                    Map<String, String> w = new LinkedHashMap<>();
                    String[] keys = {"city", "cityid", "temp1", "temp2", "weather", "img1", "img2", "ptime"};
                    w.put("city", f[2]);
                    w.put("cityid", f[1]);
                    for (int i = 2; i < keys.length; i++) w.put(keys[i], f[i + 1]);
                    weather.put(f[1], w);
                }
                default -> throw new IOException("unknown record: " + line);
            }
        }
        notices.sort(Comparator.comparing(Notice::time).thenComparing(Notice::id).reversed());
        meetings.sort(Comparator.comparing(Meeting::pTime).thenComparing(Meeting::id).reversed());
    }

    // --- HTTP ---
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                q.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
            }
            if (path.startsWith("/data/cityinfo/") && path.endsWith(".html")) {
                String json = weatherJson(path.substring("/data/cityinfo/".length(), path.length() - 5));
                if (json == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            String xml = null, plain = null;
            switch (name) {
                case "GetNoticeList.php" -> xml = noticeList(intParam(q, "id", 0), intParam(q, "p", 1));
                case "GetConMore.php" -> xml = noticeMore(q.getOrDefault("id", ""));
                case "Search.php" -> xml = search(q.getOrDefault("key", ""), intParam(q, "p", 1));
                case "GetMeetingList.php" -> xml = meetingList(intParam(q, "p", 1));
                case "GetMeetingMore.php" -> xml = meetingMore(q.getOrDefault("id", ""));
                case "cs.php" -> xml = addressCategory(intParam(q, "s", 1));
                case "GetAddrDetail.php" -> xml = addressDetail(q.getOrDefault("dep", ""));
                case "getVerifyTechAuth.php" -> plain = login(q, "teacher") ? "0x31" : "0x32";
                case "getVerifyLogin.php" -> plain = login(q, "student") ? "0x14" : "0x15";
                case "SetNewPwd.php" -> plain = setNewPwd(q);
                case "GetTopCommet.php" -> xml = topComments();
                case "SetNewCommet.php" -> plain = newComment(q.getOrDefault("userid", ""), q.getOrDefault("content", ""));
                case "getVersion.php" -> {
                    String v = version(q.getOrDefault("id", ""));
                    if (v != null) {
                        send(ex, 200, "text/xml; charset=UTF-8",
                                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + v).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                case "gettimezhou.php" -> plain = String.valueOf(
                        Math.floorDiv(ChronoUnit.DAYS.between(termStart, LocalDate.now()), 7) + 1);
                default -> { }
            }
            if (xml != null) {
                send(ex, 200, "text/xml; charset=GBK", ("<?xml version=\"1.0\" encoding=\"GBK\"?>" + xml).getBytes(GBK));
            } else if (plain != null) {
                send(ex, 200, "text/plain; charset=GBK", plain.getBytes(GBK));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Parses a query or form body; percent-escapes are GBK bytes, as the app sends them. */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, GBK), URLDecoder.decode(v, GBK));
        }
        return m;
    }

    private static int intParam(Map<String, String> q, String key, int dflt) {
        try {
            return Integer.parseInt(q.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // --- XML helpers ---
    private static String esc(String s) {
        return s.replace("&", "%26").replace("<", "%3C").replace(">", "%3E");
    }

    /** Appends &lt;name&gt;value&lt;/name&gt;, leaving the element out when the value is empty. */
    private static StringBuilder el(StringBuilder sb, String name, String value) {
        if (value != null && !value.isEmpty()) sb.append('<').append(name).append('>').append(esc(value))
                .append("</").append(name).append('>');
        return sb;
    }

    private static <T> List<T> page(List<T> all, int p) {
        int from = (Math.max(p, 1) - 1) * PAGE_SIZE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static void noticeFields(StringBuilder sb, Notice n) {
        el(el(el(el(el(sb, "CID", n.id()), "CTitle", n.title()), "CAuthor", n.author()), "CTime", n.time()), "CTop", n.top());
    }

    private static String msgList(List<Notice> items) {
        StringBuilder sb = new StringBuilder("<MsgList>");
        for (Notice n : items) {
            sb.append("<MsgItem>");
            noticeFields(sb, n);
            sb.append("</MsgItem>");
        }
        return sb.append("</MsgList>").toString();
    }

    // --- answers ---
    private String noticeList(int cat, int p) {
        return msgList(page(notices.stream().filter(n -> n.cat() == cat).toList(), p));
    }

    private String noticeMore(String id) {
        StringBuilder sb = new StringBuilder("<MsgList>");
        for (Notice n : notices) {
            if (!n.id().equals(id)) continue;
            sb.append("<MsgItem>");
            noticeFields(sb, n);
            el(sb, "CContent", n.content());
            if (!n.attachments().isEmpty()) {
                el(sb, "CAttach", String.valueOf(n.attachments().size()));
                el(sb, "CAttachName", String.join("|", n.attachments()));
            }
            sb.append("</MsgItem>");
        }
        return sb.append("</MsgList>").toString();
    }

    private String search(String key, int p) {
        return msgList(page(notices.stream().filter(n -> !key.isEmpty() && n.title().contains(key)).toList(), p));
    }

    private String meetingList(int p) {
        StringBuilder sb = new StringBuilder("<MsgList>");
        for (Meeting m : page(meetings, p)) {
            sb.append("<MsgItem>");
            el(el(el(el(el(sb, "MID", m.id()), "MPTime", m.pTime()), "MOTime", m.oTime()), "MHost", m.host()), "MCon", m.content());
            sb.append("</MsgItem>");
        }
        return sb.append("</MsgList>").toString();
    }

    private String meetingMore(String id) {
        StringBuilder sb = new StringBuilder("<MsgList>");
        for (Meeting m : meetings) {
            if (!m.id().equals(id)) continue;
            sb.append("<MsgItem>");
            el(el(el(el(el(sb, "MID", m.id()), "MPTime", m.pTime()), "MOTime", m.oTime()), "MHost", m.host()), "MLingDao", m.leader());
            el(el(el(el(el(sb, "MAddress", m.address()), "MCon", m.content()), "MRange", m.range()), "MHostDepart", m.hostDepart()), "MSendTo", m.sendTo());
            sb.append("</MsgItem>");
        }
        return sb.append("</MsgList>").toString();
    }

    private String addressCategory(int s) {
        StringBuilder sb = new StringBuilder("<root>");
        for (Dept d : depts.getOrDefault(s, List.of())) {
            sb.append("<BigItem>");
            el(el(sb, "BIdep", d.name()), "BIURL", ADDR_BASE + d.key());
            List<Dept> subs = subDepts.getOrDefault(d.key(), List.of());
            if (!subs.isEmpty()) {
                sb.append("<SmallItem>");
                for (Dept sd : subs) el(el(sb.append("<SItem>"), "SIdep", sd.name()), "SIURL", ADDR_BASE + sd.key()).append("</SItem>");
                sb.append("</SmallItem>");
            }
            sb.append("</BigItem>");
        }
        return sb.append("</root>").toString();
    }

    private String addressDetail(String key) {
        StringBuilder sb = new StringBuilder("<root>");
        for (String[] c : contacts.getOrDefault(key, List.of())) {
            sb.append("<Message>");
            el(el(el(el(el(sb, "Name", c[0]), "zhiwu", c[1]), "oname", c[2]), "address", c[3]), "telephone", c[4]);
            sb.append("</Message>");
        }
        return sb.append("</root>").toString();
    }

    private synchronized boolean login(Map<String, String> q, String role) {
        String id = q.getOrDefault("cid", "");
        return role.equals(roles.get(id)) && q.getOrDefault("cpwd", "").equals(passwords.get(id));
    }

    private synchronized String setNewPwd(Map<String, String> q) {
        String id = q.getOrDefault("cid", "");
        String npwd = q.getOrDefault("npwd", "");
        if (!passwords.containsKey(id) || !passwords.get(id).equals(q.getOrDefault("cpwd", "")) || npwd.isEmpty()) {
            return "0x15";
        }
        passwords.put(id, npwd);
        return "0x17";
    }

    private synchronized String topComments() {
        StringBuilder sb = new StringBuilder("<root>");
        comments.stream().sorted(Comparator.comparing((String[] c) -> c[3]).thenComparing(c -> Integer.parseInt(c[0])).reversed())
                .limit(10).forEach(c -> {
                    sb.append("<CommetItem>");
                    el(el(el(el(el(sb, "CID", c[0]), "Userid", c[1]), "Substat", c[2]), "Subtime", c[3]), "Subcon", c[4]);
                    sb.append("</CommetItem>");
                });
        return sb.append("</root>").toString();
    }

    private synchronized String newComment(String user, String content) {
        if (content.trim().isEmpty()) return "0x22";
        int id = comments.stream().mapToInt(c -> Integer.parseInt(c[0])).max().orElse(0) + 1;
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        comments.add(new String[] {String.valueOf(id), user, "待回复", now, content.trim()});
        return "0x21";
    }

    private String version(String id) {
        StringBuilder sb = new StringBuilder();
        if (id.equals("1")) {
            el(el(sb.append("<Statement>"), "STime", about[0]), "SCon", about[1]).append("</Statement>");
        } else if (id.equals("2")) {
            // with no release there is nothing to report: the answer holds no NewVersion
            releases.stream().max(Comparator.comparing((String[] x) -> x[0])).ifPresent(r ->
                    el(el(el(sb.append("<NewVersion>"), "NTime", r[0]), "NVNum", r[1]), "NCon", r[2]).append("</NewVersion>"));
        } else {
            return null;
        }
        return sb.toString();
    }

    private synchronized String weatherJson(String code) {
        Map<String, String> w = weather.get(code);
        if (w == null) return null;
        return "{\"weatherinfo\":{" + w.entrySet().stream()
                .map(e -> jsonStr(e.getKey()) + ":" + jsonStr(e.getValue()))
                .collect(Collectors.joining(",")) + "}}";
    }

    private static String jsonStr(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
