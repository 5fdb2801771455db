// Stand-in for the company backend behind HttpTask/LocationService and for the AMap cloud table
// (datasearch/around, datamanage/data/create|update): state in memory, seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps an in-memory state and answers backend calls, HTML page requests and cloud-table requests
 * from it. The constructor fills the `${base}` and `${d±N}` placeholders in the seed text, adds
 * `orderDefaults` to each order, and builds the driver, truck, order and cloud-row maps. `call`
 * checks the MD5 token against the fields listed in `TOKEN` and then lets `answer` pick a branch
 * by endpoint name. Each branch reads and changes the shared maps and returns a
 * flag/errorCode/content envelope. Pushes that would go to a client cid are only logged and stored
 * in `pushes`. The public entry points are synchronized because they all share this state.
 */
class Backend {
    static final String TOKEN_KEY = "YOUR_TOKEN_KEY";
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    static final String INSURANCE_KEY = "INSURANCE_DETAIL_SECRET_KEY";
    static final int PAGE = 10;
    /** endpoint -> the fields signed between the timestamp and the key */
    static final Map<String, String> TOKEN = new HashMap<String, String>();
    /** endpoints whose content is a String, so a failure may carry a message */
    static final Set<String> TEXT = new HashSet<String>(Arrays.asList("loginOut", "exhibitGoods", "updateTruckStatus",
            "requestByTruck", "sendHelpRequest", "updateHelp", "delayOrder", "loginSecurity", "changeOrderState",
            "quoteOrder", "judgeLicenesePlate", "sendHelpCheck", "verifyNumber", "reportPosition"));

    static {
        String[] t = {"login", "phoneNumber|cid", "loginOut", "driverId", "autoLogin", "phoneNumber|cid",
                "exhibitGoods", "orderId", "bannerList", "", "updateTruckStatus", "truckId", "unboundTruck", "",
                "truckTransferRecord", "driverId", "responseByTruck", "id", "sendHelpResponse", "id",
                "requestByTruck", "ownerPhoneNumber", "sendHelpRequest", "id", "updateHelp", "driverId|companyId",
                "helpMessageList", "driverId", "delayOrder", "", "insuranceList", "", "loginSecurity", "phoneNumber",
                "orderList", "driverId", "changeOrderState", "", "truckInfo", "id", "addOrUpdateTruckInfo", "truckId",
                "myAppraisalList", "driverId", "orderDetails", "orderId", "quoteOrder", "orderId", "modifyUser",
                "driverId", "driverInfo", "id", "goodsSupplyList", "", "warehouseList", "", "judgeLicenesePlate", "",
                "sendHelpCheck", "id", "sendHelpRecord", "driverId", "sendHelpRelieve", "id",
                "goodsSupplyByCoordinate", "", "verifyNumber", "type", "reportPosition", "truckId|mapId"};
        for (int i = 0; i < t.length; i += 2) {
            TOKEN.put(t[i], t[i + 1]);
        }
    }

    static class Driver {
        String id, phoneNumber, nickName, realName, logoUrl, birthday, address, idCardNumber, driverLicenseNumber,
                driverLicensePictureUrl, idCardPictureUrl1, idCardPictureUrl2, idCardPictureUrl3, companyId,
                companyName, ownerTruckId, ownerlicensePlate;
        int type = 2, verificationFlag, ownerTruckVerificationFlag, ownerTruckStatus, ownerBelongType;
        boolean helpDriver, sendHelpTruck, truckVerification, blacklisted;
        transient String cid;
    }

    static class Truck {
        String id, ownerId, phoneNumber, insurance, licensePlate, licensePictureUrl, pictureUrl, licenseNumber,
                registerCity, mapId, coordinate, province, city, area;
        int truckType, truckLengthType, truckWeightType, verificationFlag, status;
    }

    static class Quote {
        String providerId, providerType, truckId, amount, estimateArriveDate;
    }

    static class Order {
        String id, orderNo, from, to, intentShippingDate, intentArriveDate, shippingDate, arriveTime, remark,
                ownerName, orderOwnerPhoneNumber, consigneePhoneNumber, insurance, spName, spLogoUrl, logisticsId,
                delayDescription, driverId, truckId, goodsPictureUrl1, goodsPictureUrl2, goodsPictureUrl3,
                goodsPictureUrl4;
        int status, goodsType, vihecleType, vehicleLengthType, vehicleWeightType, spType, delayFlag;
        double estimateWeight, estimateVolume;
        List<Quote> quotes = new ArrayList<Quote>();
    }

