package com.ixvenor.xcfc.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's database: the data the server works on, loaded from the seed file
 * (cities, house types, buildings, app menus, news, banners, notices, brokers)
 * and changed by the requests it serves (guests added). Records are kept as the JSON objects of
 * the seed; the server picks the keys each reply carries.
 */
public class StubState {

    private final ObjectNode settings;
    private final List<ObjectNode> cities;
    private final List<ObjectNode> houseTypes;
    private final List<ObjectNode> buildings;
    private final List<ObjectNode> appMenus;
    private final List<ObjectNode> news;
    private final List<ObjectNode> banners;
    private final List<ObjectNode> notices;
    private final List<ObjectNode> brokers;
    /** Every table of the seed by name, and those the areas add; see table(). */
    private final Map<String, List<ObjectNode>> tables = new LinkedHashMap<>();
    /** guest id -> the device it was created for */
    private final Map<String, String> guests = new LinkedHashMap<>();
    private int nextGuestId = 900001;

    StubState(JsonNode seed) {
        seed.fields().forEachRemaining(field -> {
            if (field.getValue().isArray()) {
                tables.put(field.getKey(), records(seed, field.getKey()));
            }
        });
        settings = (ObjectNode) seed.path("settings");
        cities = records(seed, "cities");
        houseTypes = records(seed, "houseTypes");
        buildings = records(seed, "buildings");
        appMenus = records(seed, "appMenus");
        news = records(seed, "news");
        banners = records(seed, "banners");
        notices = records(seed, "notices");
        brokers = records(seed, "brokers");
    }

