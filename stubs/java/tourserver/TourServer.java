// Stand-in for the tour server at 203.0.113.10:9400 (/cqtravelinterface/task/...): answers the module's requests
// from stubs/tourserver/seed.json, keeps bookings and trip changes in memory, serves stubs/tourserver/img/*.png.
package tourserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourServer {
    private static final String DIR = "stubs/tourserver/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private final HttpServer server;
    private final Map<String, Function<Map<String, String>, JSONObject>> routes = new HashMap<>();
    private final JSONObject users;
    private final List<JSONObject> zones, acts, spots, tours, trips, bookings;

    private TourServer() throws IOException {
        JSONObject seed;
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "seed.json")), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        users = seed.optJSONObject("users");
        zones = list(seed, "zones");
        acts = list(seed, "activities");
        spots = list(seed, "spots");
        tours = list(seed, "tours");
        trips = list(seed, "trips");
        bookings = list(seed, "bookings");
        LocalDate today = LocalDate.now();
        LocalDateTime now = LocalDateTime.now();
        for (JSONObject a : acts) {
            put(a, "startMs", millis(today.plusDays(a.optInt("from"))));
            put(a, "expMs", millis(today.plusDays(a.optInt("to") + 1)) - 1);
        }
        for (JSONObject t : trips) {
            put(t, "startTime", today.plusDays(t.optInt("start")).toString());
            put(t, "createdAt", now.plusDays(t.optInt("created")).toString());
        }
        for (JSONObject b : bookings) {
            put(b, "travelDate", today.plusDays(b.optInt("travel")).toString());
            put(b, "createTime", now.plusDays(b.optInt("created")).format(TIME));
        }
        routes.put("activity!getDiscountActivityZoneList.action", this::zoneList);
        routes.put("activity!getDiscountActivityDetail.action", this::activityDetail);
        routes.put("scenicZoneInterface!getScenicZoneList.action", this::spotList);
        routes.put("scenicZoneInterface!getScenicZoneDetail.action", this::spotDetail);
        routes.put("scenicZoneInterface!getScenicZonePhotos.action", p -> photos(find(spots, p.get("id"))));
        routes.put("groupTravel!getGroupTravelList.action", this::tourList);
        routes.put("groupTravel!getGroupTravelDetail.action", this::tourDetail);
        routes.put("groupTravel!getGroupTravelPhotos.action", p -> photos(find(tours, p.get("id"))));
        routes.put("mateTravel!getHotMateTravelList.action", this::hotTrips);
        routes.put("mateTravel!getOwnMateTravelList.action", this::ownTrips);
        routes.put("mateTravel!getMateTravelDetail.action", this::tripDetail);
        routes.put("mateTravel!getMateTravelUsers.action", this::tripUsers);
        routes.put("mateTravel!addMateTravel.action", this::addTrip);
        routes.put("mateTravel!applyMateTravel.action", this::applyTrip);
        routes.put("mateTravel!closeMateTravel.action", this::closeTrip);
        routes.put("order!addBookingSzone.action", this::addBooking);
        routes.put("order!getBookingSzoneList.action", this::bookingList);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static TourServer start() throws IOException {
        return new TourServer();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/img/") && name.matches("[a-z0-9_]+\\.png") && Files.exists(Paths.get(DIR, "img", name))) {
            body = Files.readAllBytes(Paths.get(DIR, "img", name));
            type = "image/png";
        } else if (routes.containsKey(name)) {
            Map<String, String> p = params(ex.getRequestURI().getRawQuery(), new HashMap<>());
            if ("POST".equals(ex.getRequestMethod())) {
                params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), p);
            }
            JSONObject out;
            try {
                synchronized (this) {
                    out = routes.get(name).apply(p);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = code("110");
            }
            body = out.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
            status = 404;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- discount activities

    private JSONObject zoneList(Map<String, String> p) {
        JSONObject zone = find(zones, p.get("zoneid"));
        if (zone == null) {
            return code("001");
        }
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject a : acts) {
            if (zone.optString("id").equals(a.optString("zone"))) {
                all.add(a);
            }
        }
        JSONObject out = code("000");
        put(out, "zoneName", zone.optString("name"));
        put(out, "zoneIconUri", img(zone.optString("pic")));
        JSONArray rows = new JSONArray();
        for (JSONObject a : page(all, p, 0, out, "hasNext")) {
            rows.put(obj("id", a.optString("id"), "name", a.optString("name"), "icon", img(a.optString("icon")),
                    "state", String.valueOf(state(a)), "price", a.optDouble("price", -1), "vipprice", a.optDouble("vip", -1)));
        }
        put(out, "activityList", rows);
        return out;
    }

    private JSONObject activityDetail(Map<String, String> p) {
        JSONObject a = find(acts, p.get("id"));
        if (a == null) {
            return code("001");
        }
        String id = a.optString("id");
        JSONArray prices = new JSONArray(), photos = new JSONArray();
        JSONArray pl = a.optJSONArray("prices");
        if (pl == null) {
            pl = new JSONArray().put(new JSONArray().put("门票").put(a.opt("price")).put(a.opt("vip")));
        }
        for (int i = 0; i < pl.length(); i++) {
            JSONArray r = pl.optJSONArray(i);
            prices.put(obj("id", id + "-" + (i + 1), "name", r.optString(0), "ticketprice", r.optDouble(1), "vipprice", r.optDouble(2)));
        }
        JSONArray ph = pics(a);
        for (int i = 0; i < ph.length(); i++) {
            photos.put(obj("id", id + "-" + (i + 1), "name", a.optString("name") + (i + 1), "url", img(ph.optString(i)),
                    "surl", img(ph.optString(i)), "order", String.valueOf(i + 1)));
        }
        int state = state(a), left = a.optInt("left", 100);
        return obj("result_code", "000", "activityId", id, "activityName", a.optString("name"),
                "activityAbout", a.optString("about"), "activityAddress", a.optString("addr"),
                "activityIntroduce", a.optString("intro"), "activityMobilePhone", a.optString("phone"),
                "activityTicketingNotice", a.optString("notice"), "activityTrafficRoute", a.optString("route"),
                "activityIsOrder", state == 1 && left > 0 ? 1 : 0, "activityNowTicket", left,
                "activityTicketPrice", num(a.optDouble("price", -1)), "activityVipPrice", num(a.optDouble("vip", -1)),
                "activityNowDate", System.currentTimeMillis(), "activityStartDate", a.optLong("startMs"),
                "activityExpDate", a.optLong("expMs"), "isKd", a.optString("isKd", "0"),
                "postage", a.optDouble("postage", 0), "photoList", photos, "priceList", prices);
    }

    private static int state(JSONObject a) {
        long now = System.currentTimeMillis();
        return now < a.optLong("startMs") ? 0 : now > a.optLong("expMs") ? 2 : 1;
    }

    // ---- scenic spots

    private JSONObject spotList(Map<String, String> p) {
        JSONObject out = code("000");
        JSONArray rows = new JSONArray();
        for (JSONObject s : page(spots, p, 0, out, "hasNext")) {
            rows.put(obj("id", s.optString("id"), "name", s.optString("name"), "icon", img(s.optString("icon")),
                    "address", s.optString("addr"), "ticketType", s.optInt("tt"), "distance", s.optDouble("dist", 0),
                    "ticketprice", s.optDouble("price", -1), "vipprice", s.optDouble("vip", -1)));
        }
        put(out, "scenicZoneList", rows);
        return out;
    }

    private JSONObject spotDetail(Map<String, String> p) {
        JSONObject s = find(spots, p.get("id"));
        if (s == null) {
            return code("001");
        }
        return obj("result_code", "000", "szoneId", s.optString("id"), "name", s.optString("name"),
                "icon", img(s.optString("icon")), "address", s.optString("addr"), "introduce", s.optString("intro"),
                "ticketNotice", s.optString("notice"), "trafficRoute", s.optString("route"),
                "bookType", s.optInt("bt"), "ticketType", s.optString("type"), "phone", s.optString("phone"),
                "mobilephone", s.optString("mobile"), "ticketprice", s.optDouble("price", -1), "vipprice", s.optDouble("vip", -1),
                "lngLat", s.optString("ll"), "szoneNavigation", s.optString("addr"), "oAdvance", s.optInt("adv"),
                "oTime", s.optString("time"));
    }

    private JSONObject photos(JSONObject row) {
        if (row == null) {
            return code("001");
        }
        JSONArray ph = pics(row), rows = new JSONArray();
        for (int i = 0; i < ph.length(); i++) {
            rows.put(obj("name", row.optString("name") + " " + (i + 1), "url", img(ph.optString(i)), "surl", img(ph.optString(i))));
        }
        JSONObject out = code("000");
        put(out, "photoList", rows);
        return out;
    }

    // ---- group tours

    private JSONObject tourList(Map<String, String> p) {
        String from = p.getOrDefault("startCity", ""), city = p.getOrDefault("destCity", "");
        String key = p.getOrDefault("keyword", ""), days = p.getOrDefault("days", ""), order = p.getOrDefault("orderType", "");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject t : tours) {
            if ((from.isEmpty() || from.equals(t.optString("from", "重庆"))) && (city.isEmpty() || city.equals(t.optString("city")))
                    && (key.isEmpty() || t.optString("name").contains(key) || t.optString("city").contains(key))
                    && (days.isEmpty() || days.equals(t.optString("days")))) {
                all.add(t);
            }
        }
        if ("gtravelDays".equals(order)) {
            all.sort(Comparator.comparingInt(t -> t.optInt("days")));
        } else if ("gtravelVipPrice".equals(order)) {
            all.sort(Comparator.comparingDouble(t -> t.optDouble("vip", 0)));
        }
        JSONObject out = code("000");
        put(out, "count", all.size());
        JSONArray rows = new JSONArray();
        int n = (int) Math.max(0, ((long) num(p.get("currpage"), 1) - 1) * num(p.get("pagesize"), 20));
        for (JSONObject t : page(all, p, 0, out, "hasnext")) {
            rows.put(obj("id", t.optString("id"), "name", t.optString("name"), "oldprice", t.optString("old"),
                    "vipprice", t.optString("vip"), "icon", img(t.optString("icon")), "setOffDays", t.optString("off"),
                    "destCity", t.optString("city"), "days", t.optString("days"), "ROWNUM", ++n));
        }
        put(out, "groupTravelList", rows);
        return out;
    }

    private JSONObject tourDetail(Map<String, String> p) {
        JSONObject t = find(tours, p.get("id"));
        if (t == null) {
            return code("001");
        }
        return obj("result_code", "000", "id", t.optString("id"), "name", t.optString("name"),
                "icon", img(t.optString("icon")), "destCity", t.optString("city"), "setOffDays", t.optString("off"),
                "days", t.optString("days"), "provider", t.optString("provider"), "oldprice", t.optString("old"),
                "vipprice", t.optString("vip"), "priceAbout", t.optString("priceAbout"), "phone", t.optString("phone"),
                "introduce", t.optString("intro"), "priceInfo", t.optString("cost"), "bookInfo", t.optString("book"));
    }

    // ---- trip mates

    private JSONObject hotTrips(Map<String, String> p) {
        List<String> skip = List.of(p.getOrDefault("hotids", "").split(","));
        List<JSONObject> open = open(), all = new ArrayList<>();
        for (JSONObject t : open) {
            if (!skip.contains(t.optString("id"))) {
                all.add(t);
            }
        }
        return trips(page(all, p, open.size() - all.size(), null, null), p.getOrDefault("userId", ""));
    }

    private JSONObject ownTrips(Map<String, String> p) {
        String user = p.getOrDefault("userId", ""), type = p.getOrDefault("type", "");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject t : trips) {
            String mine = type(t, user);
            if (!user.isEmpty() && !t.optBoolean("closed") && !mine.isEmpty() && (type.equals(mine) || !type.matches("[12]"))) {
                all.add(t);
            }
        }
        return trips(page(all, p, 0, null, null), user);
    }

    private JSONObject trips(List<JSONObject> list, String user) {
        JSONArray rows = new JSONArray();
        for (JSONObject t : list) {
            rows.put(trip(t, user));
        }
        JSONObject out = code("000");
        put(out, "mateTravelList", rows);
        return out;
    }

    private JSONObject tripDetail(Map<String, String> p) {
        JSONObject t = find(trips, p.get("id"));
        if (t == null) {
            return code("001");
        }
        JSONObject out = trip(t, p.getOrDefault("userId", ""));
        put(out, "result_code", "000");
        return out;
    }

    private JSONObject tripUsers(Map<String, String> p) {
        JSONObject t = find(trips, p.get("id"));
        if (t == null) {
            return code("001");
        }
        JSONArray rows = new JSONArray(), m = t.optJSONArray("members");
        List<JSONArray> all = new ArrayList<>();
        for (int i = 0; i < m.length(); i++) {
            all.add(m.optJSONArray(i));
        }
        for (JSONArray r : page(all, p, 0, null, null)) {
            JSONArray u = users.optJSONArray(r.optString(0));
            rows.put(obj("userName", r.optString(3, u == null ? r.optString(0) : u.optString(0)),
                    "phone", r.optString(4, u == null ? "" : u.optString(1)), "countPerson", r.optInt(1),
                    "icon", img(u == null ? "gray" : u.optString(2))));
        }
        JSONObject out = code("000");
        put(out, "userList", rows);
        return out;
    }

    // Open trips, most participants first; the first three are the hot ones.
    private List<JSONObject> open() {
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject t : trips) {
            if (!t.optBoolean("closed")) {
                open.add(t);
            }
        }
        open.sort(Comparator.comparingInt(t -> -joined(t)));
        return open;
    }

    private JSONObject trip(JSONObject t, String user) {
        JSONArray u = users.optJSONArray(t.optString("user"));
        int hot = open().indexOf(t);
        boolean recent = t.optString("createdAt").compareTo(LocalDateTime.now().minusDays(7).toString()) > 0;
        return obj("id", t.optString("id"), "name", t.optString("name"), "destCity", t.optString("city"),
                "icon", img(t.optString("icon")), "type", type(t, user),
                "stateType", hot >= 0 && hot < 3 ? 1 : hot >= 0 && recent ? 2 : 0, "countPerson", joined(t),
                "totalPerson", t.optInt("total"), "perPersonConsumption", t.optString("cost"),
                "userName", t.optString("creator", u == null ? "" : u.optString(0)), "startTime", t.optString("startTime"),
                "content", t.optString("content"));
    }

    private static String type(JSONObject t, String user) {
        return user.equals(t.optString("user")) ? "1" : member(t, user) >= 0 ? "2" : "";
    }

    private static int joined(JSONObject t) {
        int n = 0;
        JSONArray m = t.optJSONArray("members");
        for (int i = 0; i < m.length(); i++) {
            n += m.optJSONArray(i).optInt(1);
        }
        return n;
    }

    private static int member(JSONObject t, String user) {
        JSONArray m = t.optJSONArray("members");
        for (int i = 0; i < m.length(); i++) {
            if (m.optJSONArray(i).optString(0).equals(user)) {
                return i;
            }
        }
        return -1;
    }

    private JSONObject addTrip(Map<String, String> p) {
        String[] keys = {"name", "destCity", "totalPerson", "personConsumption", "startTime", "userId"};
        String[] labels = {"名称", "目的地", "人数限定", "人均费用", "出发日期", "用户id"};
        for (int i = 0; i < keys.length; i++) {
            if (p.getOrDefault(keys[i], "").trim().isEmpty()) {
                return state(false, "缺少" + labels[i]);
            }
        }
        int total = num(p.get("totalPerson"), 0);
        if (total < 1) {
            return state(false, "人数限定格式错误");
        }
        int id = 0;
        for (JSONObject t : trips) {
            id = Math.max(id, num(t.optString("id"), 0));
        }
        String user = p.get("userId"), creator = p.getOrDefault("creator", "");
        JSONArray u = users.optJSONArray(user);
        JSONArray me = new JSONArray().put(user).put(1).put("").put(creator.isEmpty() && u != null ? u.optString(0) : creator);
        trips.add(obj("id", String.valueOf(id + 1), "name", p.get("name"), "city", p.get("destCity"), "total", total,
                "cost", p.get("personConsumption"), "startTime", p.get("startTime"), "createdAt", LocalDateTime.now().toString(),
                "user", user, "creator", me.optString(3), "content", p.getOrDefault("content", ""),
                "icon", u == null ? "gray" : u.optString(2), "members", new JSONArray().put(me)));
        return state(true, "发布成功");
    }

    private JSONObject applyTrip(Map<String, String> p) {
        String user = p.getOrDefault("userId", ""), type = p.getOrDefault("type", "");
        if (user.isEmpty() || p.getOrDefault("id", "").isEmpty()) {
            return state(false, user.isEmpty() ? "缺少用户id" : "缺少自助游id");
        }
        JSONObject t = find(trips, p.get("id"));
        if (t == null) {
            return state(false, "自助游不存在");
        }
        if (t.optBoolean("closed")) {
            return state(false, "该自助游已关闭");
        }
        int at = member(t, user);
        JSONArray m = t.optJSONArray("members");
        if ("1".equals(type)) {
            int n = num(p.get("countPerson"), 1), free = t.optInt("total") - joined(t);
            if (p.getOrDefault("userName", "").isEmpty() || p.getOrDefault("phone", "").isEmpty()) {
                return state(false, "请填写姓名和电话");
            } else if (at >= 0) {
                return state(false, "您已参与该自助游");
            } else if (free <= 0) {
                return state(false, "该自助游名额已满");
            } else if (n < 1 || n > free) {
                return state(false, "名额不足，仅剩" + free + "个");
            }
            m.put(new JSONArray().put(user).put(n).put(p.getOrDefault("reason", "")).put(p.get("userName")).put(p.get("phone")));
            return state(true, "参与成功");
        } else if ("-1".equals(type)) {
            if (at < 0) {
                return state(false, "您未参与该自助游");
            } else if (user.equals(t.optString("user"))) {
                return state(false, "发起人不能退出，请关闭自助游");
            }
            m.remove(at);
            return state(true, "已取消参与");
        }
        return state(false, "操作类型有误");
    }

    private JSONObject closeTrip(Map<String, String> p) {
        String user = p.getOrDefault("userId", "");
        if (user.isEmpty() || p.getOrDefault("id", "").isEmpty()) {
            return state(false, user.isEmpty() ? "缺少用户id" : "缺少自助游id");
        }
        JSONObject t = find(trips, p.get("id"));
        if (t == null) {
            return state(false, "自助游不存在");
        } else if (t.optBoolean("closed")) {
            return state(false, "该自助游已关闭");
        } else if (!user.equals(t.optString("user"))) {
            return state(false, "只有发起人才能关闭自助游");
        }
        put(t, "closed", true);
        return state(true, "已关闭自助游");
    }

    // ---- bookings

    private JSONObject addBooking(Map<String, String> p) {
        String[] need = {"userId", "szoneId", "bookingName", "bookingMobile", "travelerName", "travelerMobile", "travelDate"};
        for (int i = 0; i < need.length; i++) {
            if (p.getOrDefault(need[i], "").trim().isEmpty()) {
                return code("00" + (i + 1));
            }
        }
        int n = num(p.get("ticketNumber"), 0);
        if (n < 1 || n > 8) {
            return code("009");
        }
        JSONObject s = find(spots, p.get("szoneId"));
        if (s == null || (s.optInt("bt") != 2 && s.optInt("bt") != 4)) {
            return code("010");
        }
        LocalDate date;
        try {
            date = LocalDate.parse(p.get("travelDate").trim());
        } catch (RuntimeException e) {
            return code("008");
        }
        LocalDate first = LocalDate.now().plusDays(s.optInt("adv"));
        String time = s.optString("time");
        if (date.isBefore(first) || date.equals(first) && !time.isEmpty() && !LocalTime.now().isBefore(LocalTime.parse(time))) {
            return code("008");
        }
        bookings.add(obj("user", p.get("userId"), "spot", s.optString("id"), "n", n, "travelDate", date.toString(),
                "createTime", LocalDateTime.now().format(TIME), "bookingName", p.get("bookingName"),
                "bookingMobile", p.get("bookingMobile"), "travelerName", p.get("travelerName"),
                "travelerMobile", p.get("travelerMobile")));
        return code("000");
    }

    private JSONObject bookingList(Map<String, String> p) {
        String user = p.getOrDefault("userId", ""), type = p.getOrDefault("type", "0"), today = LocalDate.now().toString();
        List<JSONObject> all = new ArrayList<>();
        for (int i = bookings.size() - 1; i >= 0; i--) {
            JSONObject b = bookings.get(i);
            String t = b.optString("travelDate").compareTo(today) >= 0 ? "1" : "2";
            if (user.equals(b.optString("user")) && (t.equals(type) || !type.matches("[12]"))) {
                all.add(b);
            }
        }
        all.sort(Comparator.comparing((JSONObject b) -> b.optString("createTime")).reversed());
        JSONObject out = code("000");
        JSONArray rows = new JSONArray();
        for (JSONObject b : page(all, p, 0, null, null)) {
            JSONObject s = find(spots, b.optString("spot"));
            double price = s.optDouble("vip") >= 0 ? s.optDouble("vip") : s.optDouble("price");
            rows.put(obj("orderName", s.optString("name"), "orderCountPrice", b.optInt("n") + "张×" + num(price) + "元",
                    "createTime", b.optString("createTime"), "travelDate", b.optString("travelDate"),
                    "type", b.optString("travelDate").compareTo(today) >= 0 ? "1" : "2"));
        }
        put(out, "bookingList", rows);
        return out;
    }

    // ---- helpers

    private <T> List<T> page(List<T> all, Map<String, String> p, int shown, JSONObject out, String hasNextKey) {
        long size = Math.max(1, num(p.get("pagesize"), 20)), from = (Math.max(1, num(p.get("currpage"), 1)) - 1) * size - shown;
        from = Math.max(0, Math.min(all.size(), from));
        int to = (int) Math.min(all.size(), from + size);
        if (hasNextKey != null) {
            put(out, hasNextKey, to < all.size());
        }
        return all.subList((int) from, to);
    }

    private String img(String name) {
        return "http://127.0.0.1:" + getPort() + "/img/" + name + ".png";
    }

    private static JSONArray pics(JSONObject row) {
        JSONArray ph = row.optJSONArray("photos");
        return ph != null ? ph : new JSONArray().put(row.optString("icon"));
    }

    private static JSONObject find(List<JSONObject> rows, String id) {
        for (JSONObject r : rows) {
            if (r.optString("id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        JSONArray a = seed.optJSONArray(key);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            l.add(a.optJSONObject(i));
        }
        return l;
    }

    private static JSONObject code(String c) {
        return obj("result_code", c);
    }

    private static JSONObject state(boolean ok, String msg) {
        return obj("success", ok, "message", msg);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static long millis(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, String> params(String raw, Map<String, String> m) {
        if (raw != null && !raw.isEmpty()) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
        return m;
    }

    // Percent-decodes as UTF-8; raw characters below 256 are taken as the request's own bytes.
    private static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+') {
                b.write(' ');
            } else if (c < 256) {
                b.write(c);
            } else {
                b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}