    static class Chat {
        String driverId, content, creatTime;
        int senderType, type;
    }

    static class Appraisal {
        String driverId, createTime, content;
        float rank;
    }

    /** a help (帮送) request and, once accepted, the binding: the owner lends truckId to the helper */
    static class Help {
        String id, ownerId, helperId, truckId, province, city, area;
        int state; // 0 pending, 1 bound, 2 ended, 3 rejected
    }

    static class Seed {
        Map<String, Map<String, String>> places;
        List<Driver> drivers;
        List<Truck> trucks;
        List<Order> orders;
        List<Help> helps;
        List<Chat> chats;
        List<Appraisal> appraisals;
        JsonArray banners, insurances, warehouses;
        Map<String, String> protocols;
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Seed seed;
    final Map<String, Driver> drivers = new LinkedHashMap<>();
    final Map<String, Truck> trucks = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Map<String, String>> cloud = new ArrayList<>();
    final Map<String, String[]> codes = new HashMap<>();
    final List<String[]> pushes = new ArrayList<>();
    final Random random = new Random();
    int seq = 5000;

    Backend(String base, String seedText) {
        Matcher m = Pattern.compile("\\$\\{d([+-]\\d+)\\}").matcher(seedText.replace("${base}", base));
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
            m.appendReplacement(sb, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        }
        m.appendTail(sb);
        JsonObject root = JsonParser.parseString(sb.toString()).getAsJsonObject();
        JsonObject def = root.getAsJsonObject("orderDefaults");
        for (JsonElement e : root.getAsJsonArray("orders")) {
            for (Map.Entry<String, JsonElement> d : def.entrySet()) {
                if (!e.getAsJsonObject().has(d.getKey())) {
                    e.getAsJsonObject().add(d.getKey(), d.getValue());
                }
            }
        }
        seed = gson.fromJson(root, Seed.class);
        for (Driver d : seed.drivers) drivers.put(d.id, d);
        for (Truck t : seed.trucks) trucks.put(t.id, t);
        for (Order o : seed.orders) orders.put(o.id, o);
        for (JsonElement e : seed.warehouses) {
            JsonObject w = e.getAsJsonObject();
            Map<String, String> r = new LinkedHashMap<>();
            r.put("_id", w.get("mapId").getAsString());
            r.put("_name", w.get("name").getAsString());
            r.put("_location", w.get("coordinate").getAsString());
            r.put("_address", w.get("address").getAsString());
            r.put("type", "2");
            cloud.add(r);
        }
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    static int num(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5(timestamp|fields…|key), a missing field joined as Java joins null ("null") or as "" */
    static boolean signed(Map<String, String> p, String fields, String key) {
        if (p.get("timestamp") == null || p.get("token") == null) return false;
        for (String missing : new String[]{"null", ""}) {
            StringBuilder sb = new StringBuilder(p.get("timestamp"));
            for (String f : fields.isEmpty() ? new String[0] : fields.split("\\|")) {
                sb.append('|').append(p.get(f) == null ? missing : p.get(f));
            }
            if (md5(sb.append('|').append(key).toString()).equalsIgnoreCase(p.get("token"))) return true;
        }
        return false;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, Object> env(int flag, String code, Object content) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("flag", flag);
        r.put("errorCode", code);
        r.put("content", content);
        return r;
    }

    static Map<String, Object> ok(Object content) {
        return env(1, null, content);
    }

    static Map<String, Object> fail(String code, String msg) {
        return env(0, code, msg);
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int from = (Math.max(1, num(s(p, "page"), 1)) - 1) * PAGE;
        return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
    }

    static String norm(String v) {
        return v == null ? "" : v.trim().replaceAll("[市区县省]$", "");
    }

    static boolean same(String filter, String v) {
        return filter.isEmpty() || "全国".equals(filter) || norm(filter).equals(norm(v));
    }

    /** "2025-07-01" and "2025-7-1" alike */
    static String day(String v) {
        String[] d = v == null ? new String[0] : v.trim().split("[ T]")[0].split("-");
        return d.length < 3 ? "" : num(d[0], 0) + "-" + num(d[1], 0) + "-" + num(d[2], 0);
    }

    static double distance(String a, String b) {
        String[] x = a.split(","), y = b.split(",");
        double la1 = Math.toRadians(Double.parseDouble(x[1].trim())), la2 = Math.toRadians(Double.parseDouble(y[1].trim()));
        double dl = Math.toRadians(Double.parseDouble(y[0].trim()) - Double.parseDouble(x[0].trim()));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    String id() {
        return String.valueOf(++seq);
    }

    Driver byPhone(String phone) {
        for (Driver d : drivers.values()) if (phone.equals(d.phoneNumber)) return d;
        return null;
    }

    Truck ownTruck(String driverId) {
        for (Truck t : trucks.values()) if (driverId.equals(t.ownerId)) return t;
        return null;
    }

    Help help(String driverId, int state) {
        for (Help h : seed.helps) {
            if (h.state == state && (driverId.equals(h.ownerId) || driverId.equals(h.helperId))) return h;
        }
        return null;
    }

    /** the Driver as the app sees it: the truck in hand is the borrowed one while helping, else the own one */
    Driver view(Driver d) {
        Help h = help(d.id, 1);
        Truck t = h != null && d.id.equals(h.helperId) ? trucks.get(h.truckId) : ownTruck(d.id);
        d.helpDriver = h != null;
        d.sendHelpTruck = h != null && d.id.equals(h.helperId);
        d.ownerTruckId = t == null ? null : t.id;
        d.ownerlicensePlate = t == null ? null : t.licensePlate;
        d.ownerTruckStatus = t == null ? 0 : t.status;
        d.ownerTruckVerificationFlag = t == null ? 0 : t.verificationFlag;
        d.truckVerification = t != null && t.verificationFlag == 1;
        Driver owner = t == null ? null : drivers.get(t.ownerId);
        d.ownerBelongType = owner == null ? d.type : owner.type;
        return d;
    }

    void push(String cid, int type, String... kv) {
        Map<String, String> c = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) c.put(kv[i], kv[i + 1]);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messageType", type);
        m.put("content", c);
        String payload = gson.toJson(m);
        pushes.add(new String[]{cid, payload});
        log("push to cid " + cid + ": " + payload);
    }

    Quote quote(Order o, String driverId) {
        for (Quote q : o.quotes) if (q.providerId.equals(driverId)) return q;
        return null;
    }

    List<Map<String, String>> addresses(Order o) {
        List<Map<String, String>> r = new ArrayList<>();
        String[][] ends = {{"1", o.from}, {"2", o.to}};
        for (String[] e : ends) {
            Map<String, String> a = new LinkedHashMap<>();
            a.put("businessType", e[0]);
            a.putAll(seed.places.get(e[1]));
            r.add(a);
        }
        return r;
    }

    /** one shape for GoodsSupplyBean, OrderDetailsBean and the order-list row: each reads its own keys */
    Map<String, Object> orderJson(Order o, String driverId) {
        Map<String, Object> m = new LinkedHashMap<>();
        JsonObject all = gson.toJsonTree(o).getAsJsonObject();
        for (String k : all.keySet()) {
            if (!k.equals("quotes") && !k.equals("from") && !k.equals("to")) m.put(k, all.get(k));
        }
        Quote q = quote(o, driverId);
        m.put("orderAddresses", addresses(o));
        m.put("orderStatus", o.status);
        m.put("vihecleWeightType", o.vehicleWeightType);
        m.put("trcukId", o.truckId);
        m.put("quotedFlag", q == null ? 0 : 1);
        m.put("isQuote", q == null ? 0 : 1);
        m.put("amount", q == null ? 0 : Math.round(Double.parseDouble(q.amount)));
        m.put("quotedPrice", q == null ? null : q.amount);
        m.put("owner", o.ownerName);
        m.put("ownerPhoneNumber", o.orderOwnerPhoneNumber);
        m.put("departureDate", o.shippingDate);
        m.put("arriveDate", o.arriveTime);
        return m;
    }

    /** the orders named by "a|b|c", or null when one is unknown */
    List<Order> orders(String ids) {
        List<Order> r = new ArrayList<>();
        for (String id : ids.split("\\|")) {
            if (orders.get(id.trim()) == null) return null;
            r.add(orders.get(id.trim()));
        }
        return r;
    }

    boolean open(Order o) {
        return o.status == 0 || o.status == 1;
    }

    synchronized String lastSmsCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    /** sets the personal or the truck verification flag to 1 (passed) or 3 (failed); push type 7 */
    synchronized void verify(String driverId, String type, String status, String remark) {
        Driver d = drivers.get(driverId);
        int flag = "1".equals(status) ? 1 : 3;
        if ("2".equals(type)) d.verificationFlag = flag;
        else ownTruck(d.id).verificationFlag = flag;
        push(d.cid, 7, "type", type, "status", status, "remark", remark);
    }

    synchronized void blacklist(String driverId, String remark) {
        drivers.get(driverId).blacklisted = true;
        push(drivers.get(driverId).cid, 8, "remark", remark);
    }

    synchronized List<String[]> pushes() {
        return new ArrayList<>(pushes);
    }

    /** a backend call: the envelope, or null for an unknown path */
    synchronized Map<String, Object> call(String n, Map<String, String> p) {
        if (!TOKEN.containsKey(n)) return null;
        boolean ok = "reportPosition".equals(n) ? signed(p, TOKEN.get(n), SIGN_SECRET) : signed(p, TOKEN.get(n), TOKEN_KEY);
        Map<String, Object> r = ok ? answer(n, p) : fail("10300", "签名错误");
        if (!ok) log("bad token for " + n + ": " + p);
        if (!TEXT.contains(n) && !Integer.valueOf(1).equals(r.get("flag"))) r.put("content", null);
        if ("myAppraisalList".equals(n) && r.containsKey("errorCode")) r.put("erroCode", r.remove("errorCode"));
        return r;
    }

    private Map<String, Object> answer(String n, Map<String, String> p) {
        Driver d = drivers.get(s(p, "id").isEmpty() ? s(p, "driverId") : s(p, "id"));
        Order o = orders.get(s(p, "orderId"));
        switch (n) {
            case "loginSecurity": {
                String phone = s(p, "phoneNumber");
                if (!phone.matches("1\\d{10}")) return fail("10300", "手机号码格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000)});
                log("SMS code for " + phone + ": " + code);
                return ok(null);
            }
            case "login": {
                String phone = s(p, "phoneNumber");
                String[] c = codes.get(phone);
                if (c == null || !c[0].equals(s(p, "code")) || Long.parseLong(c[1]) < System.currentTimeMillis()) {
                    return fail("10610", null);
                }
                codes.remove(phone);
                d = byPhone(phone);
                if (d == null) {
                    d = new Driver();
                    d.id = id();
                    d.phoneNumber = phone;
                    d.nickName = "司机" + phone.substring(7);
                    drivers.put(d.id, d);
                }
                return signIn(d, s(p, "cid"));
            }
            case "autoLogin":
                d = byPhone(s(p, "phoneNumber"));
                return d == null ? fail("10300", null) : signIn(d, s(p, "cid"));
            case "loginOut":
                if (d == null) return fail("10300", "用户不存在");
                d.cid = null;
                return ok(null);
            case "driverInfo":
                return d == null ? fail("10300", null) : ok(view(d));
            case "modifyUser": {
                if (d == null) return fail("10300", null);
                String[] f = {"nickName", "realName", "birthday", "address", "idCardNumber", "driverLicenseNumber"};
                JsonObject j = gson.toJsonTree(d).getAsJsonObject();
                for (String k : f) if (p.get(k) != null) j.addProperty(k, p.get(k));
                String[][] pics = {{"logo", "logoUrl"}, {"driverLicensePicture", "driverLicensePictureUrl"},
                        {"idCardLicensePicture1", "idCardPictureUrl1"}, {"idCardLicensePicture2", "idCardPictureUrl2"},
                        {"idCardLicensePicture3", "idCardPictureUrl3"}};
                for (String[] k : pics) if (p.get(k[0]) != null) j.addProperty(k[1], p.get(k[0]));
                Driver u = gson.fromJson(j, Driver.class);
                u.cid = d.cid;
                if ("1".equals(s(p, "examineType"))) u.verificationFlag = 2;
                drivers.put(u.id, u);
                return ok(view(u));
            }
            case "verifyNumber": {
                String no = s(p, "number"), type = s(p, "type");
                if (no.isEmpty() || !(type.equals("2") || type.equals("3"))) return fail("10300", "参数错误");
                for (Driver x : drivers.values()) {
                    if (no.equalsIgnoreCase(type.equals("2") ? x.idCardNumber : x.driverLicenseNumber)) {
                        return fail(null, type.equals("2") ? "身份证号已存在" : "驾驶证已存在");
                    }
                }
                return ok(null);
            }
            case "bannerList":
                return ok(seed.banners);
            case "insuranceList": {
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : seed.insurances) all.add(e);
                return ok(p.containsKey("page") ? page(all, p) : all);
            }
            case "warehouseList": {
                List<JsonElement> r = new ArrayList<>();
                for (String id : s(p, "mapIdList").split("\\|")) {
                    for (JsonElement e : seed.warehouses) {
                        if (e.getAsJsonObject().get("mapId").getAsString().equals(id.trim())) r.add(e);
                    }
                }
                return ok(r);
            }
            case "truckInfo": {
                if (d == null) return fail("10300", null);
                Truck t = ownTruck(d.id);
                if (t != null) t.phoneNumber = d.phoneNumber;
                return ok(t);
            }
            case "judgeLicenesePlate": {
                String plate = s(p, "licensePlate");
                if (plate.isEmpty()) return fail("10300", "车牌号不能为空");
                for (Truck t : trucks.values()) if (plate.equalsIgnoreCase(t.licensePlate)) return ok("1");
                return ok("0");
            }
            case "addOrUpdateTruckInfo": {
                if (d == null) return fail("10300", null);
                String tid = s(p, "truckId");
                Truck t = "add".equals(tid) ? ownTruck(d.id) : trucks.get(tid);
                if (t == null && "add".equals(tid)) {
                    t = new Truck();
                    t.id = id();
                    t.ownerId = d.id;
                    t.registerCity = s(p, "registerCity");
                } else if (t == null || !d.id.equals(t.ownerId)) {
                    return fail("10300", null);
                }
                String plate = s(p, "licensePlate");
                for (Truck x : trucks.values()) {
                    if (x != t && plate.length() > 0 && plate.equalsIgnoreCase(x.licensePlate)) return fail(null, null);
                }
                trucks.put(t.id, t);
                if (plate.length() > 0) t.licensePlate = plate;
                if (p.get("insurance") != null) t.insurance = s(p, "insurance");
                t.truckType = num(s(p, "truckType"), t.truckType);
                t.truckLengthType = num(s(p, "truckLengthType"), t.truckLengthType);
                t.truckWeightType = num(s(p, "truckWeightType"), t.truckWeightType);
                if (p.get("licenseNumber") != null) t.licenseNumber = s(p, "licenseNumber");
                if (p.get("licensePicture") != null) t.licensePictureUrl = p.get("licensePicture");
                if (p.get("truckPictrue") != null) t.pictureUrl = p.get("truckPictrue");
                t.verificationFlag = 2;
                return ok(view(d));
            }
            case "updateTruckStatus": {
                Truck t = trucks.get(s(p, "truckId"));
                int st = num(s(p, "status"), -1);
                if (t == null) return fail("10300", "车辆不存在");
                if (st < 0 || st > 3) return fail(null, "车辆状态不正确");
                t.status = st;
                return ok(null);
            }
            case "reportPosition": {
                Truck t = trucks.get(s(p, "truckId"));
                if (t == null) return fail("10300", "车辆不存在");
                t.mapId = s(p, "mapId");
                t.coordinate = s(p, "coordinate");
                t.province = s(p, "province");
                t.city = s(p, "city");
                t.area = s(p, "area");
                return ok(null);
            }
            case "goodsSupplyList": {
                String fc = s(p, "fromCity"), fa = s(p, "fromArea"), tc = s(p, "toCity"), ta = s(p, "toArea");
                String date = day(s(p, "shippingDate")), tt = s(p, "truckType");
                List<Object> r = new ArrayList<>();
                for (Order x : orders.values()) {
                    Map<String, String> f = seed.places.get(x.from), t = seed.places.get(x.to);
                    if (open(x) && same(fc, f.get("city")) && same(fa, f.get("area")) && same(tc, t.get("city"))
                            && same(ta, t.get("area")) && (date.isEmpty() || date.equals(day(x.intentShippingDate)))
                            && (tt.isEmpty() || tt.equals("-1") || tt.equals(String.valueOf(x.vihecleType)))) {
                        r.add(orderJson(x, s(p, "driverId")));
                    }
                }
                return ok(page(r, p));
            }
            case "goodsSupplyByCoordinate": {
                List<Object> r = new ArrayList<>();
                Set<String> ids = new HashSet<>(Arrays.asList(s(p, "mapIds").split("\\|")));
                for (Order x : orders.values()) {
                    for (Map<String, String> c : cloud) {
                        if (open(x) && ids.contains(c.get("_id"))
                                && distance(c.get("_location"), seed.places.get(x.from).get("coordinate")) <= 15000) {
                            r.add(orderJson(x, s(p, "driverId")));
                            break;
                        }
                    }
                }
                return ok(r);
            }
            case "orderDetails":
                return o == null ? fail("10300", null) : ok(orderJson(o, s(p, "driverId")));
            case "quoteOrder": {
                d = drivers.get(s(p, "providerId"));
                double amount;
                try {
                    amount = Double.parseDouble(s(p, "amount"));
                } catch (NumberFormatException e) {
                    amount = -1;
                }
                if (o == null || d == null) return fail("10300", "订单不存在");
                if (!open(o)) return fail(null, "订单已不能报价");
                if (quote(o, d.id) != null) return fail(null, "您已报过价");
                if (amount <= 0 || amount > 10000000) return fail(null, "报价范围0~10000000");
                if (!view(d).truckVerification) return fail(null, "暂无认证车辆");
                Quote q = new Quote();
                q.providerId = d.id;
                q.providerType = s(p, "providerType");
                q.truckId = s(p, "truckId").isEmpty() ? d.ownerTruckId : s(p, "truckId");
                q.amount = s(p, "amount");
                q.estimateArriveDate = s(p, "estimateArriveDate");
                o.quotes.add(q);
                o.status = 1;
                return ok(null);
            }
            case "exhibitGoods":
                if (o == null || !s(p, "driverId").equals(o.driverId)) return fail("10300", "订单不存在");
                return ok(null);
            case "orderList": {
                if (d == null) return fail("10300", null);
                String type = s(p, "type"), truck = view(d).ownerTruckId;
                List<Object> r = new ArrayList<>();
                for (Order x : orders.values()) {
                    boolean mine = d.id.equals(x.driverId) || (x.truckId != null && x.truckId.equals(truck));
                    if ("1".equals(type) ? open(x) && quote(x, d.id) != null
                            : "2".equals(type) ? mine && (x.status == 2 || x.status == 3)
                            : "3".equals(type) && mine && (x.status == 5 || x.status == 6)) {
                        r.add(orderJson(x, d.id));
                    }
                }
                return ok(page(r, p));
            }
            case "changeOrderState": {
                int st = num(s(p, "status"), -1);
                List<Order> os = orders(s(p, "orderIds"));
                if (os == null) return fail("10300", "订单不存在");
                for (Order x : os) {
                    if (!(st == 3 && x.status == 2 || (st == 4 || st == 5) && (x.status == 3 || x.status == 4))) {
                        return fail(null, "订单状态不能修改");
                    }
                }
                for (Order x : os) {
                    x.status = st;
                    if (st == 3) x.shippingDate = now();
                    if (st == 5) x.arriveTime = now();
                }
                return ok(null);
            }
            case "delayOrder": {
                String remark = s(p, "remark");
                List<Order> os = orders(s(p, "orderIds"));
                if (os == null || remark.isEmpty()) return fail("10300", "参数错误");
                for (Order x : os) if (x.status < 2 || x.status > 4) return fail(null, "订单不在运送中");
                for (Order x : os) {
                    x.delayFlag = 1;
                    x.delayDescription = remark;
                }
                return ok(null);
            }
            case "myAppraisalList": {
                if (d == null) return fail("10300", null);
                List<Appraisal> all = new ArrayList<>();
                float sum = 0;
                for (Appraisal a : seed.appraisals) {
                    if (d.id.equals(a.driverId)) {
                        all.add(a);
                        sum += a.rank;
                    }
                }
                Map<String, Object> r = ok(page(all, p));
                r.put("averageRank", all.isEmpty() ? 0 : Math.round(sum / all.size() * 10) / 10f);
                r.put("count", all.size());
                return r;
            }
            case "updateHelp": {
                if (d == null) return fail("10300", null);
                String text = s(p, "characters"), sound = p.get("sound");
                if (text.isEmpty() && sound == null) return fail(null, "内容不能为空");
                if (!text.isEmpty()) chat(d.id, 1, text);
                if (sound != null) chat(d.id, 3, sound);
                return ok(null);
            }
            case "helpMessageList": {
                if (d == null) return fail("10300", null);
                List<Chat> all = new ArrayList<>();
                for (Chat c : seed.chats) if (d.id.equals(c.driverId)) all.add(c);
                int end = all.size() - (Math.max(1, num(s(p, "page"), 1)) - 1) * PAGE;
                return ok(new ArrayList<>(all.subList(Math.max(0, end - PAGE), Math.max(0, end))));
            }
            case "sendHelpCheck": {
                if (d == null) return fail("10300", null);
                Truck t = ownTruck(d.id);
                if (help(d.id, 1) != null) return fail(null, "您已处于帮送状态");
                if (help(d.id, 0) != null) return fail(null, "已发送帮送请求，请等待对方回复");
                if (t == null || t.verificationFlag != 1) return fail(null, "您还没有通过认证的车辆");
                return ok(null);
            }
            case "sendHelpRequest":
            case "requestByTruck": {
                Driver target = byPhone(s(p, n.equals("requestByTruck") ? "ownerPhoneNumber" : "sendPhoneNumber"));
                Truck t = trucks.get(s(p, "truckId"));
                if (d == null) return fail("10300", null);
                if (t == null) t = ownTruck(d.id);
                if (target == null) return fail(null, "该手机号尚未注册");
                if (target == d) return fail(null, "不能向自己发送帮送请求");
                if (help(target.id, 1) != null || help(d.id, 1) != null) return fail(null, "对方或您已处于帮送状态");
                if (t == null || !d.id.equals(t.ownerId)) return fail(null, "您还没有车辆");
                Help old = help(d.id, 0);
                if (old != null) old.state = 3;
                Help h = new Help();
                h.id = id();
                h.ownerId = d.id;
                h.helperId = target.id;
                h.truckId = t.id;
                h.province = s(p, "province");
                h.city = s(p, "city");
                h.area = s(p, "area");
                seed.helps.add(h);
                push(target.cid, 4, "id", h.id, "province", h.province, "city", h.city, "area", h.area,
                        "requestPhoneNumber", d.phoneNumber, "truckId", t.id);
                return ok(h.id);
            }
            case "sendHelpResponse":
            case "responseByTruck": {
                String phone = s(p, n.equals("responseByTruck") ? "debtorPhoneNumber" : "requestPhoneNumber");
                Help h = null;
                for (Help x : seed.helps) {
                    Driver owner = drivers.get(x.ownerId);
                    if (x.state == 0 && (x.id.equals(s(p, "id")) || d != null && x.helperId.equals(d.id)
                            && owner.phoneNumber.equals(phone))) h = x;
                }
                if (h == null) return fail("10300", null);
                d = drivers.get(h.helperId);
                boolean yes = "1".equals(s(p, "flag"));
                if (yes && (help(h.ownerId, 1) != null || help(h.helperId, 1) != null)) return fail("10300", null);
                h.state = yes ? 1 : 3;
                push(drivers.get(h.ownerId).cid, 5, "id", h.id, "sendPhoneNumber", d.phoneNumber,
                        "responseFlag", yes ? "1" : "0");
                return ok(view(d));
            }
            case "sendHelpRecord": {
                Help h = d == null ? null : help(d.id, 1);
                if (h == null) return fail(null, null);
                Driver other = drivers.get(d.id.equals(h.ownerId) ? h.helperId : h.ownerId);
                return ok(record(other, d.id.equals(h.ownerId) ? "1" : "2"));
            }
            case "truckTransferRecord": {
                if (d == null) return fail("10300", null);
                List<Object> r = new ArrayList<>();
                for (Help h : seed.helps) {
                    if ((h.state == 1 || h.state == 2) && (d.id.equals(h.ownerId) || d.id.equals(h.helperId))) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        Driver x = drivers.get(d.id.equals(h.ownerId) ? h.helperId : h.ownerId);
                        m.put("type", 1);
                        m.put("debtorPhoneNumber", x.phoneNumber);
                        m.put("debtorLogoUrl", x.logoUrl);
                        m.put("debtorName", x.realName != null ? x.realName : x.nickName);
                        m.put("debtorCompanyName", x.companyName);
                        r.add(m);
                    }
                }
                return ok(r);
            }
            case "sendHelpRelieve":
            case "unboundTruck": {
                Help h = d == null ? null : help(d.id, 1);
                if (h == null) return fail("10300", null);
                boolean helper = d.id.equals(h.helperId);
                if (n.equals("sendHelpRelieve") && !s(p, "type").equals(helper ? "2" : "1")) return fail("10300", null);
                for (Order x : orders.values()) {
                    if (h.truckId.equals(x.truckId) && x.status >= 2 && x.status <= 4) return fail("11200", null);
                }
                h.state = 2;
                push(drivers.get(helper ? h.ownerId : h.helperId).cid, 6, "id", h.id, "type", helper ? "1" : "2",
                        "phoneNumber", d.phoneNumber);
                return ok(view(d));
            }
            default:
                return fail("10300", null);
        }
    }

    private Map<String, Object> signIn(Driver d, String cid) {
        if (d.blacklisted) return fail("12400", null);
        if (d.cid != null && !d.cid.isEmpty() && !d.cid.equals(cid)) push(d.cid, 3);
        d.cid = cid;
        return ok(view(d));
    }

    private Map<String, Object> record(Driver x, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", x.realName != null ? x.realName : x.nickName);
        m.put("phoneNumber", x.phoneNumber);
        m.put("logoUrl", x.logoUrl);
        m.put("companyName", x.companyName == null ? "" : x.companyName);
        m.put("type", type);
        return m;
    }

    private void chat(String driverId, int type, String content) {
        Chat c = new Chat();
        c.driverId = driverId;
        c.senderType = 1;
        c.type = type;
        c.content = content;
        c.creatTime = now();
        seed.chats.add(c);
    }

    /** the HTML pages: protocol/<n> and insuranceDetail/<id>/<timestamp>/<token>; null = not found */
    synchronized String html(String path) {
        String[] a = path.split("/");
        if (a.length == 2 && a[0].equals("protocol") && seed.protocols.containsKey(a[1])) {
            return doc(seed.protocols.get(a[1]));
        }
        if (a.length == 4 && a[0].equals("insuranceDetail")) {
            Map<String, String> p = new HashMap<>();
            p.put("timestamp", a[2]);
            p.put("token", a[3]);
            p.put("id", a[1]);
            for (JsonElement e : seed.insurances) {
                JsonObject i = e.getAsJsonObject();
                if (i.get("id").getAsString().equals(a[1])) {
                    return signed(p, "id", INSURANCE_KEY) ? doc("<h3>" + i.get("name").getAsString() + "</h3>"
                            + i.get("content").getAsString()) : doc("<p>签名错误</p>");
                }
            }
        }
        return null;
    }

    static String doc(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    /** the AMap cloud table: datasearch/around, datamanage/data/create and datamanage/data/update */
    synchronized Map<String, Object> amap(String path, Map<String, String> p) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", 0);
        r.put("info", "INVALID_PARAMS");
        // Reads neither the `key` nor the `tableid` parameter, both of which the AMap cloud web
        // service requires, so a request that lacks them, or carries wrong ones, is still answered
        // here from the one in-memory table.
        if (path.equals("datasearch/around")) {
            String center = s(p, "center");
            if (!center.matches("[-\\d.]+,[-\\d.]+")) return r;
            int radius = Math.min(num(s(p, "radius"), 3000), 50000), limit = Math.min(num(s(p, "limit"), 20), 100);
            final Map<Map<String, String>, Double> dist = new HashMap<>();
            List<Map<String, String>> hits = new ArrayList<>();
            for (Map<String, String> c : cloud) {
                boolean match = true;
                for (String f : s(p, "filter").isEmpty() ? new String[0] : s(p, "filter").split("\\+")) {
                    String[] kv = f.split(":", 2);
                    match &= kv.length == 2 && kv[1].equals(c.get(kv[0]));
                }
                double m = distance(center, c.get("_location"));
                if (match && m <= radius) {
                    dist.put(c, m);
                    hits.add(c);
                }
            }
            Collections.sort(hits, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> a, Map<String, String> b) {
                    return Double.compare(dist.get(a), dist.get(b));
                }
            });
            List<Map<String, String>> datas = new ArrayList<>();
            int from = (Math.max(1, num(s(p, "page"), 1)) - 1) * limit;
            for (int i = from; i < Math.min(from + limit, hits.size()); i++) {
                Map<String, String> row = new LinkedHashMap<>(hits.get(i));
                row.put("_distance", String.valueOf(Math.round(dist.get(hits.get(i)))));
                datas.add(row);
            }
            r.put("status", 1);
            r.put("info", "OK");
            r.put("count", String.valueOf(hits.size()));
            r.put("datas", datas);
        } else if (path.equals("datamanage/data/create") || path.equals("datamanage/data/update")) {
            Map<String, Object> data;
            try {
                data = gson.fromJson(s(p, "data"), new TypeToken<Map<String, Object>>() {
                }.getType());
            } catch (RuntimeException e) {
                data = null;
            }
            if (data == null) return r;
            Map<String, String> row = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                Object v = e.getValue();
                row.put(e.getKey(), v instanceof Double && (Double) v == Math.rint((Double) v)
                        ? String.valueOf(((Double) v).longValue()) : String.valueOf(v));
            }
            if (path.endsWith("create")) {
                if (!s(row, "_location").matches("[-\\d.]+,[-\\d.]+")) return r;
                row.put("_id", id());
                cloud.add(row);
                r.put("_id", row.get("_id"));
            } else {
                Map<String, String> old = null;
                for (Map<String, String> c : cloud) if (c.get("_id").equals(row.get("_id"))) old = c;
                if (old == null) return r;
                if (row.containsKey("_location") && !s(row, "_location").matches("[-\\d.]+,[-\\d.]+")) return r;
                old.putAll(row);
            }
            r.put("status", 1);
            r.put("info", "OK");
        } else {
            return null;
        }
        return r;
    }
}