    /**
     * Loads the seed: one JSON file, or a directory whose JSON files (each an object of tables,
     * read in name order) are merged into one seed; a table in several files holds the records
     * of all of them.
     */
    static StubState load(File seed) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        if (!seed.isDirectory()) {
            return new StubState(mapper.readTree(seed));
        }
        File[] files = seed.listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(files);
        ObjectNode merged = mapper.createObjectNode();
        for (File file : files) {
            mapper.readTree(file).fields().forEachRemaining(field -> {
                JsonNode before = merged.get(field.getKey());
                if (before != null && before.isArray() && field.getValue().isArray()) {
                    ((ArrayNode) before).addAll((ArrayNode) field.getValue());
                } else {
                    merged.set(field.getKey(), field.getValue());
                }
            });
        }
        return new StubState(merged);
    }

    /**
     * The live records of a table of the seed (an empty one is made for a new name). Callers
     * hold this state's lock while they use it: synchronized (state) {...}.
     */
    public synchronized List<ObjectNode> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /** The record of a table with the given id, or null. */
    public synchronized ObjectNode find(String table, String id) {
        return find(table(table), id);
    }

    private List<ObjectNode> records(JsonNode seed, String name) {
        if (tables.containsKey(name)) {
            return tables.get(name);
        }
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode node : seed.path(name)) {
            list.add((ObjectNode) node);
        }
        return list;
    }

    /** The server's clock, as its records write times. */
    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String text(JsonNode record, String key) {
        JsonNode value = record.get(key);
        return value == null || value.isNull() ? "" : value.asText();
    }

    private static int number(JsonNode record, String key) {
        try {
            return Integer.parseInt(text(record, key));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** An empty filter value matches everything. */
    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    /** A record without a city ("") belongs to every city. */
    private static boolean inCity(String cityId, JsonNode record, String key) {
        String recordCity = text(record, key);
        return cityId == null || cityId.isEmpty() || recordCity.isEmpty() || cityId.equals(recordCity);
    }

    // ---------------------------------------------------------------- settings

    public synchronized ObjectNode settings() {
        return settings.deepCopy();
    }

    // ---------------------------------------------------------------- cities, types, menus

    public synchronized List<ObjectNode> cities() {
        return new ArrayList<>(cities);
    }

    /** Enabled house types in their index order. */
    public synchronized List<ObjectNode> houseTypes() {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode type : houseTypes) {
            if (!"1".equals(text(type, "isDisabled"))) {
                result.add(type);
            }
        }
        result.sort(Comparator.comparingInt(t -> number(t, "indexNum")));
        return result;
    }

    /** Enabled app menus in their index order. */
    public synchronized List<ObjectNode> appMenus() {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode menu : appMenus) {
            if (!"1".equals(text(menu, "isDisabled"))) {
                result.add(menu);
            }
        }
        result.sort(Comparator.comparingInt(m -> number(m, "indexNum")));
        return result;
    }

    // ---------------------------------------------------------------- buildings

    /**
     * Buildings of a city filtered as queryBuilding asks: area (id or name), name (part of the
     * building name), isRecommand, isHot, and housingTypeIdList (comma-separated type ids, any
     * of which the building must have). Empty parameters do not filter.
     */
    public synchronized List<ObjectNode> queryBuildings(String cityId, String area, String name,
            String isRecommand, String isHot, String housingTypeIdList) {
        List<String> typeIds = new ArrayList<>();
        if (housingTypeIdList != null) {
            for (String id : housingTypeIdList.split(",")) {
                if (!id.trim().isEmpty()) {
                    typeIds.add(id.trim());
                }
            }
        }
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode building : buildings) {
            if (!matches(cityId, text(building, "city"))) {
                continue;
            }
            if (area != null && !area.isEmpty() && !area.equals(text(building, "areaId"))
                    && !area.equals(text(building, "areaName"))) {
                continue;
            }
            if (name != null && !name.isEmpty() && !text(building, "name").contains(name)) {
                continue;
            }
            if (!matches(isRecommand, text(building, "isRecommand")) || !matches(isHot, text(building, "isHot"))) {
                continue;
            }
            if (!typeIds.isEmpty()) {
                boolean hasType = false;
                for (JsonNode typeId : building.path("housingTypeIds")) {
                    hasType |= typeIds.contains(typeId.asText());
                }
                if (!hasType) {
                    continue;
                }
            }
            result.add(building);
        }
        return result;
    }

    // ---------------------------------------------------------------- news, banners, notices

    /**
     * News of a city (news without a city belong to every city), newest first, filtered by part
     * of the title when given.
     */
    public synchronized List<ObjectNode> queryNews(String cityId, String title) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode item : news) {
            if (inCity(cityId, item, "cityId")
                    && (title == null || title.isEmpty() || text(item, "title").contains(title))) {
                result.add(item);
            }
        }
        result.sort(Comparator.comparing((ObjectNode n) -> text(n, "createTime")).reversed());
        return result;
    }

    /** Hot news (isHot "1") of a city, newest first. */
    public synchronized List<ObjectNode> hotNews(String cityId) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode item : queryNews(cityId, "")) {
            if ("1".equals(text(item, "isHot"))) {
                result.add(item);
            }
        }
        return result;
    }

    /** Banners of a city (banners without a city belong to every city) in their index order. */
    public synchronized List<ObjectNode> banners(String cityId) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode banner : banners) {
            if (inCity(cityId, banner, "cityId")) {
                result.add(banner);
            }
        }
        result.sort(Comparator.comparingInt(b -> number(b, "indexNum")));
        return result;
    }

    /**
     * Notices for a receiver type ("1" broker, "2" guest, "3" organisation); notices with
     * receiverType "0" go to everyone. Newest first.
     */
    public synchronized List<ObjectNode> notices(String receiverType) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode notice : notices) {
            String type = text(notice, "receiverType");
            if ("0".equals(type) || type.equals(receiverType)) {
                result.add(notice);
            }
        }
        result.sort(Comparator.comparing((ObjectNode n) -> text(n, "createTime")).reversed());
        return result;
    }

    // ---------------------------------------------------------------- brokers, guests

    public synchronized ObjectNode broker(String id) {
        return find(brokers, id);
    }

    /** Creates a guest for a device and returns its new id. */
    public synchronized String addGuest(String device) {
        String id = String.valueOf(nextGuestId++);
        guests.put(id, device == null ? "" : device);
        return id;
    }

    public synchronized Map<String, String> guests() {
        return new LinkedHashMap<>(guests);
    }

    private static ObjectNode find(List<ObjectNode> records, String id) {
        if (id == null) {
            return null;
        }
        for (ObjectNode record : records) {
            if (id.equals(text(record, "id"))) {
                return record;
            }
        }
        return null;
    }
}
