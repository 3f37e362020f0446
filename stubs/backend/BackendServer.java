/*
 * Stand-in for the conference backend (its server can't be had here): a JDK HTTP server on
 * 127.0.0.1 that serves the endpoints the app and its login and volunteer pages call, under
 * /conference/. Its data comes from seed.json beside it and is kept in memory, so saves change what
 * later reads return. Every answer is {code, msg, result}, code 0 on success; a missing or unknown
 * token gets result null.
 * Run on its own: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.args=8080
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    private final HttpServer server;
    private final JSONObject data;
    /** signature images by file name */
    public final Map<String, byte[]> signatures = new HashMap<>();

    public BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/conference/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("backend on " + backend.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app's Constant.URL_DEV takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/conference/";
    }

    public synchronized JSONObject data() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().add("Access-Control-Allow-Origin", "*");
        exchange.getResponseHeaders().add("Access-Control-Allow-Headers", "Content-Type, token");
        exchange.getResponseHeaders().add("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
        if ("OPTIONS".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath().substring("/conference/".length());
        byte[] body = readAll(exchange.getRequestBody());
        byte[] answer;
        String type = "application/json; charset=UTF-8";
        synchronized (this) {
            if (path.equals("download/conference.apk")) {
                // The download answers with a short text that holds the seed's version name, sent
                // as a package archive, and not with an installable package file.
                answer = ("conference app " + data.getJSONObject("version").getString("versionName"))
                        .getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            } else {
                answer = route(path, exchange.getRequestHeaders().getFirst("token"),
                        exchange.getRequestHeaders().getFirst("Content-Type"), body).toJSONString()
                        .getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject route(String path, String token, String contentType, byte[] body) {
        if (path.equals("sys/android/version/findLeast")) {
            JSONObject version = (JSONObject) data.getJSONObject("version").clone();
            version.put("downloadUrl", "http://127.0.0.1:" + server.getAddress().getPort()
                    + "/conference/download/conference.apk");
            return ok(version);
        }
        JSONObject form = body.length == 0 || (contentType != null && contentType.startsWith("multipart/"))
                ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        if (path.equals("android/login")) {
            JSONObject user = find(data.getJSONArray("users"), "username", form.getString("username"));
            if (user == null || !user.getString("password").equals(form.getString("password"))) {
                return fail("用户名或密码错误");
            }
            return ok(login(user));
        }
        if (path.equals("android/volunteer/register")) {
            return volunteerRegister(form);
        }
        JSONObject user = find(data.getJSONArray("users"), "token", token);
        if (user == null) {
            return answer(1, "登录已过期，请重新登录", null);
        }
        Matcher info = Pattern.compile("android/home/useractivity/info/(\\d+)").matcher(path);
        if (info.matches()) {
            JSONObject trip = find(data.getJSONArray("trips"), "id", Long.valueOf(info.group(1)));
            return trip == null ? fail("行程不存在") : ok(trip);
        }
        switch (path) {
            case "android/native/conference/list":
                JSONArray conferences = new JSONArray();
                for (Object id : user.getJSONArray("conferenceIds")) {
                    conferences.add(find(data.getJSONArray("conferences"), "conferenceId", id));
                }
                return ok(conferences);
            case "android/native/carType/list":
                JSONArray types = new JSONArray();
                for (Object name : data.getJSONArray("carTypes")) {
                    JSONObject carType = new JSONObject();
                    carType.put("name", name);
                    types.add(carType);
                }
                return ok(types);
            case "android/regid/save":
                user.put("regId", form.getString("regId"));
                return ok(null);
            case "android/native/save/carnumber":
                return saveCar(ids(form.getString("userActivityId")), "go", form.getString("carNumber"), form.getString("carType"));
            case "android/native/save/backcarnumber":
                return saveCar(ids(form.getString("userActivityId")), "back", form.getString("backCarNumber"), form.getString("backCarType"));
            case "android/native/save/carnumber/batch":
                return saveCar(form.getJSONArray("userActivityIds"), "go", form.getString("carNumber"), form.getString("carType"));
            case "android/native/save/backcarnumber/batch":
                return saveCar(form.getJSONArray("userActivityIds"), "back", form.getString("backCarNumber"), form.getString("backCarType"));
            case "android/native/save/skipSignature/batch":
                return mark(form.getJSONArray("userActivityIds"), "goConfirmed", true);
            case "android/native/save/backSkipSignature/batch":
                return mark(form.getJSONArray("userActivityIds"), "backConfirmed", true);
            case "android/native/save/signature/batch":
                return signature(contentType, body, "go");
            case "android/native/save/backsignature/batch":
                return signature(contentType, body, "back");
            case "qr/code/allocation":
                return allocate(user, form);
            default:
                return fail("未知的接口 " + path);
        }
    }

    private JSONObject login(JSONObject user) {
        JSONObject result = new JSONObject();
        result.put("token", user.getString("token"));
        result.put("userRoleIds", user.getJSONArray("roleIds"));
        return result;
    }

    private JSONObject volunteerRegister(JSONObject form) {
        Long conferenceId = form.getLong("conferenceId");
        if (find(data.getJSONArray("conferences"), "conferenceId", conferenceId) == null) {
            return fail("会议不存在");
        }
        if (form.getString("username") == null || form.getString("username").trim().isEmpty()) {
            return fail("请输入姓名");
        }
        JSONObject user = new JSONObject();
        user.put("id", data.getJSONArray("users").size() + 1);
        user.put("username", form.getString("username"));
        user.put("telephone", form.getString("telephone"));
        user.put("token", UUID.randomUUID().toString());
        user.put("roleIds", JSON.parseArray("[3]"));
        user.put("conferenceIds", JSON.parseArray("[" + conferenceId + "]"));
        user.put("volunteer", form);
        data.getJSONArray("users").add(user);
        return ok(login(user));
    }

    private JSONObject saveCar(List<Object> ids, String direction, String carNumber, String carType) {
        List<JSONObject> trips = trips(ids);
        if (trips == null) {
            return fail("行程不存在");
        }
        if (carNumber == null || carNumber.trim().length() < 7) {
            return fail("车牌号不正确");
        }
        for (JSONObject trip : trips) {
            trip.put(direction + "CarNumber", carNumber);
            trip.put(direction + "CarType", carType == null ? "" : carType);
        }
        return ok(null);
    }

    private JSONObject mark(List<Object> ids, String key, Object value) {
        List<JSONObject> trips = trips(ids);
        if (trips == null) {
            return fail("行程不存在");
        }
        for (JSONObject trip : trips) {
            trip.put(key, value);
        }
        return ok(null);
    }

    private JSONObject signature(String contentType, byte[] body, String direction) {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return fail("缺少签名图片");
        }
        multipart(body, boundary.group(1), parts, fileNames);
        byte[] file = parts.get("file");
        if (file == null || file.length == 0 || parts.get("userActivityIds") == null) {
            return fail("缺少签名图片");
        }
        JSONArray ids = JSON.parseArray(new String(parts.get("userActivityIds"), StandardCharsets.UTF_8));
        signatures.put(fileNames.get("file"), file);
        return mark(ids, direction + "SignatureUrl", "signature/" + fileNames.get("file"));
    }

    private JSONObject allocate(JSONObject user, JSONObject form) {
        String code = form.getString("id");
        JSONArray codes = data.getJSONArray("qrCodes");
        if (code == null || !codes.contains(code)) {
            return fail("二维码不存在");
        }
        JSONObject allocations = data.getJSONObject("allocations");
        if (allocations == null) {
            allocations = new JSONObject();
            data.put("allocations", allocations);
        }
        if (allocations.containsKey(code)) {
            return fail("二维码已被分配");
        }
        JSONObject allocation = new JSONObject();
        allocation.put("userId", form.getString("userId"));
        allocation.put("conferenceId", form.getString("conferenceId"));
        allocation.put("by", user.getLong("id"));
        allocations.put(code, allocation);
        return ok(null);
    }

    private List<JSONObject> trips(List<Object> ids) {
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        List<JSONObject> trips = new ArrayList<>();
        for (Object id : ids) {
            JSONObject trip = find(data.getJSONArray("trips"), "id", Long.valueOf(String.valueOf(id)));
            if (trip == null) {
                return null;
            }
            trips.add(trip);
        }
        return trips;
    }

    private static List<Object> ids(String id) {
        List<Object> ids = new ArrayList<>();
        if (id != null) {
            ids.add(id);
        }
        return ids;
    }

    private static JSONObject find(JSONArray items, String key, Object value) {
        for (int i = 0; value != null && i < items.size(); i++) {
            Object own = items.getJSONObject(i).get(key);
            if (own != null && String.valueOf(own).equals(String.valueOf(value))) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static void multipart(byte[] body, String boundary, Map<String, byte[]> parts, Map<String, String> fileNames) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Matcher name = PART_NAME.matcher(part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            if (name.group(2) != null) {
                fileNames.put(name.group(1), name.group(2));
            }
        }
    }

    private static JSONObject ok(Object result) {
        return answer(0, "成功", result);
    }

    private static JSONObject fail(String msg) {
        return answer(1, msg, null);
    }

    private static JSONObject answer(int code, String msg, Object result) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("result", result);
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
