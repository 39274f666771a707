/*
 * Routes each HTTPS request by its path alone. dispatch() tries an exact route first, then the
 * longest matching prefix, and builds a Request from the query and form parameters; handle() then
 * writes back the route's Reply. Any exception becomes a 500 envelope. The route tables are filled
 * in the constructor before the server starts, and every handler shares the one StubState.
 */
package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (https://&lt;host&gt;.example:4433/broker/...): one HTTPS server on
 * the loopback address, port 4433, that answers every host name the app uses (stubs/hosts maps
 * them to the loopback address) and routes by path only. It works on the in-memory StubState
 * loaded from the seed file named by the system property stub.seed, and serves the certificate
 * in the PKCS12 keystore named by stub.keystore (password "changeit").
 *
 * JSON replies use the backend's envelope, read by BaseResult:
 * {"result":true|false,"value":message,"objValue":payload,"paramMap":{...}}.
 */
public final class StubServer {

    public static final int PORT = 4433;
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    /** Reply keys of each kind of record, as the app's model classes read them. */
    static final String[] CITY_KEYS = {"id", "name", "cityPinyin"};
    static final String[] HOUSE_TYPE_KEYS = {"id", "name", "appImg", "appImgDown", "wechatImg", "wechatImgDown",
            "isDisabled", "indexNum", "createTime"};
    static final String[] HOUSE_KEYS = {"id", "name", "city", "areaName", "address", "salePoint", "ratio",
            "recommendedNum", "buildingType", "isRecommand", "isHot", "listPic"};
    /** XcfcAppMenu does not ignore unknown keys: exactly its fields. */
    static final String[] APP_MENU_KEYS = {"id", "title", "appImg", "url", "isDisabled", "createTime", "indexNum"};
    static final String[] NEWS_KEYS = {"id", "title", "subTitle", "summary", "cityId", "cityName", "catagoryId",
            "catagoryName", "thumbnailPic", "coverPic", "createTime", "collectNum", "isHot"};
    static final String[] BANNER_KEYS = {"id", "title", "picUrl", "sourceId"};
    static final String[] NOTICE_KEYS = {"id", "title", "content", "createTime", "smsMsg", "receiverId",
            "receiverType"};
    static final String[] BROKER_DETAIL_KEYS = {"id", "name", "screenName", "photosrc", "approveState",
            "brokerType", "isChannelBroker", "integral", "level", "ranking", "brokerageNum", "userNum"};

    private static StubServer instance;

    private final StubState state;
    final AccountRoutes accounts;
    private final H5Pages h5Pages;
    private final HttpsServer server;
    private final ObjectMapper mapper = new ObjectMapper();
    final JsonNodeFactory nodes = JsonNodeFactory.instance;
    private final Map<String, Route> exactRoutes = new LinkedHashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized StubServer start() {
        if (instance == null) {
            String seed = requiredProperty("stub.seed");
            String keystore = requiredProperty("stub.keystore");
            try {
                instance = new StubServer(StubState.load(new File(seed)), new File(keystore));
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("stub server failed to start: " + e, e);
            }
        }
        return instance;
    }

    public static void main(String[] args) {
        StubServer stub = start();
        System.out.println("stub server listening on " + stub.server.getAddress() + " (https, port " + PORT + ")");
    }

    private static String requiredProperty(String name) {
        String value = System.getProperty(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalStateException("system property " + name + " is not set");
        }
        return value;
    }

    private StubServer(StubState state, File keystoreFile) throws IOException, GeneralSecurityException {
        this.state = state;
        this.h5Pages = new H5Pages(state);
        this.accounts = new AccountRoutes(this, state);
        routes();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystoreFile)) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);

        // the address stubs/hosts gives the app's host names (the loopback address)
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("apps.broker.example"), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        // Handler threads are daemons, so they alone do not keep the JVM running.
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public StubState state() {
        return state;
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        exactRoutes.put("/broker/sys/getCitys", this::getCitys);
        exactRoutes.put("/broker/rest/msg/getNotice", this::getNotice);
        exactRoutes.put("/broker/rest/appMenu/list", this::appMenuList);
        prefixRoutes.put("/broker/rest/building/queryBuilding/", this::queryBuilding);
        exactRoutes.put("/broker/rest/housingType/getHousingTypes", this::getHousingTypes);
        exactRoutes.put("/broker/rest/news/queryBanners", this::queryBanners);
        prefixRoutes.put("/broker/rest/news/queryNews/", this::queryNews);
        exactRoutes.put("/broker/rest/news/queryHots", this::queryHots);
        exactRoutes.put("/broker/rest/broker/addGuest", this::addGuest);
        exactRoutes.put("/broker/rest/broker/getBrokerInfo", this::getBrokerInfo);
        prefixRoutes.put("/broker/h5/", this::h5Page);
        prefixRoutes.put("/broker/img/", this::image);
        // The area route classes register after the built-in routes, so any path they register
        // again replaces the built-in handler.
        accounts.register();
        new InteractionRoutes(this, state).register();
        new NewsRoutes(this, state).register();
        new BuildingRoutes(this, state).register();
        new CommentRoutes(this, state).register();
        new HelpRoutes(this, state).register();
        new MessageRoutes(this, state).register();
        new CollectionRoutes(this, state).register();
        new PointsRoutes(this, state).register();
        new ShopRoutes(this, state).register();
        new MineRoutes(this, state).register();
        new OrgRoutes(this, state).register();
        new CommissionRoutes(this, state).register();
    }

    /** Adds the route of one exact path; the area route classes call it. */
    void exact(String path, Route route) {
        exactRoutes.put(path, route);
    }

    /** Adds the route of every path under the given prefix (the rest is the request's tail). */
    void prefix(String path, Route route) {
        prefixRoutes.put(path, route);
    }

    /** Cities; the paramMap carries the start-up settings (IMG_HOST, wxURL, key, is_encoding). */
    private Reply getCitys(Request r) {
        return ok("查询成功", pickAll(state.cities(), CITY_KEYS), state.settings());
    }

    /** Notices for pageNo/pageSize and receiverType. */
    private Reply getNotice(Request r) {
        List<ObjectNode> notices = state.notices(r.param("receiverType"));
        return ok("查询成功", page(notices, r.intParam("pageNo", 1), r.intParam("pageSize", 10), NOTICE_KEYS));
    }

    private Reply appMenuList(Request r) {
        return ok("查询成功", pickAll(state.appMenus(), APP_MENU_KEYS));
    }

    /** /queryBuilding/{page}?pageSize&city&area&name&isRecommand&isHot&housingTypeIdList */
    private Reply queryBuilding(Request r) {
        Integer page = r.tailAsPage();
        if (page == null) {
            return fail("页码错误");
        }
        List<ObjectNode> buildings = state.queryBuildings(r.param("city"), r.param("area"), r.param("name"),
                r.param("isRecommand"), r.param("isHot"), r.param("housingTypeIdList"));
        return ok("查询成功", page(buildings, page, r.intParam("pageSize", 10), HOUSE_KEYS));
    }

    private Reply getHousingTypes(Request r) {
        return ok("查询成功", pickAll(state.houseTypes(), HOUSE_TYPE_KEYS));
    }

    /** Banners of cityId, pageNo/pageSize. */
    private Reply queryBanners(Request r) {
        List<ObjectNode> banners = state.banners(r.param("cityId"));
        return ok("查询成功", page(banners, r.intParam("pageNo", 1), r.intParam("pageSize", 10), BANNER_KEYS));
    }

    /** /queryNews/{page}?pageSize&cityId&title */
    private Reply queryNews(Request r) {
        Integer page = r.tailAsPage();
        if (page == null) {
            return fail("页码错误");
        }
        List<ObjectNode> news = state.queryNews(r.param("cityId"), r.param("title"));
        return ok("查询成功", page(news, page, r.intParam("pageSize", 10), NEWS_KEYS));
    }

    /** Hot news of cityId as banners (picture, title, news id), pageNo/pageSize. */
    private Reply queryHots(Request r) {
        List<ObjectNode> hot = state.hotNews(r.param("cityId"));
        ArrayNode items = page(hot, r.intParam("pageNo", 1), r.intParam("pageSize", 10),
                new String[]{"id", "title", "coverPic"});
        ArrayNode banners = nodes.arrayNode();
        for (JsonNode item : items) {
            ObjectNode banner = nodes.objectNode();
            banner.put("id", item.path("id").asText());
            banner.put("newsId", item.path("id").asText());
            banner.put("sourceId", item.path("id").asText());
            banner.put("title", item.path("title").asText());
            banner.put("picUrl", item.path("coverPic").asText());
            banners.add(banner);
        }
        return ok("查询成功", banners);
    }

    /** Creates a guest for androidDevice; objValue is the new guest id. */
    private Reply addGuest(Request r) {
        String guestId = state.addGuest(r.param("androidDevice"));
        return ok("操作成功", nodes.textNode(guestId));
    }

    /** Broker detail by id. */
    private Reply getBrokerInfo(Request r) {
        ObjectNode broker = state.broker(r.param("id"));
        if (broker == null) {
            return fail("经纪人不存在");
        }
        return ok("查询成功", pick(broker, BROKER_DETAIL_KEYS));
    }

    private Reply h5Page(Request r) {
        if (!r.tail.endsWith(".html")) {
            return notFound(r);
        }
        String html = h5Pages.page(r.tail, r.params);
        return H5Pages.reply(html);
    }

    private Reply image(Request r) {
        if (r.tail.isEmpty()) {
            return notFound(r);
        }
        return new Reply(200, "image/png", PlaceholderPng.forPath(r.tail));
    }

    // ---------------------------------------------------------------- replies

    Reply ok(String message, JsonNode objValue) {
        return ok(message, objValue, nodes.objectNode());
    }

    Reply ok(String message, JsonNode objValue, ObjectNode paramMap) {
        return json(200, envelope(true, message, objValue, paramMap));
    }

    Reply fail(String message) {
        return fail(message, nodes.objectNode());
    }

    Reply fail(String message, ObjectNode paramMap) {
        return json(200, envelope(false, message, null, paramMap));
    }

    Reply notFound(Request r) {
        return json(404, envelope(false, "接口不存在：" + r.path, null, nodes.objectNode()));
    }

    private ObjectNode envelope(boolean result, String value, JsonNode objValue, ObjectNode paramMap) {
        ObjectNode envelope = nodes.objectNode();
        envelope.put("result", result);
        envelope.put("value", value);
        envelope.set("objValue", objValue == null ? nodes.nullNode() : objValue);
        envelope.set("paramMap", paramMap);
        return envelope;
    }

    private Reply json(int status, ObjectNode body) {
        try {
            return new Reply(status, "application/json; charset=UTF-8", mapper.writeValueAsBytes(body));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The records of one page (1-based), each with only the given keys. */
    ArrayNode page(List<ObjectNode> records, int page, int pageSize, String[] keys) {
        // A pageSize of 0 or less falls back to 10, and a page below 1 counts as 1. Page 3 with
        // size 10 gives records 20 to 29, and a page past the end gives an empty array.
        int size = pageSize > 0 ? pageSize : 10;
        int from = (Math.max(page, 1) - 1) * size;
        int to = Math.min(records.size(), from + size);
        return pickAll(from < to ? records.subList(from, to) : List.of(), keys);
    }

    ArrayNode pickAll(List<ObjectNode> records, String[] keys) {
        ArrayNode array = nodes.arrayNode();
        for (ObjectNode record : records) {
            array.add(pick(record, keys));
        }
        return array;
    }

    ObjectNode pick(ObjectNode record, String[] keys) {
        ObjectNode out = nodes.objectNode();
        for (String key : keys) {
            if (record.has(key)) {
                out.set(key, record.get(key).deepCopy());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            reply = dispatch(exchange, in.readAllBytes());
        } catch (Exception e) {
            reply = json(500, envelope(false, "服务器错误：" + e, null, nodes.objectNode()));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            // A length of -1 tells HttpExchange that no body follows, whereas 0 would mean a
            // chunked body of unknown length.
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(HttpExchange exchange, byte[] body) throws Exception {
        String path = exchange.getRequestURI().getPath();
        // A trailing slash is dropped, so /x/ reaches the exact route /x, unless the slashed path
        // is itself a registered prefix.
        if (path.length() > 1 && path.endsWith("/") && !prefixRoutes.containsKey(path)) {
            path = path.substring(0, path.length() - 1);
        }
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            // Form fields only fill names the query string lacks, so a query parameter wins over a
            // body field of the same name.
            parseQuery(new String(body, StandardCharsets.UTF_8)).forEach(params::putIfAbsent);
        }
        Route route = exactRoutes.get(path);
        String tail = "";
        if (route == null) {
            String best = null;
            for (String prefix : prefixRoutes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            if (best != null) {
                route = prefixRoutes.get(best);
                tail = path.substring(best.length());
            }
        }
        Request request = new Request(exchange.getRequestMethod(), path, tail, params, contentType, body);
        if (route == null) {
            return notFound(request);
        }
        return route.handle(request);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            // When a name repeats, the first value is kept.
            params.putIfAbsent(name, value);
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // A malformed escape leaves the text undecoded instead of failing the request.
            return s;
        }
    }

    interface Route {
        Reply handle(Request request) throws Exception;
    }

    static final class Request {
        final String method;
        final String path;
        /** For a prefix route: the rest of the path after the prefix. */
        final String tail;
        final Map<String, String> params;
        final String contentType;
        final byte[] body;

        Request(String method, String path, String tail, Map<String, String> params, String contentType,
                byte[] body) {
            this.method = method;
            this.path = path;
            this.tail = tail;
            this.params = params;
            this.contentType = contentType;
            this.body = body;
        }

        /** The decoded query parameter, "" when absent. */
        String param(String name) {
            return params.getOrDefault(name, "");
        }

        int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The page number given as the last path segment, or null if it is not a number. */
        Integer tailAsPage() {
            try {
                return Integer.valueOf(tail);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }
}
