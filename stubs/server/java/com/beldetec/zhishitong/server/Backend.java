// Backend stand-in (a test/run-scope replacement for the app's servers): the in-memory state,
// seeded from zhishitong-seed.json, and one handler per endpoint the app calls. Every answer is
// computed from that state and from what the app sent; routes match the path only, case-insensitively.
package com.beldetec.zhishitong.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.beldetec.zhishitong.server.Req.arr;
import static com.beldetec.zhishitong.server.Req.b;
import static com.beldetec.zhishitong.server.Req.d;
import static com.beldetec.zhishitong.server.Req.i;
import static com.beldetec.zhishitong.server.Req.number;
import static com.beldetec.zhishitong.server.Req.obj;
import static com.beldetec.zhishitong.server.Req.s;

final class Backend {
    /** A business error: HTTP 200 with {"Code":code,"Msg":msg,"Detail":detail,"Data":[msg]}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        final String detail;

        ApiError(String code, String msg, String detail) {
            super(msg);
            this.code = code;
            this.detail = detail;
        }

        ApiError(String msg) {
            this("B-001", msg, null);
        }
    }

    /** An invalid session token on an endpoint that needs login: HTTP 401. */
    static final class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Unauthorized() {
            super("登录已失效，请重新登录");
        }
    }

    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    // order states (OrderInfoBean.State) and refund states (OrderUnCompleteAdapter: 2 in progress,
    // 1 completed, 0 refused; -1 = no refund asked)
    static final int PAID = 1, UNPAID = 2, CANCELLED = 4;
    static final int NO_REFUND = -1, REFUND_REFUSED = 0, REFUNDED = 1, REFUNDING = 2;
    private static final long SMS_TTL = 10 * 60_000L, ORDER_TOKEN_TTL = 15 * 60_000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] USER_TABLES = {"collections", "follows", "footsteps", "records", "notes",
            "evaluations", "orders", "coupons", "feedback", "enterpriseJoins", "personalJoins", "membershipOrders", "invoices"};

    private final JsonObject db;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JsonObject> courses = new LinkedHashMap<>();
    private final Map<String, JsonObject> merchants = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> experts = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsExpiry = new HashMap<>();
    private final Map<String, long[]> orderTokens = new HashMap<>();
    private final Map<String, Long> pendingRebinds = new HashMap<>();
    private final Map<Integer, String> merchantTokens = new HashMap<>();
    final Map<String, byte[]> ossObjects = new LinkedHashMap<>();
    final Map<String, String> ossTypes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] signKey = new byte[32];
    private long seq;
    volatile String origin = "";
    volatile boolean log;

    Backend(JsonObject seed) {
        this.db = seed;
        random.nextBytes(signKey);
        for (JsonElement e : arr(db, "courses")) courses.put(s(e.getAsJsonObject(), "CourseCode"), e.getAsJsonObject());
        for (JsonElement e : arr(db, "merchants")) merchants.put(s(e.getAsJsonObject(), "CustomerNo"), e.getAsJsonObject());
        for (JsonElement e : arr(db, "experts")) experts.put(i(e.getAsJsonObject(), "Id"), e.getAsJsonObject());
        fillCategories(arr(db, "categories"));
        for (String t : USER_TABLES) arr(db, t);
        for (JsonElement e : arr(db, "evaluations")) e.getAsJsonObject().addProperty("Seq", ++seq);
        for (JsonElement e : arr(db, "orders")) e.getAsJsonObject().addProperty("Seq", ++seq);
        registerRoutes();
    }

    static JsonObject loadSeed() throws Exception {
        InputStream in = Backend.class.getResourceAsStream("/zhishitong-seed.json");
        if (in == null) {
            Path p = Path.of("stubs/server/resources/zhishitong-seed.json");
            if (!Files.exists(p)) throw new IllegalStateException("zhishitong-seed.json is not on the classpath");
            in = Files.newInputStream(p);
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static void fillCategories(JsonArray nodes) {
        for (JsonElement e : nodes) fillCategories(arr(e.getAsJsonObject(), "Categories"));
    }

    // ================================================================== dispatch

    Handler route(String route) {
        return routes.get(route);
    }

    private void on(String path, Handler h) {
        routes.put(path.toLowerCase(), h);
    }

    synchronized JsonElement call(Handler h, Req r) throws Exception {
        return h.handle(r);
    }

    private void registerRoutes() {
        // USER_ACCOUNT
        on("api/UserAccount/GetVerificationCode", this::sendSms);
        on("api/SendMobile/SendMobileCode", this::sendSms);
        on("api/UserAccount/VerifyIdentity", this::verifyIdentity);
        on("api/UserAccount/UserMoblieLogin", this::smsLogin);
        on("api/UserAccount/V2/UserAccountLogin", this::passwordLogin);
        on("api/UserAccount/V2/UpdatePassword", this::updatePassword);
        on("api/UserAccount/GetUser", r -> ok(profile(user(r))));
        on("api/UserAccount/UpdateUserByField", this::updateUserByField);
        on("api/UserAccount/UpdateUser", this::updateUser);
        on("api/UserAccount/LogOffUser", this::logOff);
        on("api/UserAccount/V2/UpdateMobile", this::updateMobile);
        on("api/UserAccount/ThirdPartyLogin", this::thirdPartyLogin);
        on("api/UserAccount/UnbindingLogin", this::forceRebind);
        on("api/UserAccount/UnbindingThirdPartyLogin", this::unbindThird);
        on("api/UserCoupon/GetUserInviteRegisterList", this::inviteList);
        on("api/UserCoupon/GetUserCouponList", this::couponList);
        // PROMOTION
        on("api/Promotion/GetPromotion", this::promotion);
        on("api/Promotion/GetSeckillType", r -> ok(list(arr(db, "seckillTypes"), t -> obj("Id", i(t, "Id"), "Name", s(t, "Name")))));
        on("api/Promotion/GetSeckill", this::seckill);
        on("api/Promotion/GetRankingList", this::ranking);
        // META_DATA
        on("api/Platform/GetAliInfo", this::ossCredentials);
        on("api/Platform/GetClientTheme", r -> ok(i(db, "clientTheme")));
        on("api/Platform/AddAppComment", this::feedback);
        on("api/WebServices/GetMobileBanner", this::banners);
        on("api/WebServices/ListArticle", this::articles);
        on("api/WebServices/GetExpressNewsDetail", this::articleDetail);
        on("api/Expert/GetCustomerExpert", this::merchantExperts);
        on("api/Expert/GetExpertById", this::expertById);
        on("api/CourseCategory/GetCourseCategory", this::categories);
        // RESOURCES
        on("api/Course/GetCourseByCode", this::courseDetails);
        on("api/Course/GetClasses", this::lessons);
        on("api/Course/GetCourse", this::courseSearch);
        on("api/Course/GetColumnCourse", this::columnCourses);
        on("api/Course/GetFooterRecommendCourses", this::footerRecommend);
        on("api/Course/GetLikeCourse", this::guessLike);
        on("api/Course/GetRecommendCourse", r -> ok(cards(sorted(allCourses(), bySales()), 6)));
        on("api/Course/GetCollection", this::collectionList);
        on("api/Course/GetBrowseFootstepsByUserId", this::footsteps);
        on("api/Course/GetDirectSearchCoursesByKeywords", this::keywordSearch);
        on("api/Course/GetEvaluate", this::evaluations);
        on("api/Course/GetClassesNote", this::notes);
        on("api/CourseOperation/Collection", this::collect);
        on("api/CourseOperation/ClearCollection", this::uncollect);
        on("api/CourseOperation/AddLearningRecord", this::addRecords);
        on("api/CourseOperation/AddLearningNotes", this::addNote);
        on("api/CourseOperation/UpdateLearningNotes", this::updateNote);
        on("api/CourseOperation/DeleteLearningNotes", this::deleteNote);
        on("api/CourseOperation/Evaluate", this::evaluate);
        // MERCHANT
        on("api/Merchant/GetCustomer", this::merchantCard);
        on("api/Merchant/GetCustomerCompleteInfo", this::merchantPage);
        on("api/Merchant/QueryCustomer", this::merchantSearch);
        on("api/Merchant/GetAttention", this::followList);
        on("api/MerchantOperate/Attention", this::follow);
        on("api/MerchantOperate/ClearAttention", this::unfollow);
        on("api/MerchantOperate/GetOrganizationTypeList", r -> ok(list(arr(db, "organizationTypes"), this::orgType)));
        on("api/MerchantOperate/GetTeachingfield", r -> ok(teachingTree(arr(db, "teachingFields"), "")));
        on("api/MerchantOperate/EnterpriseJoin", r -> join(r, "enterpriseJoins", false));
        on("api/MerchantOperate/UpdateEnterpriseJoin", r -> join(r, "enterpriseJoins", true));
        on("api/MerchantOperate/PersonalJoin", r -> join(r, "personalJoins", false));
        on("api/MerchantOperate/UpdatePersonalJoin", r -> join(r, "personalJoins", true));
        on("api/Merchant/GetEnterpriseJoin", r -> joinDetails(r, "enterpriseJoins"));
        on("api/Merchant/GetPersonalJoin", r -> joinDetails(r, "personalJoins"));
        on("api/MerchantMembership/GetCustomerMembershipList", r -> ok(arr(db, "membershipTiers").deepCopy()));
        on("api/MerchantOperate/TokenRegist", this::merchantToken);
        on("api/Merchant/GetMerchantByToken", this::merchantStatus);
        // TRANSACTION
        on("api/Order/IsLearningCourseBuy", this::isLearningCourseBuy);
        on("api/Order/IsCourseBuy", this::unpaidOrder);
        on("api/Order/GetTimestamp", r -> ok(String.valueOf(System.currentTimeMillis())));
        on("api/Order/GetToken", this::orderToken);
        on("api/Order/GetOrdeSign", this::orderSign);
        on("api/Order/AddOrder", this::addOrder);
        on("api/Order/Refund", this::refund);
        on("api/Order/CancelRefund", this::cancelRefund);
        on("api/Order/CancelOrder", this::cancelOrder);
        on("api/Order/GetInvoice", this::invoice);
        on("api/Order/AddInvoice", this::addInvoice);
        on("api/Order/GetOrders", this::orderList);
        on("api/Order/Pay", this::pay);
        on("api/OnlinePay/PayDo", this::pay);
        on("api/Performance/GetUserOrders", r -> ok(myCourses(user(r), false, false)));
        on("api/Performance/GetUserLearningOrders", r -> ok(myCourses(user(r), true, true)));
        on("api/Performance/GetCurrentUserOrders", r -> ok(myCourses(user(r), false, true)));
        on("api/membershipOrder/GetMembershipOrders", this::membershipOrders);
        on("api/MembershipOrder/CancelMembershipOrder", this::cancelMembershipOrder);
        on("api/MembershipOrder/AddMembershipOrder", this::addMembershipOrder);
        on("api/MembershipOrder/GetMembershipOrderSign", this::membershipOrderSign);
        // version check (hosts .../api/ + APPVersions/GetListByWhere)
        on("api/APPVersions/GetListByWhere", this::version);
    }

    // ================================================================== envelopes and helpers

    static JsonObject ok(Object data) {
        return obj("Code", "0", "Msg", "success", "Data", data == null ? "" : data);
    }

    private static JsonObject paged(List<JsonObject> rows, Req r) {
        return ok(page(rows, r));
    }

    private static JsonObject page(List<JsonObject> rows, Req r) {
        int size = r.pageSize(), from = Math.min(rows.size(), (r.pageIndex() - 1) * size);
        JsonArray items = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + size)).forEach(items::add);
        return obj("Item1", items, "Item2", rows.size());
    }

    /** A reply that the app reads as a raw String and parses itself (MessageErrorBean, ErrorValuesBean...). */
    private static JsonObject raw(String code, String msg, JsonElement data) {
        return obj("Code", code, "Msg", msg, "Detail", null, "RefreshToken", null, "Data", data);
    }

    private static JsonArray strings(String... s) {
        JsonArray a = new JsonArray();
        for (String x : s) a.add(x);
        return a;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private String abs(String path) {
        return path.startsWith("/") ? origin + path : path;
    }

    private static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        return rows(arr(db, table)).stream().filter(p).collect(Collectors.toList());
    }

    private static JsonArray list(JsonArray src, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray out = new JsonArray();
        for (JsonElement e : src) out.add(f.apply(e.getAsJsonObject()));
        return out;
    }

    private static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private void removeRows(String table, Predicate<JsonObject> p) {
        JsonArray a = arr(db, table);
        for (int k = a.size() - 1; k >= 0; k--) if (p.test(a.get(k).getAsJsonObject())) a.remove(k);
    }

    private JsonObject add(String table, JsonObject row) {
        row.addProperty("Seq", ++seq);
        arr(db, table).add(row);
        return row;
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparingLong((JsonObject o) -> (long) d(o, "Seq")).reversed();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String md5(String s) throws Exception {
        byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte x : h) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String hmac(String s) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
        StringBuilder sb = new StringBuilder();
        for (byte x : mac.doFinal(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String require(String value, String message) {
        if (value == null || value.isEmpty()) throw new ApiError(message);
        return value;
    }

    // ================================================================== users, sessions, SMS

    private JsonObject userById(int id) {
        for (JsonObject u : rows(arr(db, "users"))) if (i(u, "UserId") == id) return u;
        return null;
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonObject u : rows(arr(db, "users"))) if (s(u, "Mobile").equals(mobile)) return u;
        return null;
    }

    /** The logged-in user, or null when the token is absent or unknown (user-aware endpoints). */
    JsonObject userOrNull(Req r) {
        Integer id = r.token == null ? null : sessions.get(r.token);
        return id == null ? null : userById(id);
    }

    /** The logged-in user; 401 for an unknown (expired) token, an error envelope without one (login endpoints). */
    private JsonObject user(Req r) {
        if (r.token == null || r.token.isEmpty()) throw new ApiError("请先登录");
        JsonObject u = userOrNull(r);
        if (u == null) throw new Unauthorized();
        return u;
    }

    private static int uid(JsonObject u) {
        return u == null ? 0 : i(u, "UserId");
    }

    private JsonObject login(JsonObject u) {
        String token = randomHex(24);
        sessions.put(token, uid(u));
        return ok(obj("Item1", token, "Item2", String.valueOf(uid(u))));
    }

    private static boolean validMobile(String m) {
        return m.matches("1[3-9]\\d{9}");
    }

    private static boolean passwordMatches(String stored, String sent) throws Exception {
        if (sent.isEmpty() || stored.isEmpty()) return false;
        return sent.equals(stored) || sent.equalsIgnoreCase(md5(stored));
    }

    private void checkSms(String mobile, String code) {
        String want = smsCodes.get(mobile);
        Long until = smsExpiry.get(mobile);
        if (want == null || until == null || until < System.currentTimeMillis() || !want.equals(code)) {
            throw new ApiError("B-011", "验证码错误或已过期", null);
        }
        smsCodes.remove(mobile);
        smsExpiry.remove(mobile);
    }

    String lastSmsCode(String mobile) {
        Long until = smsExpiry.get(mobile);
        return until == null || until < System.currentTimeMillis() ? null : smsCodes.get(mobile);
    }

    private JsonObject createUser(String mobile, String nickName, String invite) {
        int id = 10001;
        for (JsonObject u : rows(arr(db, "users"))) id = Math.max(id, i(u, "UserId") + 1);
        boolean inviteOk = !invite.isEmpty() && rows(arr(db, "users")).stream().anyMatch(u -> s(u, "InviteCode").equalsIgnoreCase(invite));
        JsonObject u = obj("UserId", id, "Mobile", mobile, "Password", "",
                "NickName", nickName.isEmpty() ? "用户" + mobile.substring(mobile.length() - 4) : nickName,
                "HeadPic", "", "Sex", 2, "Birthday", "", "InviteCode", "ZST" + id, "InvitedBy", inviteOk ? invite.toUpperCase() : "",
                "RegisterTime", now(), "isOrganization", 0, "Interests", new JsonArray(), "Bindings", new JsonObject());
        arr(db, "users").add(u);
        return u;
    }

    private JsonElement sendSms(Req r) {
        String mobile = r.str("mobile", "phone");
        if (!validMobile(mobile)) throw new ApiError("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        smsExpiry.put(mobile, System.currentTimeMillis() + SMS_TTL);
        if (log) System.out.println("[stand-in] SMS to " + mobile + ": " + code);
        return ok("验证码已发送");
    }

    private JsonElement verifyIdentity(Req r) {
        String mobile = r.str("mobile");
        checkSms(mobile, r.str("verificationCode"));
        JsonObject u = userByMobile(mobile);
        if (u == null) throw new ApiError("该手机号尚未注册");
        return login(u);
    }

    private JsonElement smsLogin(Req r) {
        String mobile = r.str("mobile");
        if (!validMobile(mobile)) throw new ApiError("请输入正确的手机号");
        checkSms(mobile, r.str("verificationCode"));
        JsonObject u = userByMobile(mobile);
        return login(u != null ? u : createUser(mobile, r.str("nickName"), r.str("invite")));
    }

    private JsonElement passwordLogin(Req r) throws Exception {
        JsonObject u = userByMobile(r.str("mobile"));
        if (u == null || !passwordMatches(s(u, "Password"), r.str("password"))) throw new ApiError("手机号或密码错误");
        return login(u);
    }

    private JsonElement updatePassword(Req r) {
        JsonObject u = user(r);
        u.addProperty("Password", require(r.str("password"), "请输入新密码"));
        return ok("密码修改成功");
    }

    private JsonObject profile(JsonObject u) {
        int sex = i(u, "Sex");
        String birthday = s(u, "Birthday");
        JsonArray interests = new JsonArray();
        for (JsonObject c : rows(arr(u, "Interests"))) {
            interests.add(obj("CategoryId", i(c, "CategoryId"), "CategoryName", s(c, "CategoryName"), "Categories", new JsonArray()));
        }
        JsonArray thirdLoginTypes = new JsonArray();
        for (String type : new TreeSet<>(bindings(u).keySet())) thirdLoginTypes.add(Integer.parseInt(type));
        boolean organization = rows("enterpriseJoins", j -> i(j, "UserId") == uid(u) && i(j, "VerifyStatus") == 1).size() > 0;
        return obj("UserId", uid(u), "NickName", s(u, "NickName"), "HeadPic", s(u, "HeadPic"), "Mobile", s(u, "Mobile"),
                "InviteCode", s(u, "InviteCode"), "Birthday", birthday, "BirthdayShow", birthday.isEmpty() ? "未设置" : birthday,
                "Sex", sex, "SexShow", sex == 0 ? "女" : sex == 1 ? "男" : "保密", "isOrganization", organization ? 1 : 0,
                "Interests", interests, "ThirdLoginTypes", thirdLoginTypes);
    }

    private static void setProfileField(JsonObject u, String field, JsonElement value) {
        String v = Req.text(value).trim();
        switch (field.toLowerCase()) {
            case "nickname":
                if (v.isEmpty() || v.length() > 20) throw new ApiError("昵称长度应为1-20个字");
                u.addProperty("NickName", v);
                break;
            case "sex":
                Double sex = Req.num(value);
                if (sex == null || sex < 0 || sex > 2) throw new ApiError("性别不正确");
                u.addProperty("Sex", sex.intValue());
                break;
            case "birthday":
                try {
                    LocalDate day = LocalDate.parse(v.length() > 10 ? v.substring(0, 10) : v);
                    if (day.isAfter(LocalDate.now())) throw new ApiError("生日不能晚于今天");
                    u.addProperty("Birthday", day.toString());
                } catch (java.time.format.DateTimeParseException bad) {
                    throw new ApiError("生日格式应为yyyy-MM-dd");
                }
                break;
            case "headpic":
                u.addProperty("HeadPic", v);
                break;
            default:
                throw new ApiError("不支持修改的字段：" + field);
        }
    }

    private JsonElement updateUserByField(Req r) {
        JsonObject u = user(r);
        setProfileField(u, require(r.str("feild", "field"), "缺少字段名"), r.get("value"));
        return ok("修改成功");
    }

    private JsonElement updateUser(Req r) {
        JsonObject u = user(r);
        for (String f : new String[]{"NickName", "HeadPic", "Birthday", "Sex"}) {
            if (r.has(f) && !(f.equals("Birthday") && r.str(f).isEmpty()) && !(f.equals("NickName") && r.str(f).isEmpty())) {
                setProfileField(u, f, r.get(f));
            }
        }
        JsonElement in = r.get("Interests");
        if (in != null && in.isJsonArray()) {
            JsonArray interests = new JsonArray();
            Set<Integer> seen = new HashSet<>();
            for (JsonElement e : in.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject c = e.getAsJsonObject();
                Integer id = null;
                for (String k : c.keySet()) {
                    Double n = k.equalsIgnoreCase("categoryId") ? Req.num(c.get(k)) : null;
                    if (n != null) id = n.intValue();
                }
                JsonObject node = id == null ? null : category(arr(db, "categories"), id);
                if (node != null && seen.add(id)) interests.add(obj("CategoryId", id, "CategoryName", s(node, "CategoryName")));
            }
            u.add("Interests", interests);
        }
        return ok("保存成功");
    }

    private JsonElement logOff(Req r) {
        JsonObject u = user(r);
        int id = uid(u);
        for (String t : USER_TABLES) removeRows(t, row -> i(row, "UserId") == id);
        removeRows("users", row -> i(row, "UserId") == id);
        sessions.values().removeIf(v -> v == id);
        return ok("账号已注销");
    }

    /** HttpData6: Code "0" with the new token in Data, else Data is the message text. */
    private JsonElement updateMobile(Req r) throws Exception {
        JsonObject u = user(r);
        String oldMobile = r.str("oldMobile"), newMobile = r.str("newMobile");
        String fail = null;
        if (!oldMobile.isEmpty() && !oldMobile.equals(s(u, "Mobile"))) fail = "原手机号不正确";
        else if (!validMobile(newMobile)) fail = "请输入正确的新手机号";
        else if (newMobile.equals(s(u, "Mobile"))) fail = "新手机号不能与原手机号相同";
        else if (userByMobile(newMobile) != null) fail = "该手机号已被其他账号使用";
        else if ("2".equals(r.str("modifyWay")) && !passwordMatches(s(u, "Password"), r.str("password"))) fail = "密码错误";
        else {
            try {
                checkSms(newMobile, r.str("verifyCode"));
            } catch (ApiError e) {
                fail = e.getMessage();
            }
        }
        if (fail != null) return obj("Code", "B-012", "Msg", fail, "Detail", null, "Data", fail);
        u.addProperty("Mobile", newMobile);
        sessions.values().removeIf(v -> v == uid(u));
        String token = randomHex(24);
        sessions.put(token, uid(u));
        return obj("Code", "0", "Msg", "success", "Detail", null, "Data", token);
    }

    private JsonElement thirdPartyLogin(Req r) {
        String mobile = r.str("mobile"), unionId = r.str("unionId", "openId");
        int type = r.intv("loginType", 0);
        if (!validMobile(mobile)) throw new ApiError("请输入正确的手机号");
        if (type <= 0 || unionId.isEmpty()) throw new ApiError("第三方账号信息不完整");
        checkSms(mobile, r.str("verificationCode"));
        JsonObject u = userByMobile(mobile);
        if (u == null) u = createUser(mobile, r.str("nickName"), r.str("invite"));
        String bound = s(bindings(u), String.valueOf(type));
        if (!bound.isEmpty() && !bound.equals(unionId)) {
            pendingRebinds.put(uid(u) + "|" + type + "|" + unionId, System.currentTimeMillis() + SMS_TTL);
            throw new ApiError("B-108", "该手机号已被绑定", String.valueOf(uid(u)));
        }
        bind(u, type, unionId);
        return login(u);
    }

    private JsonObject bindings(JsonObject u) {
        JsonElement e = u.get("Bindings");
        if (e == null || !e.isJsonObject()) u.add("Bindings", e = new JsonObject());
        return e.getAsJsonObject();
    }

    private void bind(JsonObject u, int type, String unionId) {
        for (JsonObject other : rows(arr(db, "users"))) {
            if (unionId.equals(s(bindings(other), String.valueOf(type)))) bindings(other).remove(String.valueOf(type));
        }
        bindings(u).addProperty(String.valueOf(type), unionId);
    }

    private JsonElement forceRebind(Req r) {
        int id = r.intv("userId", 0), type = r.intv("loginType", 0);
        String openId = r.str("openId", "unionId");
        Long until = pendingRebinds.remove(id + "|" + type + "|" + openId);
        JsonObject u = userById(id);
        if (until == null || until < System.currentTimeMillis() || u == null) throw new ApiError("请先完成手机号验证");
        bind(u, type, openId);
        return login(u);
    }

    private JsonElement unbindThird(Req r) {
        JsonObject u = user(r);
        String type = String.valueOf(r.intv("loginType", 0));
        if (s(bindings(u), type).isEmpty()) throw new ApiError("当前账号未绑定该第三方账号");
        bindings(u).remove(type);
        return ok("解绑成功");
    }

    private JsonElement inviteList(Req r) {
        JsonObject me = user(r);
        String filter = r.str("InviteeMobile");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : rows(arr(db, "users"))) {
            if (!s(u, "InvitedBy").equalsIgnoreCase(s(me, "InviteCode")) || !s(u, "Mobile").contains(filter)) continue;
            boolean purchased = !rows("orders", o -> i(o, "UserId") == uid(u) && i(o, "State") == PAID).isEmpty();
            out.add(obj("UserId", uid(u), "NickName", s(u, "NickName"), "RegisterMobile", s(u, "Mobile"),
                    "RegisterTime", s(u, "RegisterTime"), "CoursePurchased", purchased));
        }
        out.sort(Comparator.comparing((JsonObject o) -> s(o, "RegisterTime")).reversed());
        return paged(out, r);
    }

    private static String couponStatus(JsonObject c) {
        if (b(c, "Used")) return "2";
        String t = now();
        if (t.compareTo(s(c, "StartTime")) < 0) return "0";
        if (t.compareTo(s(c, "EndTime")) > 0) return "3";
        return "1";
    }

    private JsonElement couponList(Req r) {
        JsonObject u = user(r);
        String type = r.str("Type"), status = r.str("Status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows("coupons", c -> i(c, "UserId") == uid(u))) {
            String st = couponStatus(c);
            if ((!type.isEmpty() && !type.equals(s(c, "Type"))) || (!status.isEmpty() && !status.equals(st))) continue;
            out.add(obj("Id", s(c, "Id"), "Name", s(c, "Name"), "Type", s(c, "Type"), "Status", st, "SourceType", s(c, "SourceType"),
                    "StartTime", s(c, "StartTime"), "EndTime", s(c, "EndTime"), "ValidityPeriod", s(c, "ValidityPeriod"),
                    "ValidityUnit", s(c, "ValidityUnit")));
        }
        return paged(out, r);
    }

    // ================================================================== courses

    private List<JsonObject> allCourses() {
        return new ArrayList<>(courses.values());
    }

    private JsonObject course(String code) {
        return courses.get(code);
    }

    private JsonObject courseOrFail(String code) {
        JsonObject c = courses.get(code);
        if (c == null) throw new ApiError("课程不存在或已下架");
        return c;
    }

    static double effectivePrice(JsonObject c) {
        return d(c, "PreferentialPrice") > 0 ? d(c, "PreferentialPrice") : d(c, "Price");
    }

    private static List<JsonObject> lessonsOf(JsonObject c) {
        List<JsonObject> l = rows(arr(c, "Lessons"));
        l.sort(Comparator.comparingInt(x -> i(x, "Numbers")));
        return l;
    }

    private static boolean inCategory(JsonObject c, int id) {
        for (JsonElement e : arr(c, "CategoryIds")) if (Req.num(e) != null && Req.num(e).intValue() == id) return true;
        return false;
    }

    private static List<JsonObject> sorted(List<JsonObject> l, Comparator<JsonObject> cmp) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort(cmp);
        return out;
    }

    private static Comparator<JsonObject> bySales() {
        return Comparator.comparingInt((JsonObject c) -> i(c, "SalesNum")).reversed();
    }

    private int collectionsOf(String code) {
        return rows("collections", c -> s(c, "CourseCode").equals(code)).size();
    }

    private boolean owns(int userId, String code) {
        return !rows("orders", o -> i(o, "UserId") == userId && s(o, "CourseCode").equals(code)
                && i(o, "State") == PAID && i(o, "RefundState") != REFUNDED).isEmpty();
    }

    /** The course fields that list beans (PromotionInfoBean, CourseListInfoBean, ...) read. */
    private JsonObject card(JsonObject c) {
        JsonObject e = experts.get(i(c, "ExpertId"));
        JsonObject m = merchants.get(s(c, "CustomerNo"));
        return obj("CourseCode", s(c, "CourseCode"), "CourseName", s(c, "CourseName"), "CourseImage", s(c, "CourseImage"),
                "MobileImage", s(c, "MobileImage"), "Number", i(c, "Number"), "EstimateClassesNum", i(c, "EstimateClassesNum"),
                "ClassesNum", arr(c, "Lessons").size(), "Price", number(d(c, "Price")),
                "PreferentialPrice", number(d(c, "PreferentialPrice")), "ExpertId", i(c, "ExpertId"),
                "ExpertName", s(e, "ExpertName"), "ExpertOccupation", s(e, "Occupation"), "ExpertHeadPic", s(e, "ExpertIamge"),
                "SalesNum", i(c, "SalesNum"), "CustomerNo", s(c, "CustomerNo"), "CustomerName", s(m, "CustomerName"),
                "CreateTime", s(c, "CreateTime"), "CategoryIds", arr(c, "CategoryIds").deepCopy());
    }

    private JsonArray cards(List<JsonObject> l, int limit) {
        JsonArray a = new JsonArray();
        for (JsonObject c : l) if (a.size() < limit) a.add(card(c));
        return a;
    }

    private JsonElement promotion(Req r) {
        int id = r.intv("promotionId", 0), count = Math.max(1, r.intv("count", 10));
        for (JsonObject p : rows(arr(db, "promotions"))) {
            if (i(p, "Id") != id) continue;
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement code : arr(p, "CourseCodes")) if (course(Req.text(code)) != null) l.add(course(Req.text(code)));
            return ok(cards(l, count));
        }
        return ok(new JsonArray());
    }

    private JsonElement seckill(Req r) {
        int id = r.intv("SeckillTypeId", 0);
        JsonArray out = new JsonArray();
        for (JsonObject t : rows(arr(db, "seckillTypes"))) {
            if (i(t, "Id") != id) continue;
            for (JsonObject item : rows(arr(t, "Courses"))) {
                JsonObject c = course(s(item, "CourseCode"));
                if (c == null) continue;
                JsonObject card = card(c);
                card.addProperty("Number", i(item, "Number"));
                out.add(card);
            }
        }
        return ok(out);
    }

    private JsonElement ranking(Req r) {
        int id = r.intv("promotionId", 0);
        for (JsonObject rank : rows(arr(db, "rankings"))) {
            if (i(rank, "PromotionId") != id) continue;
            String sort = s(rank, "Sort");
            Comparator<JsonObject> cmp = sort.equals("price") ? Comparator.comparingDouble(Backend::effectivePrice).reversed()
                    : sort.equals("collections") ? Comparator.comparingInt((JsonObject c) -> collectionsOf(s(c, "CourseCode"))).reversed().thenComparing(bySales())
                    : sort.equals("createTime") ? Comparator.comparing((JsonObject c) -> s(c, "CreateTime")).reversed() : bySales();
            return ok(cards(sorted(allCourses(), cmp), 10));
        }
        return ok(new JsonArray());
    }

    private JsonElement courseDetails(Req r) {
        JsonObject c = courseOrFail(r.str("courseCode"));
        JsonObject u = userOrNull(r);
        String code = s(c, "CourseCode");
        JsonObject e = experts.get(i(c, "ExpertId"));
        JsonObject out = card(c);
        out.addProperty("TimeLength", i(c, "TimeLength"));
        out.add("Tags", arr(c, "Tags").deepCopy());
        out.addProperty("Description", s(c, "Description"));
        out.addProperty("ExpertDescription", s(e, "Description"));
        out.addProperty("PromotionId", i(c, "PromotionId"));
        out.addProperty("EvaluateCount", rows("evaluations", v -> s(v, "CourseCode").equals(code)).size());
        int id = uid(u);
        out.addProperty("IsCollection", u != null && !rows("collections", x -> i(x, "UserId") == id && s(x, "CourseCode").equals(code)).isEmpty() ? 1 : 0);
        out.addProperty("IsBuy", u != null && owns(id, code) ? 1 : 0);
        out.addProperty("IsEvaluate", u != null && !rows("evaluations", x -> i(x, "UserId") == id && s(x, "CourseCode").equals(code)).isEmpty() ? 1 : 0);
        if (u != null) {
            removeRows("footsteps", x -> i(x, "UserId") == id && s(x, "CourseCode").equals(code));
            add("footsteps", obj("UserId", id, "CourseCode", code, "BrowseDate", now()));
        }
        return ok(out);
    }

    private int lastTime(int userId, int lessonId) {
        for (JsonObject rec : rows("records", x -> i(x, "UserId") == userId && i(x, "ClassId") == lessonId)) return i(rec, "LastTime");
        return 0;
    }

    private JsonElement lessons(Req r) {
        JsonObject c = courseOrFail(r.str("courseCode"));
        JsonObject u = userOrNull(r);
        JsonArray out = new JsonArray();
        for (JsonObject l : lessonsOf(c)) {
            out.add(obj("Id", i(l, "Id"), "CourseCode", s(c, "CourseCode"), "ClassName", s(l, "ClassName"), "Numbers", i(l, "Numbers"),
                    "VideoPath", abs(s(l, "VideoPath")), "Timelength", i(l, "Timelength"), "CreateTime", s(l, "CreateTime"),
                    "LastTime", u == null ? 0 : lastTime(uid(u), i(l, "Id")), "CreateId", i(c, "ExpertId")));
        }
        return ok(out);
    }

    private JsonElement courseSearch(Req r) {
        String key = r.str("key").toLowerCase(), customerNo = r.str("customerNo");
        Integer category = r.intOrNull("categoryId"), expertId = r.intOrNull("expertId");
        Double min = r.dbl("minPrice"), max = r.dbl("maxPrice");
        // learning state of the user's own courses, by the my-courses rule: 1 未开始, 2 正在学习, 3 已学完; 0 all
        int learnState = r.intv("learnState", 0);
        int id = learnState == 0 ? 0 : uid(userOrNull(r));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : courses.values()) {
            double price = effectivePrice(c);
            if (learnState != 0) {
                int p = progress(id, c);
                if (!owns(id, s(c, "CourseCode")) || learnState != (p <= 0 ? 1 : p >= 100 ? 3 : 2)) continue;
            }
            if (!key.isEmpty() && !s(c, "CourseName").toLowerCase().contains(key) && !s(c, "SearchKeywords").toLowerCase().contains(key)) continue;
            if (category != null && category != 0 && !inCategory(c, category)) continue;
            if (expertId != null && expertId != 0 && i(c, "ExpertId") != expertId) continue;
            if (!customerNo.isEmpty() && !customerNo.equals(s(c, "CustomerNo"))) continue;
            if ((min != null && price < min) || (max != null && price > max)) continue;
            l.add(c);
        }
        String sort = r.str("sortFeild", "sortField").toLowerCase();
        Comparator<JsonObject> cmp = sort.contains("salesnum") ? bySales()
                : sort.contains("price") ? (sort.contains("desc") ? Comparator.comparingDouble(Backend::effectivePrice).reversed()
                : Comparator.comparingDouble(Backend::effectivePrice))
                : Comparator.comparing((JsonObject c) -> s(c, "CreateTime")).reversed();
        return paged(sorted(l, cmp).stream().map(this::card).collect(Collectors.toList()), r);
    }

    private JsonElement columnCourses(Req r) {
        JsonObject m = merchants.get(r.str("customerNo"));
        if (m == null) throw new ApiError("机构不存在");
        Integer columnId = r.intOrNull("columnId");
        List<JsonObject> l = new ArrayList<>();
        if (columnId == null || columnId == 0) {
            for (JsonObject c : courses.values()) if (s(c, "CustomerNo").equals(s(m, "CustomerNo"))) l.add(c);
        } else {
            for (JsonObject col : rows(arr(m, "Columns"))) {
                if (i(col, "Id") != columnId) continue;
                for (JsonElement code : arr(col, "CourseCodes")) if (course(Req.text(code)) != null) l.add(course(Req.text(code)));
            }
        }
        return paged(l.stream().map(this::card).collect(Collectors.toList()), r);
    }

    private JsonElement footerRecommend(Req r) {
        Set<Integer> ids = new HashSet<>();
        for (String part : r.str("categoryIds").split("[^0-9]+")) if (!part.isEmpty()) ids.add(Integer.parseInt(part));
        int count = Math.max(1, r.intv("courseNum", 6));
        JsonArray out = new JsonArray();
        for (JsonObject c : sorted(allCourses(), bySales())) {
            if (out.size() >= count) break;
            if (!ids.isEmpty() && ids.stream().noneMatch(id -> inCategory(c, id))) continue;
            JsonObject card = card(c);
            for (String k : new String[]{"Price", "PreferentialPrice", "ClassesNum", "EstimateClassesNum", "Number"}) {
                card.addProperty(k, Req.text(card.get(k)));
            }
            out.add(card);
        }
        return ok(out);
    }

    private JsonElement guessLike(Req r) {
        JsonObject u = userOrNull(r);
        List<Integer> interests = new ArrayList<>();
        if (u != null) for (JsonObject c : rows(arr(u, "Interests"))) interests.add(i(c, "CategoryId"));
        List<JsonObject> liked = new ArrayList<>(), rest = new ArrayList<>();
        for (JsonObject c : sorted(allCourses(), bySales())) {
            if (u != null && owns(uid(u), s(c, "CourseCode"))) continue;
            (interests.stream().anyMatch(id -> inCategory(c, id)) ? liked : rest).add(c);
        }
        liked.addAll(rest);
        return ok(cards(liked, 6));
    }

    private JsonElement collectionList(Req r) {
        JsonObject u = user(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : sorted(rows("collections", x -> i(x, "UserId") == uid(u)), newestFirst())) {
            JsonObject c = course(s(x, "CourseCode"));
            if (c != null) out.add(card(c));
        }
        return paged(out, r);
    }

    private JsonElement footsteps(Req r) {
        JsonObject u = user(r);
        String name = r.str("CourseName").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : sorted(rows("footsteps", x -> i(x, "UserId") == uid(u)), newestFirst())) {
            JsonObject c = course(s(x, "CourseCode"));
            if (c == null || !s(c, "CourseName").toLowerCase().contains(name)) continue;
            JsonObject card = card(c);
            card.addProperty("BrowseDate", s(x, "BrowseDate"));
            out.add(card);
        }
        return paged(out, r);
    }

    private JsonElement keywordSearch(Req r) {
        String q = r.str("SearchContent").toLowerCase();
        JsonArray out = new JsonArray();
        if (q.isEmpty()) return ok(out);
        for (JsonObject c : sorted(allCourses(), bySales())) {
            if (out.size() < 10 && (s(c, "CourseName").toLowerCase().contains(q) || s(c, "SearchKeywords").toLowerCase().contains(q))) {
                out.add(obj("CourseCode", s(c, "CourseCode"), "CourseName", s(c, "CourseName"), "SearchKeywords", s(c, "SearchKeywords")));
            }
        }
        return ok(out);
    }

    private JsonElement evaluations(Req r) {
        String code = r.str("courseCode");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : sorted(rows("evaluations", v -> s(v, "CourseCode").equals(code)), newestFirst())) {
            JsonObject u = userById(i(v, "UserId"));
            l.add(obj("UserId", i(v, "UserId"), "UserName", u == null ? "已注销用户" : s(u, "NickName"),
                    "EvaluateContent", s(v, "Content"), "EvaluateTime", s(v, "Time")));
        }
        return raw("0", "success", page(l, r).get("Item1"));
    }

    private JsonElement evaluate(Req r) {
        JsonObject u = user(r);
        String code = r.str("courseCode"), text = r.str("evaluateContent");
        String fail = course(code) == null ? "课程不存在" : !owns(uid(u), code) ? "购买或领取课程后才能评价"
                : !rows("evaluations", v -> i(v, "UserId") == uid(u) && s(v, "CourseCode").equals(code)).isEmpty() ? "您已评价过该课程"
                : text.isEmpty() ? "请输入评价内容" : text.length() > 500 ? "评价内容不能超过500字" : null;
        if (fail != null) return raw("B-020", fail, strings(fail));
        add("evaluations", obj("UserId", uid(u), "CourseCode", code, "Content", text, "Time", now()));
        return raw("0", "评价成功", new JsonArray());
    }

    private JsonElement notes(Req r) {
        JsonObject u = user(r);
        int classId = r.intv("classId", -1);
        List<JsonObject> l = rows("notes", n -> i(n, "UserId") == uid(u) && i(n, "ClassId") == classId);
        l.sort(Comparator.comparingInt((JsonObject n) -> i(n, "Offset")).thenComparingLong(n -> (long) d(n, "Seq")));
        return ok(toArray(l.stream().map(n -> obj("Id", i(n, "Id"), "Code", s(n, "Code"), "Offset", i(n, "Offset"),
                "Text", s(n, "Text"), "CourseCode", s(n, "CourseCode"), "ClassId", i(n, "ClassId"), "CreateTime", s(n, "CreateTime")))
                .collect(Collectors.toList())));
    }

    private JsonObject lessonOrFail(JsonObject c, int lessonId) {
        for (JsonObject l : lessonsOf(c)) if (i(l, "Id") == lessonId) return l;
        throw new ApiError("课时不存在");
    }

    private JsonElement collect(Req r) {
        JsonObject u = user(r);
        String code = s(courseOrFail(r.str("courseCode")), "CourseCode");
        if (rows("collections", x -> i(x, "UserId") == uid(u) && s(x, "CourseCode").equals(code)).isEmpty()) {
            add("collections", obj("UserId", uid(u), "CourseCode", code, "Time", now()));
        }
        return ok("收藏成功");
    }

    private JsonElement uncollect(Req r) {
        JsonObject u = user(r);
        String code = r.str("courseCode");
        removeRows("collections", x -> i(x, "UserId") == uid(u) && s(x, "CourseCode").equals(code));
        return ok("已取消收藏");
    }

    private JsonElement addRecords(Req r) {
        JsonObject u = user(r);
        JsonElement data = r.body != null && r.body.isJsonArray() ? r.body : r.get("data");
        int saved = 0;
        if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject item = e.getAsJsonObject();
                JsonObject c = course(s(item, "courseCode"));
                int lessonId = i(item, "classesId"), last = Math.max(0, i(item, "lasttime"));
                if (c == null || lessonsOf(c).stream().noneMatch(l -> i(l, "Id") == lessonId)) continue;
                removeRows("records", x -> i(x, "UserId") == uid(u) && i(x, "ClassId") == lessonId);
                add("records", obj("UserId", uid(u), "CourseCode", s(c, "CourseCode"), "ClassId", lessonId, "LastTime", last, "Time", now()));
                saved++;
            }
        }
        if (saved == 0) throw new ApiError("学习记录无效");
        return ok("已保存" + saved + "条学习记录");
    }

    private JsonElement addNote(Req r) {
        JsonObject u = user(r);
        JsonObject c = courseOrFail(r.str("courseCode"));
        JsonObject l = lessonOrFail(c, r.intv("classesId", -1));
        String text = require(r.str("text"), "请输入笔记内容");
        int id = 1;
        for (JsonObject n : rows(arr(db, "notes"))) id = Math.max(id, i(n, "Id") + 1);
        String code = "N" + id;
        add("notes", obj("Id", id, "Code", code, "UserId", uid(u), "CourseCode", s(c, "CourseCode"), "ClassId", i(l, "Id"),
                "Offset", Math.max(0, r.intv("lasttime", 0)), "Text", text, "CreateTime", now()));
        return ok(code);
    }

    private JsonObject ownNote(JsonObject u, String code) {
        for (JsonObject n : rows("notes", n -> i(n, "UserId") == uid(u) && s(n, "Code").equals(code))) return n;
        throw new ApiError("笔记不存在");
    }

    private JsonElement updateNote(Req r) {
        JsonObject n = ownNote(user(r), r.str("code"));
        n.addProperty("Text", require(r.str("text"), "请输入笔记内容"));
        return ok("修改成功");
    }

    private JsonElement deleteNote(Req r) {
        JsonObject u = user(r);
        JsonObject n = ownNote(u, r.str("code"));
        removeRows("notes", x -> x == n);
        return ok("删除成功");
    }

    // ================================================================== meta data

    private JsonElement ossCredentials(Req r) {
        user(r);
        JsonObject a = db.getAsJsonObject("ossAuth");
        JsonObject cred = obj("AccessKeyId", s(a, "AccessKeyId"), "AccessKeySecret", s(a, "AccessKeySecret"), "Bucket", s(a, "Bucket"),
                "accessKeyId", s(a, "AccessKeyId"), "accessKeySecret", s(a, "AccessKeySecret"), "bucket", s(a, "Bucket"));
        String data = Base64.getEncoder().encodeToString(cred.toString().getBytes(StandardCharsets.UTF_8));
        return obj("Code", "0", "Msg", "success", "Data", data, "RefreshToken", null);
    }

    String ossBucket() {
        return s(db.getAsJsonObject("ossAuth"), "Bucket");
    }

    String ossKeyId() {
        return s(db.getAsJsonObject("ossAuth"), "AccessKeyId");
    }

    private JsonElement feedback(Req r) {
        String text = r.str("comment");
        if (text.length() < 5) throw new ApiError("反馈内容不能少于5个字");
        JsonObject u = userOrNull(r);
        add("feedback", obj("UserId", uid(u), "Comment", text, "Time", now()));
        return obj("Code", "0", "Msg", "sucess", "Data", new JsonObject());
    }

    private JsonElement banners(Req r) {
        int count = Math.max(1, r.intv("count", 10));
        JsonArray out = new JsonArray();
        for (JsonObject b : rows(arr(db, "banners"))) {
            if (out.size() >= count) break;
            out.add(obj("Title", s(b, "Title"), "JumpUrl", s(b, "JumpUrl"), "Path", s(b, "Path"), "AppEvent", s(b, "AppEvent"),
                    "Description", s(b, "Description"), "PicUrl", abs(s(b, "PicUrl"))));
        }
        return ok(out);
    }

    private JsonElement articles(Req r) {
        Integer type = r.intOrNull("type");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : rows(arr(db, "notices"))) {
            if (type != null && i(n, "Type") != type) continue;
            l.add(obj("Id", i(n, "Id"), "Type", i(n, "Type"), "Title", s(n, "Title"), "CreateTime", s(n, "CreateTime"),
                    "BriefContent", s(n, "BriefContent"), "CoverImageUrl", s(n, "CoverImageUrl")));
        }
        l.sort(Comparator.comparing((JsonObject n) -> s(n, "CreateTime")).reversed());
        return paged(l, r);
    }

    private JsonElement articleDetail(Req r) {
        int id = r.intv("id", -1);
        for (JsonObject n : rows(arr(db, "notices"))) {
            if (i(n, "Id") != id) continue;
            return obj("Code", "0", "Msg", "success", "Data", obj("Id", id, "Type", i(n, "Type"), "State", i(n, "State"),
                    "Title", s(n, "Title"), "PicUrl", s(n, "PicUrl"), "JumpUrl", s(n, "JumpUrl"), "Content", s(n, "Content"),
                    "CreateId", i(n, "CreateId"), "CreateTime", s(n, "CreateTime")));
        }
        return obj("Code", "B-404", "Msg", "公告不存在", "Data", new JsonObject());
    }

    private JsonObject expertCard(JsonObject e) {
        int id = i(e, "Id");
        List<JsonObject> mine = allCourses().stream().filter(c -> i(c, "ExpertId") == id).collect(Collectors.toList());
        return obj("Id", id, "ExpertName", s(e, "ExpertName"), "ExpertIamge", s(e, "ExpertIamge"), "Occupation", s(e, "Occupation"),
                "CourseCount", String.valueOf(mine.size()), "Description", s(e, "Description"),
                "SalesNum", String.valueOf(mine.stream().mapToInt(c -> i(c, "SalesNum")).sum()), "isRecommend", i(e, "isRecommend"),
                "State", i(e, "State"), "CreateTime", s(e, "CreateTime"), "CustomerNo", s(e, "CustomerNo"));
    }

    private JsonElement merchantExperts(Req r) {
        String no = r.str("customerNo");
        return paged(experts.values().stream().filter(e -> no.isEmpty() || s(e, "CustomerNo").equals(no))
                .map(this::expertCard).collect(Collectors.toList()), r);
    }

    private JsonElement expertById(Req r) {
        JsonObject e = experts.get(r.intv("expertId", -1));
        if (e == null) throw new ApiError("讲师不存在");
        return ok(expertCard(e));
    }

    private static JsonObject category(JsonArray nodes, int id) {
        for (JsonObject n : rows(nodes)) {
            if (i(n, "CategoryId") == id) return n;
            JsonObject found = category(arr(n, "Categories"), id);
            if (found != null) return found;
        }
        return null;
    }

    private JsonElement categories(Req r) {
        int parent = r.intv("parentId", 0);
        JsonObject node = parent == 0 ? null : category(arr(db, "categories"), parent);
        if (parent != 0 && node == null) return ok(new JsonArray());
        return ok((parent == 0 ? arr(db, "categories") : arr(node, "Categories")).deepCopy());
    }

    // ================================================================== merchants

    private JsonObject merchantSummary(JsonObject m, JsonObject u) {
        String no = s(m, "CustomerNo");
        List<JsonObject> mine = allCourses().stream().filter(c -> s(c, "CustomerNo").equals(no)).collect(Collectors.toList());
        boolean followed = u != null && !rows("follows", f -> i(f, "UserId") == uid(u) && s(f, "CustomerNo").equals(no)).isEmpty();
        return obj("CustomerNo", no, "CustomerName", s(m, "CustomerName"), "LogoUrl", s(m, "LogoUrl"), "Brief", s(m, "Brief"),
                "BannerImage", s(m, "BannerImage"), "DescriptionUrl", s(m, "DescriptionUrl"), "IsAttention", followed ? 1 : 0,
                "CourseCount", mine.size(), "SalesNum", mine.stream().mapToInt(c -> i(c, "SalesNum")).sum(),
                "ExpertCount", (int) experts.values().stream().filter(e -> s(e, "CustomerNo").equals(no)).count(),
                "IsInvoice", i(m, "IsInvoice"), "MerchantMembershipTierType", i(m, "MerchantMembershipTierType"));
    }

    private JsonObject merchantOrFail(String no) {
        JsonObject m = merchants.get(no);
        if (m == null) throw new ApiError("机构不存在");
        return m;
    }

    private JsonElement merchantCard(Req r) {
        return ok(merchantSummary(merchantOrFail(r.str("customerNo")), userOrNull(r)));
    }

    private JsonArray codesToCards(JsonArray codes) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement code : codes) if (course(Req.text(code)) != null) l.add(course(Req.text(code)));
        return cards(l, Integer.MAX_VALUE);
    }

    private JsonElement merchantPage(Req r) {
        JsonObject m = merchantOrFail(r.str("customerNo"));
        JsonObject out = merchantSummary(m, userOrNull(r));
        out.add("Promotions", codesToCards(arr(m, "PromotionCourseCodes")));
        out.add("Experts", toArray(experts.values().stream().filter(e -> s(e, "CustomerNo").equals(s(m, "CustomerNo")))
                .map(this::expertCard).collect(Collectors.toList())));
        JsonArray home = new JsonArray(), all = new JsonArray();
        for (JsonObject col : rows(arr(m, "Columns"))) {
            JsonObject c = obj("Id", i(col, "Id"), "ColumnName", s(col, "ColumnName"), "Courses", codesToCards(arr(col, "CourseCodes")));
            all.add(c);
            if (b(col, "ShowOnHome")) home.add(c.deepCopy());
        }
        out.add("Columns", home);
        out.add("AllColumns", all);
        return ok(out);
    }

    private JsonElement merchantSearch(Req r) {
        String key = r.str("key").toLowerCase();
        JsonObject u = userOrNull(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : merchants.values()) {
            if (!s(m, "CustomerName").toLowerCase().contains(key) && !s(m, "Brief").toLowerCase().contains(key)) continue;
            JsonObject card = merchantSummary(m, u);
            card.add("Courses", cards(sorted(allCourses().stream().filter(c -> s(c, "CustomerNo").equals(s(m, "CustomerNo")))
                    .collect(Collectors.toList()), bySales()), 3));
            l.add(card);
        }
        return paged(l, r);
    }

    private JsonElement followList(Req r) {
        JsonObject u = user(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : sorted(rows("follows", f -> i(f, "UserId") == uid(u)), newestFirst())) {
            JsonObject m = merchants.get(s(f, "CustomerNo"));
            if (m == null) continue;
            JsonObject sum = merchantSummary(m, u);
            l.add(obj("CustomerNo", s(m, "CustomerNo"), "CustomerName", s(m, "CustomerName"), "logoUrl", s(m, "LogoUrl"),
                    "brief", s(m, "Brief"), "CourseCount", sum.get("CourseCount"), "SalesNum", sum.get("SalesNum")));
        }
        return paged(l, r);
    }

    private JsonElement follow(Req r) {
        JsonObject u = user(r);
        String no = s(merchantOrFail(r.str("customerNo")), "CustomerNo");
        if (rows("follows", f -> i(f, "UserId") == uid(u) && s(f, "CustomerNo").equals(no)).isEmpty()) {
            add("follows", obj("UserId", uid(u), "CustomerNo", no, "Time", now()));
        }
        return ok("关注成功");
    }

    private JsonElement unfollow(Req r) {
        JsonObject u = user(r);
        String no = r.str("customerNo");
        removeRows("follows", f -> i(f, "UserId") == uid(u) && s(f, "CustomerNo").equals(no));
        return ok("已取消关注");
    }

    private JsonObject orgType(JsonObject t) {
        return obj("Id", i(t, "Id"), "Name", s(t, "Name"), "Description", s(t, "Description"), "IsDel", false, "CreateId", 1,
                "CreateBy", "admin", "UpdateId", 1, "UpdateBy", "admin", "CreateTime", "2023-01-01 00:00:00", "UpdateTime", "2023-01-01 00:00:00");
    }

    private static JsonArray teachingTree(JsonArray nodes, String parentName) {
        JsonArray out = new JsonArray();
        for (JsonObject n : rows(nodes)) {
            out.add(obj("Id", i(n, "Id"), "Name", s(n, "Name"), "ParentId", i(n, "ParentId"), "ParentName", parentName, "State", 1,
                    "LastModifyPeopleId", null, "LastModifyTime", null, "CreateId", 1, "CreateTime", "2023-01-01 00:00:00",
                    "ChildNodes", teachingTree(arr(n, "ChildNodes"), s(n, "Name"))));
        }
        return out;
    }

    private static JsonObject qualification(JsonObject q) {
        java.util.function.Function<String, String> get = k -> {
            for (String key : q.keySet()) if (key.equalsIgnoreCase(k)) return Req.text(q.get(key)).trim();
            return "";
        };
        int longEffect = "1".equals(get.apply("isLongEffect")) ? 1 : 0;
        String limit = get.apply("limit");
        // a date-time whose time part is 8 characters (" 0:00:00"): the app cuts the last 8 to show the date
        if (limit.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) limit = limit + " 0:00:00";
        return obj("Type", parseInt(get.apply("type")), "Code", get.apply("code"), "ImagePath", get.apply("imagePath"),
                "IsLongEffect", longEffect, "IsLong", longEffect == 1, "Limit", longEffect == 1 ? "" : limit,
                "TeachingField", parseInt(get.apply("teachingField")));
    }

    private static int parseInt(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException bad) {
            return 0;
        }
    }

    /** Enterprise / personal merchant applications: raw MessageErrorBean replies, "P0001" = refused. */
    private JsonElement join(Req r, String table, boolean update) {
        JsonObject u = user(r);
        boolean personal = table.equals("personalJoins");
        List<JsonObject> existing = rows(table, j -> i(j, "UserId") == uid(u));
        boolean appliedElsewhere = !rows(personal ? "enterpriseJoins" : "personalJoins", j -> i(j, "UserId") == uid(u)).isEmpty();
        String name = r.str("name"), email = r.str("email");
        String fail = null;
        if (!update && !existing.isEmpty()) fail = "您已提交过入驻申请，请勿重复提交";
        else if (existing.isEmpty() && appliedElsewhere) fail = "您已提交过其他类型的入驻申请";
        else if (update && existing.isEmpty() && !personal) fail = "未找到入驻申请，请先提交申请";
        else if (name.isEmpty()) fail = personal ? "请输入真实姓名" : "请输入联系人姓名";
        else if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) fail = "邮箱格式不正确";
        else if (personal && r.str("idNumber").isEmpty()) fail = "请输入身份证号";
        else if (!personal && r.str("organizationName").isEmpty()) fail = "请输入机构名称";
        else if (!personal && rows(arr(db, "organizationTypes")).stream().noneMatch(t -> i(t, "Id") == r.intv("organazitionType", -1))) {
            fail = "请选择机构类型";
        }
        if (fail != null) return raw("P0001", fail, strings(fail));
        JsonArray quals = new JsonArray();
        JsonElement ql = r.get("qualificationList");
        if (ql != null && ql.isJsonArray()) for (JsonElement q : ql.getAsJsonArray()) if (q.isJsonObject()) quals.add(qualification(q.getAsJsonObject()));
        JsonObject app = obj("UserId", uid(u), "AccountId", uid(u), "Name", name, "Email", email,
                "Mobile", r.has("mobile") ? r.str("mobile") : s(u, "Mobile"), "LinkMan", r.has("linkMan") ? r.str("linkMan") : name,
                "OrganizationName", r.str("organizationName"), "OrganazitionType", r.intv("organazitionType", 0),
                "Logo", r.has("logo") ? r.str("logo") : null, "Brand", r.has("brand") ? r.str("brand") : null, "IdNumber", r.str("idNumber"), "QualificationList", quals,
                "VerifyStatus", 0, "VerifyRemark", "资料审核中，请耐心等待", "Time", now());
        removeRows(table, j -> i(j, "UserId") == uid(u));
        add(table, app);
        return raw("0", update ? "修改成功，已重新提交审核" : "提交成功，请等待审核", new JsonArray());
    }

    private JsonElement joinDetails(Req r, String table) {
        JsonObject u = user(r);
        for (JsonObject j : rows(table, j -> i(j, "UserId") == uid(u))) {
            JsonObject out = j.deepCopy();
            out.remove("UserId");
            out.remove("Seq");
            return obj("Code", "0", "Msg", "success", "Data", out);
        }
        return obj("Code", "B-404", "Msg", "未找到入驻申请", "Data", obj("QualificationList", new JsonArray()));
    }

    private JsonObject merchantAccount(JsonObject u) {
        List<JsonObject> ent = rows("enterpriseJoins", j -> i(j, "UserId") == uid(u));
        List<JsonObject> per = rows("personalJoins", j -> i(j, "UserId") == uid(u));
        JsonObject app = !ent.isEmpty() ? ent.get(0) : !per.isEmpty() ? per.get(0) : null;
        return obj("UserName", s(u, "NickName"), "AccountId", uid(u), "VerifyStatus", app == null ? 0 : i(app, "VerifyStatus"),
                "IsJoin", app == null ? 0 : 1, "RegistrationType", !per.isEmpty() ? 1 : !ent.isEmpty() ? 2 : 1000,
                "Remark", app == null ? "" : s(app, "VerifyRemark"));
    }

    private JsonElement merchantToken(Req r) {
        JsonObject u = user(r);
        String token = merchantTokens.computeIfAbsent(uid(u), k -> "MT" + randomHex(16));
        JsonObject account = merchantAccount(u);
        account.remove("Remark");
        return ok(obj("Item1", token, "Item2", account));
    }

    private JsonElement merchantStatus(Req r) {
        return ok(merchantAccount(user(r)));
    }

    // ================================================================== orders

    private JsonObject order(String code) {
        for (JsonObject o : rows(arr(db, "orders"))) if (s(o, "OrderCode").equals(code)) return o;
        return null;
    }

    private JsonObject ownOrder(JsonObject u, String code) {
        JsonObject o = order(code);
        if (o == null || i(o, "UserId") != uid(u)) throw new ApiError("订单不存在");
        return o;
    }

    private String newOrderCode(String prefix) {
        return prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%05d", ++seq % 100000);
    }

    /** Checks a one-time order token of this user; consumes it when asked. */
    private void checkOrderToken(JsonObject u, String token, boolean consume) {
        long[] t = orderTokens.get(token);
        if (t == null || t[0] != uid(u) || t[1] < System.currentTimeMillis()) throw new ApiError("订单令牌无效或已过期，请重试");
        if (consume) orderTokens.remove(token);
    }

    private String sign(JsonObject u, String courseCode, String token, String timestamp) throws Exception {
        return hmac(uid(u) + "|" + courseCode + "|" + token + "|" + timestamp);
    }

    private JsonElement isLearningCourseBuy(Req r) {
        JsonObject u = userOrNull(r);
        return ok(new JsonPrimitive(u != null && owns(uid(u), r.str("courseCode"))));
    }

    /** HttpData4: the latest unpaid order of this course, OrderCode "" when there is none. */
    private JsonElement unpaidOrder(Req r) {
        JsonObject u = user(r);
        String code = r.str("courseCode");
        for (JsonObject o : sorted(rows("orders", o -> i(o, "UserId") == uid(u) && s(o, "CourseCode").equals(code) && i(o, "State") == UNPAID), newestFirst())) {
            return obj("Code", "0", "Msg", "success", "Data", obj("OrderCode", s(o, "OrderCode"), "State", UNPAID));
        }
        return obj("Code", "0", "Msg", "success", "Data", obj("OrderCode", "", "State", 0));
    }

    private JsonElement orderToken(Req r) {
        JsonObject u = user(r);
        String token = "OT" + randomHex(16);
        orderTokens.put(token, new long[]{uid(u), System.currentTimeMillis() + ORDER_TOKEN_TTL});
        return ok(token);
    }

    private JsonElement orderSign(Req r) throws Exception {
        JsonObject u = user(r);
        JsonObject c = courseOrFail(r.str("courseCode"));
        String token = r.str("token"), ts = r.str("timestamp");
        checkOrderToken(u, token, false);
        Double t = Req.num(new JsonPrimitive(ts));
        if (t == null || Math.abs(System.currentTimeMillis() - t) > ORDER_TOKEN_TTL) throw new ApiError("时间戳无效，请重试");
        return ok(sign(u, s(c, "CourseCode"), token, ts));
    }

    private JsonElement addOrder(Req r) throws Exception {
        JsonObject u = user(r);
        JsonObject c = courseOrFail(r.str("courseCode"));
        String code = s(c, "CourseCode"), token = r.str("token"), ts = r.str("timestamp");
        checkOrderToken(u, token, false);
        if (!sign(u, code, token, ts).equals(r.str("sign"))) throw new ApiError("订单签名校验失败");
        orderTokens.remove(token);
        if (owns(uid(u), code)) throw new ApiError("您已拥有该课程，无需重复下单");
        double price = effectivePrice(c);
        if (price > 0) {
            for (JsonObject o : rows("orders", o -> i(o, "UserId") == uid(u) && s(o, "CourseCode").equals(code) && i(o, "State") == UNPAID)) {
                return ok(s(o, "OrderCode"));
            }
        }
        JsonObject o = add("orders", obj("OrderCode", newOrderCode("ZST"), "UserId", uid(u), "CourseCode", code, "Price", number(price),
                "State", price > 0 ? UNPAID : PAID, "RefundState", NO_REFUND, "IsInvoicing", 0, "PayScene", r.intv("payscene", 2),
                "CreateTime", now()));
        if (price <= 0) {
            o.addProperty("PayTime", now());
            c.addProperty("SalesNum", i(c, "SalesNum") + 1);
        }
        return ok(s(o, "OrderCode"));
    }

    /** Test-only (Java API): marks an unpaid course or membership order paid. */
    synchronized void markOrderPaid(String orderCode) {
        JsonObject o = order(orderCode);
        if (o != null) {
            if (i(o, "State") != UNPAID) throw new IllegalStateException("order " + orderCode + " is not unpaid");
            o.addProperty("State", PAID);
            o.addProperty("PayTime", now());
            JsonObject c = course(s(o, "CourseCode"));
            if (c != null) c.addProperty("SalesNum", i(c, "SalesNum") + 1);
            return;
        }
        for (JsonObject m : rows(arr(db, "membershipOrders"))) {
            if (!s(m, "OrderCode").equals(orderCode)) continue;
            if (!"2".equals(s(m, "OrderState"))) throw new IllegalStateException("order " + orderCode + " is not unpaid");
            m.addProperty("OrderState", "1");
            return;
        }
        throw new IllegalArgumentException("no order " + orderCode);
    }

    /** Test-only (Java API): settles a refund in progress (approved: refunded and no longer owned). */
    synchronized void settleRefund(String orderCode, boolean approved) {
        JsonObject o = order(orderCode);
        if (o == null || i(o, "RefundState") != REFUNDING) throw new IllegalStateException("no refund in progress for " + orderCode);
        o.addProperty("RefundState", approved ? REFUNDED : REFUND_REFUSED);
        JsonObject c = course(s(o, "CourseCode"));
        if (approved && c != null) c.addProperty("SalesNum", Math.max(0, i(c, "SalesNum") - 1));
    }

    /** Test-only (Java API): the platform reviews the user's merchant application (passed, or refused with the reason). */
    synchronized void reviewJoin(String phone, boolean approved, String reason) {
        JsonObject u = userByMobile(phone);
        List<JsonObject> apps = new ArrayList<>(rows("personalJoins", j -> u != null && i(j, "UserId") == uid(u)));
        apps.addAll(rows("enterpriseJoins", j -> u != null && i(j, "UserId") == uid(u)));
        if (apps.isEmpty()) throw new IllegalStateException("no merchant application by " + phone);
        for (JsonObject j : apps) {
            j.addProperty("VerifyStatus", approved ? 1 : 2);
            j.addProperty("VerifyRemark", approved ? "审核通过" : reason);
        }
    }

    /** Test-only (Java API): every session token stops working (the app then gets 401). */
    synchronized void expireSessions() {
        sessions.clear();
    }

    synchronized void setClientTheme(int theme) {
        db.addProperty("clientTheme", theme);
    }

    synchronized void copyCourse(String code, String newCode, String newName) {
        JsonObject c = courseOrFail(code).deepCopy();
        c.addProperty("CourseCode", newCode);
        c.addProperty("CourseName", newName);
        arr(db, "courses").add(c);
        courses.put(newCode, c);
    }

    synchronized int addNotice(int type, String title, String content, String createTime) {
        int id = 0;
        for (JsonObject n : rows(arr(db, "notices"))) id = Math.max(id, i(n, "Id"));
        arr(db, "notices").add(obj("Id", id + 1, "Type", type, "State", 1, "Title", title, "BriefContent", title,
                "CoverImageUrl", "", "PicUrl", "", "JumpUrl", "", "Content", content, "CreateId", 1, "CreateTime", createTime));
        return id + 1;
    }

    synchronized void setLatestVersion(int versionCode, String versionName, boolean force) {
        JsonObject v = db.getAsJsonObject("appVersion");
        v.addProperty("VersionCode", String.valueOf(versionCode));
        v.addProperty("VersionName", versionName);
        v.addProperty("IsForceUpdates", force ? 1 : 0);
    }

    private JsonElement refund(Req r) {
        JsonObject u = user(r);
        checkOrderToken(u, r.str("token"), true);
        JsonObject o = ownOrder(u, r.str("orderCode"));
        int reason = r.intv("refundReason", -1);
        if (i(o, "State") != PAID) throw new ApiError("只有已完成的订单可以申请退款");
        if (d(o, "Price") <= 0) throw new ApiError("免费课程无需退款");
        if (i(o, "RefundState") == REFUNDING || i(o, "RefundState") == REFUNDED) throw new ApiError("该订单已申请过退款");
        if (reason < 0 || reason > 2) throw new ApiError("请选择退款原因");
        o.addProperty("RefundState", REFUNDING);
        o.addProperty("RefundReason", reason);
        o.addProperty("RefundRemark", r.str("remark"));
        o.addProperty("RefundTime", now());
        return ok("退款申请已提交");
    }

    private JsonElement cancelRefund(Req r) {
        JsonObject o = ownOrder(user(r), r.str("orderCode"));
        if (i(o, "RefundState") != REFUNDING) throw new ApiError("该订单没有进行中的退款");
        o.addProperty("RefundState", NO_REFUND);
        return ok("已取消退款");
    }

    private JsonElement cancelOrder(Req r) {
        JsonObject o = ownOrder(user(r), r.str("orderCode"));
        if (i(o, "State") != UNPAID) throw new ApiError("只有未支付的订单可以取消");
        o.addProperty("State", CANCELLED);
        return ok("订单已取消");
    }

    private static final String[] INVOICE_FIELDS = {"InvoiceType", "IsPaperInvoice", "Header", "CompanyAccount", "CompanyAdress",
            "CompanyTelphone", "BankName", "BankAccount", "Email", "Name", "Address", "Mobile", "Remark"};

    private JsonElement invoice(Req r) {
        JsonObject o = ownOrder(user(r), r.str("orderCode"));
        for (JsonObject inv : rows("invoices", x -> s(x, "OrderCode").equals(s(o, "OrderCode")))) {
            JsonObject out = obj("State", i(inv, "State"), "OrderCode", s(o, "OrderCode"));
            for (String f : INVOICE_FIELDS) out.add(f, inv.get(f) == null ? new JsonPrimitive("") : inv.get(f));
            return ok(out);
        }
        throw new ApiError("该订单尚未申请发票");
    }

    private JsonElement addInvoice(Req r) {
        JsonObject u = user(r);
        JsonObject o = ownOrder(u, r.str("orderCode"));
        if (i(o, "State") != PAID || d(o, "Price") <= 0) throw new ApiError("该订单不能开具发票");
        if (!rows("invoices", x -> s(x, "OrderCode").equals(s(o, "OrderCode")) && i(x, "State") != 0).isEmpty()) {
            throw new ApiError("该订单已申请发票");
        }
        require(r.str("Header"), "请填写发票抬头");
        JsonObject inv = obj("UserId", uid(u), "OrderCode", s(o, "OrderCode"), "State", 2);
        for (String f : INVOICE_FIELDS) {
            if (f.equals("InvoiceType") || f.equals("IsPaperInvoice")) inv.addProperty(f, r.intv(f, 0));
            else inv.addProperty(f, r.str(f));
        }
        removeRows("invoices", x -> s(x, "OrderCode").equals(s(o, "OrderCode")));
        add("invoices", inv);
        o.addProperty("IsInvoicing", 1);
        return ok("发票申请已提交");
    }

    private JsonElement orderList(Req r) {
        JsonObject u = user(r);
        Integer type = r.intOrNull("orderType", "type", "OrderType", "State");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : sorted(rows("orders", o -> i(o, "UserId") == uid(u)), newestFirst())) {
            int st = i(o, "State"), rf = i(o, "RefundState");
            boolean match = type == null || type == 0
                    || (type == 1 && st == PAID && (rf == NO_REFUND || rf == REFUND_REFUSED))
                    || (type == 2 && st == UNPAID) || (type == 3 && rf != NO_REFUND) || (type == 4 && st == CANCELLED);
            if (!match) continue;
            JsonObject c = course(s(o, "CourseCode"));
            JsonObject m = c == null ? null : merchants.get(s(c, "CustomerNo"));
            String code = s(o, "CourseCode");
            l.add(obj("OrderCode", s(o, "OrderCode"), "CourseCode", code, "CourseName", s(c, "CourseName"),
                    "CourseImage", s(c, "CourseImage"), "MobileImage", s(c, "MobileImage"), "Price", number(d(o, "Price")),
                    "State", st, "IsInvoicing", i(o, "IsInvoicing"), "RefundState", rf, "CustomerNo", s(c, "CustomerNo"),
                    "CustomerName", s(m, "CustomerName"), "Createtime", s(o, "CreateTime"),
                    "IsEvaluate", rows("evaluations", v -> i(v, "UserId") == uid(u) && s(v, "CourseCode").equals(code)).isEmpty() ? 0 : 1,
                    "IsCustomerInvoicing", i(m, "IsInvoice"), "IsCustomerRefund", d(o, "Price") > 0 ? 1 : 0));
        }
        return paged(l, r);
    }

    /** Billing stand-in: orders exist, payment never goes through here (answers unpaid). */
    private JsonElement pay(Req r) {
        JsonObject u = user(r);
        String code = r.str("orderCode", "OrderCode");
        JsonObject o = order(code);
        boolean unpaid = o != null ? i(o, "UserId") == uid(u) && i(o, "State") == UNPAID
                : !rows("membershipOrders", m -> i(m, "UserId") == uid(u) && s(m, "OrderCode").equals(code) && "2".equals(s(m, "OrderState"))).isEmpty();
        String msg = unpaid ? "支付渠道暂不可用，订单仍为待支付"
                : "订单不存在或无需支付";
        return obj("Code", "B-030", "Msg", msg, "errorMsg", msg, "IsSuccess", false, "ErrorMessage", msg, "Data", "", "WxData", "");
    }

    private int progress(int userId, JsonObject c) {
        long total = 0, done = 0;
        for (JsonObject l : lessonsOf(c)) {
            int len = Math.max(0, i(l, "Timelength"));
            total += len;
            done += Math.min(len, lastTime(userId, i(l, "Id")));
        }
        return total == 0 ? 0 : (int) Math.min(100, done * 100 / total);
    }

    private String lastStudied(int userId, String code) {
        String last = "";
        for (JsonObject rec : rows("records", x -> i(x, "UserId") == userId && s(x, "CourseCode").equals(code))) {
            if (s(rec, "Time").compareTo(last) > 0) last = s(rec, "Time");
        }
        return last;
    }

    private JsonArray myCourses(JsonObject u, boolean onlyInProgress, boolean byLastStudy) {
        int id = uid(u);
        Map<String, JsonObject> owned = new LinkedHashMap<>();
        for (JsonObject o : sorted(rows("orders", o -> i(o, "UserId") == id && i(o, "State") == PAID && i(o, "RefundState") != REFUNDED), newestFirst())) {
            owned.putIfAbsent(s(o, "CourseCode"), o);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : owned.values()) {
            JsonObject c = course(s(o, "CourseCode"));
            if (c == null) continue;
            int p = progress(id, c);
            if (onlyInProgress && (p <= 0 || p >= 100)) continue;
            JsonObject row = card(c);
            row.addProperty("OrderCode", s(o, "OrderCode"));
            row.addProperty("Createtime", s(o, "CreateTime"));
            row.addProperty("OrderLearningProcess", p);
            row.addProperty("LearningProcess", (int) lessonsOf(c).stream().filter(l -> lastTime(id, i(l, "Id")) >= i(l, "Timelength")).count());
            row.addProperty("LastStudyTime", lastStudied(id, s(c, "CourseCode")));
            out.add(row);
        }
        if (byLastStudy) out.sort(Comparator.comparing((JsonObject x) -> s(x, "LastStudyTime")).reversed());
        return toArray(out);
    }

    private JsonObject tier(String code) {
        for (JsonObject t : rows(arr(db, "membershipTiers"))) if (String.valueOf(i(t, "TierCode")).equals(code)) return t;
        return null;
    }

    private JsonElement membershipOrders(Req r) {
        JsonObject u = user(r);
        String state = r.str("OrderState");
        boolean refunds = "1".equals(r.str("isRefundState"));
        List<JsonObject> l = new ArrayList<>();
        List<JsonObject> mine = rows("membershipOrders", m -> i(m, "UserId") == uid(u));
        mine.sort(Comparator.comparing((JsonObject m) -> s(m, "CreateTime")).thenComparing(m -> parseInt(s(m, "OrderId"))).reversed());
        for (JsonObject m : mine) {
            boolean refund = !"0".equals(s(m, "RefundState")) && !s(m, "RefundState").isEmpty();
            if (refund != refunds || (!refunds && !state.isEmpty() && !state.equals(s(m, "OrderState")))) continue;
            JsonObject t = tier(s(m, "MembershipTierCode"));
            JsonArray details = new JsonArray();
            int itemsPrice = 0;
            for (JsonObject item : rows(arr(t, "CustomerMembershipServiceItems"))) {
                // the items the order was created with (a seeded order without them: the whole tier)
                if (m.has("ServiceItemIds") && !arr(m, "ServiceItemIds").contains(item.get("ServiceItemId"))) continue;
                itemsPrice += parseInt(s(item, "ServicePrice"));
                details.add(obj("OrderItemName", s(item, "ServiceItemName"), "OrderItemPrice", parseInt(s(item, "ServicePrice")),
                        "OrderItemPriceUnit", s(item, "PriceUnit"), "OrderItemPromotionDesc", s(item, "PromotionDesc"),
                        "OrderItemSort", i(item, "ServiceItemSort")));
            }
            l.add(obj("OrderId", s(m, "OrderId"), "OrderCode", s(m, "OrderCode"), "UserId", String.valueOf(uid(u)),
                    "MembershipTierCode", s(m, "MembershipTierCode"), "MembershipTierName", s(t, "TierName"),
                    "MembershipDesc", s(t, "MembershipDesc"), "OrderPrice", String.valueOf("4".equals(s(m, "MembershipTierCode")) ? itemsPrice : i(t, "MembershipPrice")),
                    "IsInvoicing", s(m, "IsInvoicing"), "OrderState", s(m, "OrderState"), "RefundState", s(m, "RefundState"),
                    "PayScene", s(m, "PayScene"), "CreateTime", s(m, "CreateTime"), "MembershipOrderDetails", details));
        }
        return paged(l, r);
    }

    private JsonElement cancelMembershipOrder(Req r) {
        JsonObject u = user(r);
        checkOrderToken(u, r.str("token"), true);
        String code = r.str("orderCode");
        for (JsonObject m : rows("membershipOrders", m -> i(m, "UserId") == uid(u) && s(m, "OrderCode").equals(code))) {
            if (!"2".equals(s(m, "OrderState"))) throw new ApiError("只有待支付的订单可以取消");
            m.addProperty("OrderState", "0");
            return ok("订单已取消");
        }
        throw new ApiError("订单不存在");
    }

    private JsonElement membershipOrderSign(Req r) throws Exception {
        JsonObject u = user(r);
        String token = r.str("token"), tierCode = r.str("membershipTierCode", "tierCode");
        checkOrderToken(u, token, false);
        if (tier(tierCode) == null) throw new ApiError("会员套餐不存在");
        return ok(sign(u, "tier" + tierCode, token, r.str("timestamp")));
    }

    private JsonElement addMembershipOrder(Req r) throws Exception {
        JsonObject u = user(r);
        String tierCode = r.str("membershipTierCode", "tierCode"), token = r.str("token");
        if (tier(tierCode) == null) throw new ApiError("会员套餐不存在");
        if (!token.isEmpty()) {
            checkOrderToken(u, token, false);
            if (!r.str("sign").isEmpty() && !sign(u, "tier" + tierCode, token, r.str("timestamp")).equals(r.str("sign"))) {
                throw new ApiError("订单签名校验失败");
            }
            orderTokens.remove(token);
        }
        // tier 4 is priced by the items the user ticked; the others send all of the tier's items
        JsonElement picked = r.get("serviceItemIds");
        JsonArray itemIds = new JsonArray();
        for (JsonObject item : rows(arr(tier(tierCode), "CustomerMembershipServiceItems"))) {
            if (picked == null || !picked.isJsonArray() || picked.getAsJsonArray().contains(item.get("ServiceItemId"))) {
                itemIds.add(item.get("ServiceItemId"));
            }
        }
        int id = 1;
        for (JsonObject m : rows(arr(db, "membershipOrders"))) id = Math.max(id, parseInt(s(m, "OrderId")) + 1);
        String code = newOrderCode("MO");
        add("membershipOrders", obj("OrderId", String.valueOf(id), "OrderCode", code, "UserId", uid(u), "MembershipTierCode", tierCode,
                "ServiceItemIds", itemIds, "OrderState", "2", "RefundState", "0", "IsInvoicing", "0", "PayScene", r.str("payscene").isEmpty() ? "2" : r.str("payscene"),
                "CreateTime", now()));
        return ok(code);
    }

    /** HttpData5: {"StatusCode":"1","Info":"","Data":{...}}; "0" when the customer number is unknown. */
    private JsonElement version(Req r) {
        JsonObject v = db.getAsJsonObject("appVersion");
        String customer = r.str("CustomerNo");
        if (!customer.isEmpty() && !customer.equalsIgnoreCase(s(v, "CustomerNo"))) {
            return obj("StatusCode", "0", "Info", "未找到该应用", "Data", obj("VersionCode", ""));
        }
        JsonObject data = v.deepCopy();
        data.addProperty("DownloadUrl", abs(s(v, "DownloadUrl")));
        return obj("StatusCode", "1", "Info", "", "Data", data);
    }

    // ================================================================== media served by the stand-in

    /** Seconds of the lesson whose VideoPath is this path (the generated media lasts as long). */
    synchronized int mediaSeconds(String path) {
        for (JsonObject c : courses.values()) {
            for (JsonObject l : lessonsOf(c)) if (s(l, "VideoPath").equals(path)) return Math.max(1, i(l, "Timelength"));
        }
        return 10;
    }

    synchronized JsonArray ossKeys() {
        JsonArray a = new JsonArray();
        ossObjects.keySet().forEach(a::add);
        return a;
    }
}
