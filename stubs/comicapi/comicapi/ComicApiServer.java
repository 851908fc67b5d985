/*
 * A small working replacement for the app's API server, for tests and the start command. It is
 * not the real service: it answers the app's form-encoded POSTs from state kept in memory and a
 * small catalogue file (stubs/comicapi/catalogue.json), and serves one placeholder PNG for every
 * image address.
 */
package comicapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The API server replacement. Every reply is {"code":..,"message":..,"data":..} with the data
 * shaped as the app's beans read it. Only /comic/user/login and
 * /comic/system/loadingInitialSystemInfo answer without a known satoken header; any other request
 * without one gets 5003, and one from a blocked device gets 5005.
 */
public class ComicApiServer {

    /**
     * The catalogue file, relative to the project root (Maven's basedir, else the working
     * directory).
     */
    static final String CATALOGUE = "stubs/comicapi/catalogue.json";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final String url;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final byte[] png;

    private final JsonObject catalogue;
    private final List<Comic> comics = new ArrayList<>();
    private final Map<String, Comic> comicById = new HashMap<>();
    private final Map<String, Chapter> chapterById = new HashMap<>();
    private final Map<String, JsonObject> gameById = new LinkedHashMap<>();
    private final int motivateSum;

    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, Device> tokens = new HashMap<>();
    private final Set<String> blocked = new HashSet<>();
    private final Map<String, Record> readingRecords = new HashMap<>();
    private final Map<String, Record> gameRecords = new HashMap<>();
    private final List<Map<String, String>> errorLogs = new ArrayList<>();
    private final List<Map<String, String>> adReports = new ArrayList<>();
    private final List<Map<String, String>> resourceAnomalies = new ArrayList<>();
    private final Set<String> brokenChapters = new HashSet<>();
    private final Map<String, Integer> genderCounts = new HashMap<>();
    private int nextUserId = 10001;
    private int nextRecordId = 1;

    /**
     * Binds 127.0.0.1 on the port (0 = any free port) and loads the catalogue; start() begins
     * answering.
     */
    public ComicApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        png = placeholderPng();
        Path file = Paths.get(System.getProperty("basedir", "."), CATALOGUE);
        catalogue = (JsonObject) withAddress(JsonParser.parseString(
                new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
        loadCatalogue();
        motivateSum = catalogue.getAsJsonObject("system").getAsJsonObject("ad").get("motivateSum").getAsInt();
        for (JsonElement id : catalogue.getAsJsonArray("blockedDevices")) {
            blocked.add(id.getAsString());
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * "http://127.0.0.1:port", the value for the app's api.url.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Runs the server on its own: port from the first argument, else any free port.
     */
    public static void main(String[] args) throws IOException {
        ComicApiServer server = new ComicApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("comic API server replacement on " + server.getUrl());
    }

    // ---- test hooks (a device is named by its deviceId or one of its tokens) ----

    /**
     * Sets the user's comic VIP expiry, "yyyy-MM-dd HH:mm:ss", or null for none.
     */
    public synchronized void setVipExpiry(String deviceIdOrToken, String expiry) {
        user(deviceIdOrToken).comicVipExpiry = expiry;
    }

    /**
     * Every later request from this device, login included, gets 5005.
     */
    public synchronized void blockDevice(String deviceId) {
        blocked.add(deviceId);
    }

    /**
     * Forgets every token of the device, so its next request gets 5003.
     */
    public synchronized void invalidateTokens(String deviceId) {
        Iterator<Device> it = tokens.values().iterator();
        while (it.hasNext()) {
            if (it.next().deviceId.equals(deviceId)) {
                it.remove();
            }
        }
    }

    /**
     * The user's collected comic ids, most recently collected first.
     */
    public synchronized List<String> getCollections(String deviceIdOrToken) {
        return new ArrayList<>(user(deviceIdOrToken).collections);
    }

    public synchronized String getGender(String deviceIdOrToken) {
        return user(deviceIdOrToken).gender;
    }

    /**
     * How often a gender choice was counted by /comic/user/genderStatistics.
     */
    public synchronized int getGenderCount(String types) {
        return genderCounts.containsKey(types) ? genderCounts.get(types) : 0;
    }

    /**
     * How many of the user's game play records are started and not yet ended.
     */
    public synchronized int getOpenGameRecords(String deviceIdOrToken) {
        int open = 0;
        for (Record record : user(deviceIdOrToken).gamesPlayed) {
            if (record.end == null) {
                open++;
            }
        }
        return open;
    }

    /**
     * Chapter ids the user unlocked by watching rewarded ads.
     */
    public synchronized Set<String> getUnlockedChapters(String deviceIdOrToken) {
        return new LinkedHashSet<>(user(deviceIdOrToken).unlocked);
    }

    /**
     * Uploaded error logs, oldest first: logContent, logLevel, versionCode, userId.
     */
    public synchronized List<Map<String, String>> getErrorLogs() {
        return new ArrayList<>(errorLogs);
    }

    /**
     * Ad impression reports, oldest first: the fields as sent, and reportedBy (the user id).
     */
    public synchronized List<Map<String, String>> getAdReports() {
        return new ArrayList<>(adReports);
    }

    /**
     * Makes the catalogue's newest version this versionCode (the app's is 1).
     */
    public synchronized void setNewestVersionCode(int versionCode) {
        catalogue.getAsJsonObject("newestVersion").addProperty("versionCode", versionCode);
    }

    /**
     * Ad reports whose placementId is the given one.
     */
    public synchronized int getAdReportCount(String placementId) {
        int count = 0;
        for (Map<String, String> report : adReports) {
            if (placementId.equals(report.get("placementId"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reported resource anomalies, oldest first: resourceId, chapterId, types, userId.
     */
    public synchronized List<Map<String, String>> getResourceAnomalies() {
        return new ArrayList<>(resourceAnomalies);
    }

    /**
     * The user's reading records: record id to whether it has ended.
     */
    public synchronized Map<String, Boolean> getReadingRecords(String deviceIdOrToken) {
        User user = user(deviceIdOrToken);
        Map<String, Boolean> records = new HashMap<>();
        for (Record record : readingRecords.values()) {
            if (record.user == user) {
                records.put(record.id, record.end != null);
            }
        }
        return records;
    }

    /**
     * From now on the chapter's page images answer 404, as a missing resource would.
     */
    public synchronized void breakPages(String chapterId) {
        brokenChapters.add(chapterId);
    }

    private User user(String deviceIdOrToken) {
        Device device = devices.containsKey(deviceIdOrToken) ? devices.get(deviceIdOrToken) : tokens.get(deviceIdOrToken);
        if (device == null) {
            throw new IllegalArgumentException("unknown device or token: " + deviceIdOrToken);
        }
        return device.user;
    }

    // ---- HTTP ----

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            boolean broken;
            synchronized (this) {
                broken = path.startsWith("/img/page/") && brokenChapters.contains(path.split("/")[3]);
            }
            send(exchange, broken ? 404 : 200, "image/png", broken ? new byte[0] : png);
            return;
        }
        if (path.startsWith("/game/")) {
            JsonObject game = gameById.get(path.substring("/game/".length()));
            String title = game == null ? path : game.get("gameName").getAsString();
            send(exchange, 200, "text/html; charset=utf-8",
                    ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String token = exchange.getRequestHeaders().getFirst("satoken");
        Map<String, Object> reply;
        synchronized (this) {
            reply = reply(path, form, token);
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    // ---- endpoints ----

    /**
     * The reply for one request, or null for a path this server does not know.
     */
    private Map<String, Object> reply(String path, Map<String, String> form, String token) {
        if (path.equals("/comic/user/login")) {
            return login(form);
        }
        // Answered without a valid token too: the error screen shown for 5005 asks for it.
        if (path.equals("/comic/system/loadingInitialSystemInfo")) {
            return systemInfo(tokens.get(token));
        }
        Device device = token == null ? null : tokens.get(token);
        if (device == null) {
            return result(5003, "登录已失效，请重新登录", null);
        }
        if (blocked.contains(device.deviceId)) {
            return result(5005, "该设备已被禁用", null);
        }
        User user = device.user;
        switch (path) {
            case "/comic/user/findUserInfo":
                return ok(userInfo(user));
            case "/comic/user/updateUserInfo":
                return updateUserInfo(user, form);
            case "/comic/user/genderStatistics":
                return genderStatistics(form);
            case "/comic/user/getUserGoldCoin":
                return ok(String.valueOf(user.coins));
            case "/comic/system/getAgreement":
                return agreement(form);
            case "/comic/system/versionUpdate":
                return versionUpdate(form);
            case "/comic/system/uploadUserErrorLogs":
                return uploadUserErrorLogs(user, form);
            case "/comic/system/resourceAnomaly":
                return resourceAnomaly(user, form);
            case "/comic/AD/adInfo":
                return adInfo(user, form);
            case "/comic/AD/serverCallback":
                return serverCallback(user);
            case "/comic/home/selectedList":
                return selectedList();
            case "/comic/home/homeWaterfallFlow":
                return ok(page(comicsOfType(form.get("type")), form));
            case "/comic/home/rotatingData":
                return rotatingData(form);
            case "/comic/home/mangaRankingList":
                return mangaRankingList(form);
            case "/comic/home/moduleData":
                return moduleData(form);
            case "/comic/home/latestUpdate":
                return latestUpdate(form);
            case "/comic/comic/userClicksOnComic":
                return userClicksOnComic(user, form);
            case "/comic/comic/comicDetailPageRecommendation":
                return comicDetailPageRecommendation(form);
            case "/comic/comic/userClicksOnChapter":
                return userClicksOnChapter(user, form);
            case "/comic/comic/userByComicChapter":
                return userByComicChapter(user, form);
            case "/comic/comic/userReadingRecordStart":
                return userReadingRecordStart(user, form);
            case "/comic/comic/userReadingRecordEnd":
                return endRecord(readingRecords, user, form);
            case "/comic/comic/addComicCollect":
                return addComicCollect(user, form);
            case "/comic/comic/deleteComicCollect":
                return deleteComicCollect(user, form);
            case "/comic/comic/findComicCollect":
                return findComicCollect(user, form);
            case "/comic/game/gameHome":
                return ok(new ArrayList<>(gameById.values()));
            case "/comic/game/iveBeenPlayingRecently":
                return iveBeenPlayingRecently(user);
            case "/comic/game/gameStartRecording":
                return gameStartRecording(user, form);
            case "/comic/game/gameEndRecord":
                return endRecord(gameRecords, user, form);
            default:
                return null;
        }
    }

    /**
     * deviceId, deviceBrand, deviceModel, channel. Creates the device and its user on first login;
     * answers a new token each time.
     */
    private Map<String, Object> login(Map<String, String> form) {
        String deviceId = form.get("deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            return result(500, "缺少设备号", null);
        }
        if (blocked.contains(deviceId)) {
            return result(5005, "该设备已被禁用", null);
        }
        Device device = devices.get(deviceId);
        if (device == null) {
            device = new Device();
            device.deviceId = deviceId;
            device.user = new User();
            device.user.id = String.valueOf(nextUserId++);
            device.user.nickname = "漫友" + device.user.id;
            device.user.coins = catalogue.get("newUserCoins").getAsInt();
            devices.put(deviceId, device);
        }
        device.brand = form.get("deviceBrand");
        device.model = form.get("deviceModel");
        device.channel = form.get("channel");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, device);
        return ok(token);
    }

    /**
     * The catalogue's ad and system settings; motivateNum is the asking user's ads watched today
     * (0 without a known token).
     */
    private Map<String, Object> systemInfo(Device device) {
        JsonObject system = catalogue.getAsJsonObject("system").deepCopy();
        system.getAsJsonObject("ad").addProperty("motivateNum", device == null ? 0 : adsWatchedToday(device.user));
        return ok(system);
    }

    private Map<String, Object> userInfo(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("nickname", user.nickname);
        data.put("gender", user.gender);
        data.put("phone", user.phone);
        data.put("comicVipExpiry", user.comicVipExpiry);
        return data;
    }

    /**
     * nickname, gender; either is left as it was when not sent.
     */
    private Map<String, Object> updateUserInfo(User user, Map<String, String> form) {
        if (form.get("nickname") != null) {
            user.nickname = form.get("nickname");
        }
        if (form.get("gender") != null) {
            user.gender = form.get("gender");
        }
        return ok("true");
    }

    /**
     * types: the gender chosen; counted.
     */
    private Map<String, Object> genderStatistics(Map<String, String> form) {
        String types = form.get("types");
        genderCounts.put(types, genderCounts.containsKey(types) ? genderCounts.get(types) + 1 : 1);
        return ok("true");
    }

    /**
     * agreement: the key in the catalogue's agreements ("about", "agreement", "privacy").
     */
    private Map<String, Object> agreement(Map<String, String> form) {
        JsonElement agreement = form.get("agreement") == null ? null
                : catalogue.getAsJsonObject("agreements").get(form.get("agreement"));
        if (agreement == null) {
            return result(500, "协议不存在", null);
        }
        return ok(agreement);
    }

    /**
     * versionCode (appId, platform not read): the newest version when it is newer, else null data.
     */
    private Map<String, Object> versionUpdate(Map<String, String> form) {
        JsonObject newest = catalogue.getAsJsonObject("newestVersion");
        if (newest.get("versionCode").getAsInt() > intParam(form, "versionCode", 0)) {
            return ok(newest);
        }
        return result(200, "已是最新版本", null);
    }

    /**
     * logContent, logLevel, versionCode.
     */
    private Map<String, Object> uploadUserErrorLogs(User user, Map<String, String> form) {
        Map<String, String> log = new LinkedHashMap<>();
        log.put("logContent", form.get("logContent"));
        log.put("logLevel", form.get("logLevel"));
        log.put("versionCode", form.get("versionCode"));
        log.put("userId", user.id);
        errorLogs.add(log);
        return ok("true");
    }

    /**
     * resourceId, chapterId, types.
     */
    private Map<String, Object> resourceAnomaly(User user, Map<String, String> form) {
        Map<String, String> report = new LinkedHashMap<>();
        report.put("resourceId", form.get("resourceId"));
        report.put("chapterId", form.get("chapterId"));
        report.put("types", form.get("types"));
        report.put("userId", user.id);
        resourceAnomalies.add(report);
        return ok("true");
    }

    /**
     * The 21 ad impression fields, kept as sent.
     */
    private Map<String, Object> adInfo(User user, Map<String, String> form) {
        Map<String, String> report = new LinkedHashMap<>(form);
        report.put("reportedBy", user.id);
        adReports.add(report);
        return ok("true");
    }

    /**
     * A rewarded ad watched to the end (ecpm, adsId not read): counts it and grants one chapter
     * unlock while today's count is under motivateSum.
     */
    private Map<String, Object> serverCallback(User user) {
        if (adsWatchedToday(user) < motivateSum) {
            user.adsWatched++;
            user.unlockGrants++;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("motivateNum", user.adsWatched);
        data.put("motivateSum", motivateSum);
        return ok(data);
    }

    /**
     * The 精选 sections, each with its comics.
     */
    private Map<String, Object> selectedList() {
        List<Object> sections = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("sections")) {
            JsonObject section = element.getAsJsonObject();
            List<Object> list = new ArrayList<>();
            for (JsonElement id : section.getAsJsonArray("comicIds")) {
                list.add(comicJson(comicById.get(id.getAsString())));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", section.get("id").getAsString());
            data.put("title", section.get("title").getAsString());
            data.put("list", list);
            sections.add(data);
        }
        return ok(sections);
    }

    /**
     * type: the banner comics listed for the type.
     */
    private Map<String, Object> rotatingData(Map<String, String> form) {
        List<Object> list = new ArrayList<>();
        JsonArray ids = form.get("type") == null ? null : catalogue.getAsJsonObject("banners").getAsJsonArray(form.get("type"));
        if (ids != null) {
            for (JsonElement id : ids) {
                list.add(comicJson(comicById.get(id.getAsString())));
            }
        }
        return ok(list);
    }

    /**
     * type: the type's comics by clicks, most first, up to rankingCount.
     */
    private Map<String, Object> mangaRankingList(Map<String, String> form) {
        List<Comic> ranked = byClicks(comicsOfType(form.get("type")));
        return ok(comicsJson(ranked.subList(0, Math.min(ranked.size(), catalogue.get("rankingCount").getAsInt()))));
    }

    /**
     * type: the module entries listed for the type.
     */
    private Map<String, Object> moduleData(Map<String, String> form) {
        JsonElement modules = form.get("type") == null ? null : catalogue.getAsJsonObject("modules").get(form.get("type"));
        return ok(modules == null ? new JsonArray() : modules);
    }

    /**
     * pageNo, pageSize: all comics, most recently updated first.
     */
    private Map<String, Object> latestUpdate(Map<String, String> form) {
        List<Comic> latest = new ArrayList<>(comics);
        Collections.sort(latest, new Comparator<Comic>() {
            @Override
            public int compare(Comic a, Comic b) {
                return b.updated.compareTo(a.updated);
            }
        });
        return ok(page(latest, form));
    }

    /**
     * comicId, clickSource (not read): counts the click and answers the comic, its chapters, the
     * chapter the user is on and whether it is collected.
     */
    private Map<String, Object> userClicksOnComic(User user, Map<String, String> form) {
        Comic comic = form.get("comicId") == null ? null : comicById.get(form.get("comicId"));
        if (comic == null) {
            return result(500, "漫画不存在", null);
        }
        comic.tClick++;
        List<Object> chapters = new ArrayList<>();
        for (Chapter chapter : comic.chapters) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("chapterId", chapter.chapterId);
            data.put("chapterName", chapter.chapterName);
            data.put("vip", chapter.vip);
            data.put("sort", chapter.sort);
            data.put("img", url + "/img/chapter/" + chapter.chapterId + ".png");
            chapters.add(data);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("comicInfo", comicJson(comic));
        data.put("comicChapter", chapters);
        data.put("comicShelf", user.shelf.get(comic.id));
        data.put("favorites", user.collections.contains(comic.id));
        return ok(data);
    }

    /**
     * comicId: other comics of its type by clicks, up to recommendCount.
     */
    private Map<String, Object> comicDetailPageRecommendation(Map<String, String> form) {
        Comic comic = form.get("comicId") == null ? null : comicById.get(form.get("comicId"));
        if (comic == null) {
            return result(500, "漫画不存在", null);
        }
        List<Comic> others = byClicks(comicsOfType(comic.type));
        others.remove(comic);
        return ok(comicsJson(others.subList(0, Math.min(others.size(), catalogue.get("recommendCount").getAsInt()))));
    }

    /**
     * comicId, chapterId: the chapter's page addresses. A VIP chapter needs VIP, an earlier unlock
     * or a granted unlock (used up here); else 510, or 520 once today's ads are used up. A served
     * chapter becomes the one the user is on.
     */
    private Map<String, Object> userClicksOnChapter(User user, Map<String, String> form) {
        Chapter chapter = form.get("chapterId") == null ? null : chapterById.get(form.get("chapterId"));
        if (chapter == null || (form.get("comicId") != null && !form.get("comicId").equals(chapter.comic.id))) {
            return result(500, "章节不存在", null);
        }
        if (chapter.vip && !isVip(user) && !user.unlocked.contains(chapter.chapterId)) {
            if (user.unlockGrants == 0) {
                if (adsWatchedToday(user) < motivateSum) {
                    return result(510, "VIP章节，观看视频即可解锁", null);
                }
                return result(520, "今日观看视频次数已用完，开通VIP即可畅读全部章节", null);
            }
            user.unlockGrants--;
            user.unlocked.add(chapter.chapterId);
        }
        user.shelf.put(chapter.comic.id, chapter.chapterId);
        List<String> pages = new ArrayList<>();
        for (int i = 1; i <= chapter.pages; i++) {
            pages.add(url + "/img/page/" + chapter.chapterId + "/" + i + ".png");
        }
        return ok(pages);
    }

    /**
     * chapterId: records it as the chapter the user is on.
     */
    private Map<String, Object> userByComicChapter(User user, Map<String, String> form) {
        Chapter chapter = form.get("chapterId") == null ? null : chapterById.get(form.get("chapterId"));
        if (chapter == null) {
            return result(500, "章节不存在", null);
        }
        user.shelf.put(chapter.comic.id, chapter.chapterId);
        return ok("true");
    }

    /**
     * comicId: opens a reading record and answers its id.
     */
    private Map<String, Object> userReadingRecordStart(User user, Map<String, String> form) {
        Comic comic = form.get("comicId") == null ? null : comicById.get(form.get("comicId"));
        if (comic == null) {
            return result(500, "漫画不存在", null);
        }
        return ok(startRecord(readingRecords, user, comic.id).id);
    }

    /**
     * gameId: opens a play record and answers its id.
     */
    private Map<String, Object> gameStartRecording(User user, Map<String, String> form) {
        String gameId = form.get("gameId");
        if (gameId == null || !gameById.containsKey(gameId)) {
            return result(500, "游戏不存在", null);
        }
        Record record = startRecord(gameRecords, user, gameId);
        user.gamesPlayed.add(0, record);
        return ok(record.id);
    }

    private Record startRecord(Map<String, Record> records, User user, String itemId) {
        Record record = new Record();
        record.id = String.valueOf(nextRecordId++);
        record.user = user;
        record.itemId = itemId;
        record.start = LocalDateTime.now();
        records.put(record.id, record);
        return record;
    }

    /**
     * recordsId: closes the user's record.
     */
    private Map<String, Object> endRecord(Map<String, Record> records, User user, Map<String, String> form) {
        Record record = form.get("recordsId") == null ? null : records.get(form.get("recordsId"));
        if (record == null || record.user != user) {
            return result(500, "记录不存在", null);
        }
        record.end = LocalDateTime.now();
        return ok("true");
    }

    /**
     * The games the user played, most recently started first, each once.
     */
    private Map<String, Object> iveBeenPlayingRecently(User user) {
        Set<String> ids = new LinkedHashSet<>();
        for (Record record : user.gamesPlayed) {
            ids.add(record.itemId);
        }
        List<Object> games = new ArrayList<>();
        for (String id : ids) {
            games.add(gameById.get(id));
        }
        return ok(games);
    }

    /**
     * comicId.
     */
    private Map<String, Object> addComicCollect(User user, Map<String, String> form) {
        Comic comic = form.get("comicId") == null ? null : comicById.get(form.get("comicId"));
        if (comic == null) {
            return result(500, "漫画不存在", null);
        }
        user.collections.remove(comic.id);
        user.collections.add(0, comic.id);
        return ok("true");
    }

    /**
     * comicIdList: ids in brackets, comma separated, e.g. "[1001, 1002]".
     */
    private Map<String, Object> deleteComicCollect(User user, Map<String, String> form) {
        String list = form.get("comicIdList") == null ? "" : form.get("comicIdList");
        for (String id : list.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            user.collections.remove(id.trim());
        }
        return ok("true");
    }

    /**
     * pageNo, pageSize: the collected comics, most recently collected first.
     */
    private Map<String, Object> findComicCollect(User user, Map<String, String> form) {
        List<Comic> collected = new ArrayList<>();
        for (String id : user.collections) {
            collected.add(comicById.get(id));
        }
        return ok(page(collected, form));
    }

    // ---- helpers ----

    private static Map<String, Object> ok(Object data) {
        return result(200, "成功", data);
    }

    private static Map<String, Object> result(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private static int intParam(Map<String, String> form, String name, int otherwise) {
        try {
            return Integer.parseInt(form.get(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /**
     * pageNo (from 1), pageSize: {total, list}.
     */
    private Map<String, Object> page(List<Comic> all, Map<String, String> form) {
        int pageNo = Math.max(1, intParam(form, "pageNo", 1));
        int pageSize = Math.max(1, intParam(form, "pageSize", 14));
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", all.size());
        data.put("list", comicsJson(all.subList(from, to)));
        return data;
    }

    private List<Comic> comicsOfType(String type) {
        List<Comic> list = new ArrayList<>();
        for (Comic comic : comics) {
            if (comic.type.equals(type)) {
                list.add(comic);
            }
        }
        return list;
    }

    private static List<Comic> byClicks(List<Comic> list) {
        List<Comic> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<Comic>() {
            @Override
            public int compare(Comic a, Comic b) {
                return Integer.compare(b.tClick, a.tClick);
            }
        });
        return sorted;
    }

    private List<Object> comicsJson(List<Comic> list) {
        List<Object> json = new ArrayList<>();
        for (Comic comic : list) {
            json.add(comicJson(comic));
        }
        return json;
    }

    private Map<String, Object> comicJson(Comic comic) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", comic.id);
        data.put("name", comic.name);
        data.put("notice", comic.notice);
        data.put("serialize", comic.serialize);
        data.put("tClick", comic.tClick);
        data.put("imgW", url + "/img/cover/" + comic.id + "-w.png");
        data.put("imgH", url + "/img/cover/" + comic.id + "-h.png");
        data.put("classId", comic.classId);
        return data;
    }

    private static boolean isVip(User user) {
        return user.comicVipExpiry != null && LocalDateTime.parse(user.comicVipExpiry, TIME).isAfter(LocalDateTime.now());
    }

    /**
     * Today's watched ad count; the count starts again each day.
     */
    private static int adsWatchedToday(User user) {
        if (!LocalDate.now().equals(user.adDay)) {
            user.adDay = LocalDate.now();
            user.adsWatched = 0;
        }
        return user.adsWatched;
    }

    /**
     * Puts the server's address in front of every catalogue string that is a path on it.
     */
    private JsonElement withAddress(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                object.add(entry.getKey(), withAddress(entry.getValue()));
            }
            return object;
        }
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(withAddress(item));
            }
            return array;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            if (text.startsWith("/img/") || text.startsWith("/game/")) {
                return new JsonPrimitive(url + text);
            }
        }
        return element;
    }

    /**
     * The listed comics, then generatedComics.perType more of each type, each with the chapters
     * the chapter template describes (the first "free" ones free, the rest VIP).
     */
    private void loadCatalogue() {
        for (JsonElement element : catalogue.getAsJsonArray("comics")) {
            JsonObject data = element.getAsJsonObject();
            addComic(data.get("id").getAsString(), data.get("type").getAsString(), data.get("name").getAsString(), data);
        }
        JsonObject template = catalogue.getAsJsonObject("generatedComics");
        int id = template.get("firstId").getAsInt();
        LocalDateTime updated = LocalDateTime.parse(template.get("updated").getAsString(), TIME);
        for (JsonElement type : catalogue.getAsJsonArray("types")) {
            for (int i = 0; i < template.get("perType").getAsInt(); i++) {
                int number = id - template.get("firstId").getAsInt() + 1;
                Comic comic = addComic(String.valueOf(id), type.getAsString(),
                        String.format(template.get("name").getAsString(), number), template);
                comic.tClick += number;
                comic.updated = updated.minusDays(number).format(TIME);
                id++;
            }
        }
        for (JsonElement game : catalogue.getAsJsonArray("games")) {
            gameById.put(game.getAsJsonObject().get("id").getAsString(), game.getAsJsonObject());
        }
    }

    private Comic addComic(String id, String type, String name, JsonObject data) {
        JsonObject chapters = catalogue.getAsJsonObject("chapters");
        Comic comic = new Comic();
        comic.id = id;
        comic.type = type;
        comic.name = name;
        comic.notice = data.get("notice").getAsString();
        comic.serialize = data.get("serialize").getAsString();
        comic.tClick = data.get("tClick").getAsInt();
        comic.updated = data.get("updated").getAsString();
        for (JsonElement label : data.getAsJsonArray("classId")) {
            comic.classId.add(label.getAsString());
        }
        for (int sort = 1; sort <= chapters.get("count").getAsInt(); sort++) {
            Chapter chapter = new Chapter();
            chapter.chapterId = id + "-" + sort;
            chapter.chapterName = String.format(chapters.get("name").getAsString(), sort);
            chapter.vip = sort > chapters.get("free").getAsInt();
            chapter.sort = sort;
            chapter.pages = chapters.get("pages").getAsInt();
            chapter.comic = comic;
            comic.chapters.add(chapter);
            chapterById.put(chapter.chapterId, chapter);
        }
        comics.add(comic);
        comicById.put(id, comic);
        return comic;
    }

    /**
     * One light grey 90x120 PNG, served for every image address.
     */
    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xDDDDDD));
        graphics.fillRect(0, 0, 90, 120);
        graphics.setColor(new Color(0x999999));
        graphics.drawRect(0, 0, 89, 119);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- state ----

    private static class Comic {
        String id;
        String type;
        String name;
        String notice;
        String serialize;
        int tClick;
        String updated;
        List<String> classId = new ArrayList<>();
        List<Chapter> chapters = new ArrayList<>();
    }

    private static class Chapter {
        String chapterId;
        String chapterName;
        boolean vip;
        int sort;
        int pages;
        Comic comic;
    }

    private static class Device {
        String deviceId;
        String brand;
        String model;
        String channel;
        User user;
    }

    private static class User {
        String id;
        String nickname;
        String gender = "";
        String phone;
        String comicVipExpiry;
        int coins;
        LocalDate adDay;
        int adsWatched;
        int unlockGrants;
        Set<String> unlocked = new LinkedHashSet<>();
        List<String> collections = new ArrayList<>();
        Map<String, String> shelf = new HashMap<>();
        List<Record> gamesPlayed = new ArrayList<>();
    }

    private static class Record {
        String id;
        User user;
        String itemId;
        LocalDateTime start;
        LocalDateTime end;
    }
}
