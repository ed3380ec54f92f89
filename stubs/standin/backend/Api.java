// Stand-in for the app's backend server: answers every api/ path by the rule table below over the records of data.json.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Rule: "path kind collection term... | view...".
 * Terms: f=x (filter, skipped when the form value is empty; also set on write), f^x (filter "f is one of the comma list x"; set on write),
 * f~x (f contains x), f!x (f differs), f<x (set only: on write, or on the records a read returns).
 * x: a form field, :literal, @me (the signed-in user), @now, coll@field.g (field g of the coll record whose id is that form field).
 * View (also per collection in VIEWS): f=coll@k[.g] one record by id this.k, f=coll*k[:m] records whose k is this.m (default id),
 * f=#coll.k[:m] their count, f=?coll.k[:m] / 1?coll.k[:m] whether one of them is the signed-in user's, f=,g comma list g split,
 * f=- drop, >f answer this field only, 'text answer this text (put, edit, toggle, del).
 */
final class Api extends Dispatcher {
    private static final int PAGE = 20;
    private static final String[] RULES = {
            "api/mood/new page moods categoryId=categoryId",
            "api/mood/newByType page moods categoryId=categoryId",
            "api/mood/category list moodCats",
            "api/mood/commentList page moodComments moodId^moodId",
            "user/mood/myMoodList page moods userId=@me",
            "user/mood/add add moods userId=@me",
            "user/mood/edit edit moods userId=@me id^id",
            "user/mood/like toggle moodLikes userId=@me moodId^moodId",
            "user/mood/comment add moodComments userId=@me",
            "user/mood/delete del moods userId=@me id^id",
            "api/recommend/getBanner list banners place=:home",
            "api/recommend/getRecommend list recommends",
            "api/recommend/getRecommendInfo get recommends id^id",
            "api/recommend/getRecommendVideo page videos isRecommend=:1",
            "api/site/getContent site name",
            "api/site/rechargeAgreement site :rechargeAgreement",
            "api/site/userAgreement site :userAgreement",
            "api/site/aboutUs site :aboutUs",
            "api/site/getAndroidDownload site :androidDownload",
            "api/site/getAndroidVersion site :androidVersion",
            "login/phoneCatche code users",
            "login/phoneCatcheForRegist code users",
            "api/login/unlogin logout users",
            "api/login/login login users",
            "api/login/regist regist users",
            "api/login/reset reset users",
            "user/sign/sign sign -",
            "api/upload/up upload -",
            "vod/upload vod -",
            "user/my/info get users id=@me",
            "user/my/edit edit users id=@me",
            "api/user/info get users id^userId",
            "api/user/getVideos page videos userId^userId",
            "api/user/getDramas page dramas userId^userId",
            "api/user/getFans list follows followId^userId | user=users@userId >user",
            "api/user/getFollow list follows userId^userId | user=users@followId >user",
            "api/up/list page users | user=users@id videoList=videos*userId",
            "api/up/getBannerList list banners place=:up",
            "api/up/getfollowBannerList list banners place=:follow",
            "user/follow/upList page follows userId=@me | user=users@followId videoList=videos*userId:followId",
            "user/follow/list list follows userId=@me | user=users@followId >user",
            "user/follow/toFollow put follows userId=@me followId^userId | '关注成功",
            "user/follow/toUnFollow del follows userId=@me followId^userId | '已取消关注",
            "user/blacklist/mylist list blacks userId=@me",
            "user/blacklist/toBlack put blacks userId=@me blackId^userId",
            "user/blacklist/toUnBlack del blacks userId=@me blackId^userId",
            "user/wallet/getAccounts list accounts userId=@me",
            "user/wallet/addAccount add accounts userId=@me",
            "user/wallet/deleteAccount del accounts userId=@me id^ids",
            "user/wallet/getBills group bills userId=@me | date",
            "user/wallet/recharge order orders userId=@me",
            "user/wallet/recharge2 order orders userId=@me",
            "user/wallet/withdraw spend moneyMsgs userId=@me payNumber<accounts@accountId.accountNo payName<accounts@accountId.name title<:提现申请 status<:0 isRead<:0",
            "user/videoMessage/getCount count videoMsgs userId=@me isRead=:0",
            "user/moneyMessage/getCount count moneyMsgs userId=@me isRead=:0",
            "user/videoMessage/getList page videoMsgs userId=@me isRead<:1",
            "user/moneyMessage/getList page moneyMsgs userId=@me isRead<:1",
            "api/activity/list list activities",
            "api/activity/info get activities id^id",
            "api/help/list list helps",
            "api/help/info get helps id^id",
            "api/category/list list channels parentId=:",
            "api/category/listTree list channels parentId=: type=type",
            "api/category/subList list channels parentId^id",
            "api/category/getBanner list banners videoCategoryId^categoryId",
            "api/newVideo/getBanner list banners place=:new",
            "api/newVideo/get list channels parentId=: type!:0 | videoCategory=channels@id videoList=videos*categoryId dramaList=dramas*categoryId advertisingList=ads*categoryId",
            "api/video/homeList list channels parentId^categoryId | videoSubCategory=channels@id list=videos*subCategoryId advertisingList=ads*categoryId",
            "api/drama/homeList list channels parentId^categoryId | videoSubCategory=channels@id list=dramas*subCategoryId advertisingList=ads*categoryId",
            "api/drama/categoryDramaList page dramas categoryId=categoryId subCategoryId=subCategoryId isToll=isToll",
            "api/video/categoryDramaList page videos categoryId=categoryId subCategoryId=subCategoryId isToll=isToll dramaId=:",
            "api/label/list list tags",
            "api/label/hot list tags isHot=:true",
            "api/label/appvideoLabel tag videos labels~labelName",
            "api/search/video page videos categoryId=categoryId title~searchText",
            "api/search/drama page dramas categoryId=categoryId title~searchText",
            "api/search/user page users name~searchText | user=users@id videoList=videos*userId",
            "api/video/info get videos id^videoId",
            "api/drama/info get dramas id^dramaId",
            "api/video/relatedSuggestion list videos categoryId=videos@videoId.categoryId id!videoId",
            "api/video/commentList page comments videoId^videoId uid=:",
            "api/video/subCommentList page comments uid^commentId",
            "api/video/getBarrage list danmaku videoId^videoId",
            "api/reward/list list rewards",
            "user/videoComment/comment add comments userId=@me",
            "user/videoBarrage/post add danmaku userId=@me",
            "user/report/post add reports userId=@me",
            "user/video/list page videos userId=@me dramaId=:",
            "user/video/addVideo add videos userId=@me reviewStatus<:0",
            "user/video/editVideo edit videos userId=@me id^id",
            "user/video/deleteVideo del videos userId=@me id^ids",
            "user/drama/list page dramas userId=@me",
            "user/drama/info get dramas id^id",
            "user/drama/add add dramas userId=@me reviewStatus<:0",
            "user/drama/edit edit dramas userId=@me id^id",
            "user/drama/delete del dramas userId=@me id^ids",
            "user/drama/addVideo add videos userId=@me reviewStatus<:0 | >id",
            "user/drama/editVideo edit videos userId=@me id^id",
            "user/drama/deleteVideo del videos userId=@me id^ids",
            "user/visit/list page visits userId=@me",
            "user/visit/add put visits userId=@me videoId^videoId end<isEnd step<speed time<@now",
            "user/visit/delete del visits userId=@me videoId^ids",
            "user/collection/list list collects userId=@me",
            "user/collection/save put collects userId=@me videoId^videoId",
            "user/collection/cancel del collects userId=@me videoId^videoIds",
            "user/like/add put likes userId=@me videoId^videoId",
            "user/like/del del likes userId=@me videoId^videoId",
            "user/buy/list list buys userId=@me",
            "user/buy/toBuy spend buys userId=@me videoId^videoId money<videos@videoId.money title<videos@videoId.title",
            "user/buy/toPay order orders userId=@me money<videos@videoId.money",
            "user/buy/toPay2 order orders userId=@me money<videos@videoId.money",
            "user/gratuity/mylist page rewardRecords userId=@me",
            "user/gratuity/tominelist page rewardRecords toUserId=@me",
            "user/gratuity/toWallet spend rewardRecords userId=@me videoId^videoId money<rewards@modeId.amount amount<rewards@modeId.amount"
                    + " allAmount<rewards@modeId.amount toUserId<videos@videoId.userId title<videos@videoId.title img<videos@videoId.img",
            "user/gratuity/toPay order orders userId=@me money<rewards@modeId.amount",
            "user/gratuity/toPay2 order orders userId=@me money<rewards@modeId.amount",
    };
    private static final Map<String, String> VIEWS = new HashMap<>();

    static {
        String user = "userName=users@userId.name userIcon=users@userId.img ";
        VIEWS.put("users", "fans=#follows.followId follow=#follows.userId isFollowed=?follows.followId password=- token=-");
        VIEWS.put("videos", user + "userFands=#follows.followId:userId isFollow=?follows.followId:userId isLike=?likes.videoId"
                + " isCollection=?collects.videoId isBuy=?buys.videoId likeConut=#likes.videoId commentConut=#comments.videoId"
                + " categoryName=channels@categoryId.name subCategoryName=channels@subCategoryId.name");
        VIEWS.put("dramas", "userName=users@userId.name icon=users@userId.img fands=#follows.followId:userId isFollow=1?follows.followId:userId"
                + " categoryName=channels@categoryId.name subCategoryName=channels@subCategoryId.name videoList=videos*dramaId"
                + " videoVOList=videos*dramaId count=#videos.dramaId");
        VIEWS.put("channels", "value=channels@id.id children=channels*parentId");
        VIEWS.put("recommends", "infoList=recommendInfos*recommendId");
        VIEWS.put("moods", user + "categoryName=moodCats@categoryId.name imglist=,imgs like=#moodLikes.moodId comment=#moodComments.moodId isLike=?moodLikes.moodId");
        VIEWS.put("comments", user + "toUserName=users@toUserId.name toUserIcon=users@toUserId.img isFollow=?follows.followId:userId"
                + " isBlack=?blacks.blackId:userId subCount=#comments.uid subList=comments*uid");
        VIEWS.put("moodComments", user + "toUserName=users@toUserId.name toUserIcon=users@toUserId.img");
        VIEWS.put("danmaku", user);
        VIEWS.put("rewardRecords", user);
        VIEWS.put("collects", "video=videos@videoId");
        VIEWS.put("buys", "video=videos@videoId");
        VIEWS.put("visits", "video=videos@videoId");
        VIEWS.put("blacks", "user=users@blackId blacklistId=blacks@id");
    }

    private static final Pattern TERM = Pattern.compile("(\\w+)([=~^!<])(.*)");
    final Map<String, String> posted = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    private final Set<String> signs = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final JsonObject site;
    private final String base;
    private int seq = 1000;
    private String me;
    private Map<String, String> form;

    Api(String base, String json) {
        this.base = base;
        JsonObject root = new JsonParser().parse(json.replace("{base}", base)).getAsJsonObject();
        site = root.remove("site").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            List<JsonObject> l = table(e.getKey());
            for (JsonElement r : e.getValue().getAsJsonArray()) l.add(r.getAsJsonObject());
        }
        for (JsonObject u : table("users")) if (u.has("token")) tokens.put(str(u, "token"), str(u, "id"));
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest req) {
        String path = req.getPath().replaceFirst("\\?.*", "").replaceFirst("^/+", "");
        if ("GET".equals(req.getMethod())) return get(path);
        byte[] body = req.getBody().clone().readByteArray();
        String ct = String.valueOf(req.getHeader("Content-Type"));
        form = new LinkedHashMap<>();
        Map<String, byte[]> parts = ct.startsWith("multipart/") ? multipart(ct, body) : form(new String(body, StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        posted.put(path, sb.toString());
        me = tokens.get(form.get("token"));
        String rule = null;
        for (String r : RULES) if (r.startsWith(path + " ")) rule = r;
        if (rule == null) return new MockResponse().setResponseCode(404);
        if (path.startsWith("user/") && me == null) return env(-1, "请先登录", null);
        try {
            Object out = run(rule.substring(path.length() + 1).split(" "), parts);
            return out instanceof MockResponse ? (MockResponse) out : env(0, "", (JsonElement) out);
        } catch (Fail f) {
            return env(1, f.getMessage(), null);
        }
    }

    private Object run(String[] r, Map<String, byte[]> parts) {
        String kind = r[0], coll = r[1];
        List<String> terms = new ArrayList<>(), view = new ArrayList<>();
        boolean v = false;
        for (int i = 2; i < r.length; i++) if (r[i].equals("|")) v = true; else (v ? view : terms).add(r[i]);
        List<JsonObject> all = db.getOrDefault(coll, Collections.emptyList()), m = match(all, terms);
        switch (kind) {
            case "list": {
                JsonArray a = out(coll, m, view);
                set(m, terms, "<");
                return a;
            }
            case "page": {
                int p = page(), n = m.size();
                List<JsonObject> sub = m.subList(Math.min(n, p * PAGE), Math.min(n, p * PAGE + PAGE));
                JsonObject o = new JsonObject();
                o.add("content", out(coll, sub, view));
                o.addProperty("last", (p + 1) * PAGE >= n);
                o.addProperty("totalPages", (n + PAGE - 1) / PAGE);
                o.addProperty("totalElements", n);
                o.addProperty("number", p);
                o.addProperty("size", PAGE);
                o.addProperty("first", p == 0);
                o.addProperty("numberOfElements", sub.size());
                set(sub, terms, "<");
                return o;
            }
            case "get":
                if (m.isEmpty()) throw new Fail("记录不存在");
                return one(coll, m.get(0), view, 0);
            case "count":
                return new JsonPrimitive(m.size());
            case "group": {
                Map<String, JsonArray> g = new LinkedHashMap<>();
                for (JsonObject o : m) g.computeIfAbsent(str(o, view.get(0)), k -> new JsonArray()).add(one(coll, o, Collections.emptyList(), 0));
                JsonArray a = new JsonArray();
                for (Map.Entry<String, JsonArray> e : g.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty(view.get(0), e.getKey());
                    o.add("logs", e.getValue());
                    a.add(o);
                }
                return a;
            }
            case "tag": {
                List<JsonObject> ds = match(table("dramas"), terms);
                int p = page(), n = Math.max(m.size(), (ds.size() + 2) / 3);
                JsonArray a = new JsonArray();
                for (int k = p * 3; k < Math.min(n, p * 3 + 3); k++) {
                    JsonObject o = new JsonObject();
                    o.add("videoList", out(coll, m.subList(Math.min(k, m.size()), Math.min(k + 1, m.size())), view));
                    o.add("dramaList", out("dramas", ds.subList(Math.min(3 * k, ds.size()), Math.min(3 * k + 3, ds.size())), view));
                    a.add(o);
                }
                return a;
            }
            case "add":
                return one(coll, insert(coll, build(coll, form, terms)), view, 0);
            case "put":
            case "edit":
                if (m.isEmpty() && kind.equals("edit")) throw new Fail("记录不存在");
                if (m.isEmpty()) insert(coll, build(coll, form, terms));
                for (JsonObject o : m) {
                    for (Map.Entry<String, String> e : form.entrySet()) if (!e.getKey().equals("token")) o.add(e.getKey(), typed(o.get(e.getKey()), e.getValue()));
                    set(Collections.singletonList(o), terms, "=^<");
                    all.remove(o);
                    all.add(0, o);
                }
                return said(view);
            case "toggle":
                if (m.isEmpty()) insert(coll, build(coll, form, terms));
            case "del":
                all.removeAll(m);
                return said(view);
            case "order": {
                JsonObject o = insert(coll, build(coll, form, terms)), p = new JsonObject();
                o.addProperty("orderId", "NO" + str(o, "id"));
                o.addProperty("status", 0);
                p.addProperty("orderId", str(o, "orderId"));
                p.addProperty("money", str(o, "money"));
                p.addProperty("callBack", base + "pay/aliCallBack");
                p.addProperty("appId", str(site, "wxAppId"));
                p.addProperty("partnerId", str(site, "wxPartnerId"));
                p.addProperty("prepayId", "prepay" + str(o, "id"));
                p.addProperty("packageValue", "Sign=WXPay");
                p.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                p.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                p.addProperty("sign", "");
                return p;
            }
            case "spend": {
                JsonObject o = build(coll, form, terms), u = find("users", me);
                BigDecimal price = num(str(o, "money")), money = num(str(u, "money"));
                if (money.compareTo(price) < 0) throw new Fail("余额不足");
                u.addProperty("money", money.subtract(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                insert(coll, o);
                Map<String, String> bill = new HashMap<>();
                bill.put("userId", me);
                bill.put("title", str(o, "title"));
                bill.put("amount", "-" + price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                bill.put("date", now().substring(0, 7));
                insert("bills", build("bills", bill, Collections.emptyList()));
                return null;
            }
            case "site": {
                JsonElement e = site.get(val(coll));
                return e == null ? new JsonPrimitive("") : e;
            }
            case "code":
                codes.put(form.get("phone"), str(site, "smsCode"));
                return new JsonPrimitive("验证码已发送");
            case "login": {
                for (JsonObject u : all)
                    if (str(u, "phone").equals(form.get("phone")) && str(u, "password").equals(form.get("password"))) {
                        String t = "tk" + UUID.randomUUID().toString().replace("-", "");
                        tokens.put(t, str(u, "id"));
                        me = str(u, "id");
                        JsonObject o = new JsonObject();
                        o.add("userInfo", one(coll, u, view, 0));
                        o.addProperty("token", t);
                        return o;
                    }
                throw new Fail("手机号或密码错误");
            }
            case "regist":
            case "reset": {
                String phone = form.get("phone");
                if (phone == null || !String.valueOf(form.get("captcha")).equals(codes.get(phone))) throw new Fail("验证码错误");
                JsonObject u = null;
                for (JsonObject o : all) if (str(o, "phone").equals(phone)) u = o;
                if (kind.equals("regist") == (u != null)) throw new Fail(u != null ? "该手机号已注册" : "该手机号未注册");
                if (u == null) {
                    Map<String, String> f = new HashMap<>();
                    f.put("phone", phone);
                    f.put("name", phone);
                    f.put("money", "0.00");
                    u = insert(coll, build(coll, f, Collections.emptyList()));
                }
                u.addProperty("password", form.get("password"));
                codes.remove(phone);
                return new JsonPrimitive("");
            }
            case "logout":
                tokens.remove(form.get("token"));
                return new JsonPrimitive("");
            case "sign": {
                String s = "sig" + UUID.randomUUID().toString().replace("-", "");
                signs.add(s);
                return new JsonPrimitive(s);
            }
            case "upload":
                if (!parts.containsKey("file")) throw new Fail("没有文件");
                return new JsonPrimitive(store(form.get("file"), parts.get("file")));
            default: {
                JsonObject o = new JsonObject();
                boolean ok = signs.contains(form.get("signature")) && parts.containsKey("video");
                o.addProperty("retCode", ok ? 0 : -1);
                o.addProperty("descMsg", ok ? "" : "签名无效或没有视频");
                if (ok) {
                    o.addProperty("videoId", "vod" + (++seq));
                    o.addProperty("videoURL", store(form.get("video"), parts.get("video")));
                    o.addProperty("coverURL", parts.containsKey("cover") ? store(form.get("cover"), parts.get("cover")) : "");
                }
                return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(o.toString());
            }
        }
    }

    private static JsonElement said(List<String> view) {
        for (String t : view) if (t.startsWith("'")) return new JsonPrimitive(t.substring(1));
        return null;
    }

    private List<JsonObject> match(List<JsonObject> all, List<String> terms) {
        List<JsonObject> m = new ArrayList<>();
        next:
        for (JsonObject o : all) {
            for (String t : terms) {
                Matcher x = TERM.matcher(t);
                x.matches();
                String f = str(o, x.group(1)), op = x.group(2), w = val(x.group(3));
                boolean skip = w == null || (w.isEmpty() && !x.group(3).startsWith(":"));
                if (op.equals("=") && !skip && !f.equals(w) || op.equals("~") && !skip && !f.contains(w) || op.equals("!") && f.equals(w)
                        || op.equals("^") && (w == null || w.isEmpty() || !Arrays.asList(w.split(",")).contains(f))) continue next;
            }
            m.add(o);
        }
        return m;
    }

    private void set(List<JsonObject> recs, List<String> terms, String ops) {
        for (String t : terms) {
            Matcher x = TERM.matcher(t);
            x.matches();
            String w = val(x.group(3));
            if (ops.contains(x.group(2)) && w != null) for (JsonObject o : recs) o.add(x.group(1), typed(o.get(x.group(1)), w));
        }
    }

    private JsonObject build(String coll, Map<String, String> src, List<String> terms) {
        JsonObject o = new JsonObject();
        List<JsonObject> all = table(coll);
        if (!all.isEmpty()) for (Map.Entry<String, JsonElement> e : all.get(0).entrySet()) {
            JsonElement x = e.getValue();
            if (x.isJsonArray()) o.add(e.getKey(), new JsonArray());
            else if (x.isJsonPrimitive()) o.add(e.getKey(), x.getAsJsonPrimitive().isNumber() ? new JsonPrimitive(0) : x.getAsJsonPrimitive().isBoolean() ? new JsonPrimitive(false) : new JsonPrimitive(""));
        }
        o.remove("token");
        o.addProperty("id", String.valueOf(++seq));
        o.addProperty("createDate", now());
        for (Map.Entry<String, String> e : src.entrySet()) if (!e.getKey().equals("token")) o.add(e.getKey(), typed(o.get(e.getKey()), e.getValue()));
        set(Collections.singletonList(o), terms, "=^<");
        return o;
    }

    private JsonObject insert(String coll, JsonObject o) {
        table(coll).add(0, o);
        return o;
    }

    private JsonArray out(String coll, List<JsonObject> recs, List<String> view) {
        JsonArray a = new JsonArray();
        for (JsonObject o : recs) a.add(one(coll, o, view, 0));
        return a;
    }

    private JsonElement one(String coll, JsonObject rec, List<String> extra, int depth) {
        JsonObject o = rec.deepCopy();
        if (depth > 2) return o;
        List<String> ts = new ArrayList<>(Arrays.asList(VIEWS.getOrDefault(coll, "").split(" ")));
        ts.addAll(extra);
        JsonElement pick = null;
        for (String t : ts) {
            if (t.startsWith(">")) pick = o.get(t.substring(1));
            if (t.isEmpty() || t.startsWith(">")) continue;
            String f = t.substring(0, t.indexOf('=')), x = t.substring(t.indexOf('=') + 1);
            if (x.equals("-")) o.remove(f);
            else if (x.startsWith(",")) {
                JsonArray a = new JsonArray();
                for (String s : str(rec, x.substring(1)).split(",")) if (!s.isEmpty()) a.add(s);
                o.add(f, a);
            } else if (x.contains("@")) {
                String[] c = x.split("[@.]");
                JsonObject y = find(c[0], str(rec, c[1]));
                o.add(f, c.length > 2 ? (y == null || !y.has(c[2]) ? new JsonPrimitive("") : y.get(c[2])) : y == null ? JsonNull.INSTANCE : one(c[0], y, Collections.emptyList(), depth + 1));
            } else {
                String[] c = x.replaceFirst("^1?[#?]", "").split("[*.:]");
                String mine = str(rec, c.length > 2 ? c[2] : "id");
                JsonArray a = new JsonArray();
                int n = 0;
                for (JsonObject y : table(c[0]))
                    if (str(y, c[1]).equals(mine) && (!x.contains("?") || str(y, "userId").equals(me))) {
                        n++;
                        if (x.contains("*")) a.add(one(c[0], y, Collections.emptyList(), depth + 1));
                    }
                o.add(f, x.contains("*") ? a : x.startsWith("#") ? new JsonPrimitive(n) : x.startsWith("1") ? new JsonPrimitive(n > 0 ? 1 : 0) : new JsonPrimitive(n > 0));
            }
        }
        return pick != null ? pick : o;
    }

    private String val(String x) {
        if (x.equals("@me")) return me;
        if (x.equals("@now")) return now();
        if (x.startsWith(":")) return x.substring(1);
        if (!x.contains("@")) return form.get(x);
        String[] c = x.split("[@.]");
        JsonObject y = find(c[0], form.get(c[1]));
        return y == null ? "" : str(y, c[2]);
    }

    private JsonObject find(String coll, String id) {
        for (JsonObject o : table(coll)) if (str(o, "id").equals(id)) return o;
        return null;
    }

    private List<JsonObject> table(String coll) {
        return db.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    private int page() {
        try {
            return Math.max(0, Integer.parseInt(form.get("page")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private MockResponse get(String path) {
        byte[] b = files.get(path);
        String type = path.matches(".*\\.(png|jpe?g|gif|webp)") ? "image/png" : "application/octet-stream";
        if (b == null && path.startsWith("media/")) {
            if (type.startsWith("image")) {
                BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, path.hashCode() | 0x303030);
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                try {
                    ImageIO.write(img, "png", o);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                b = o.toByteArray();
            } else {
                b = new byte[512];
                for (int i = 0; i < b.length; i++) b[i] = (byte) (path.hashCode() + i);
            }
        }
        return b == null ? new MockResponse().setResponseCode(404) : new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(b));
    }

    private String store(String name, byte[] b) {
        String path = "files/" + (++seq) + "_" + String.valueOf(name).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, b);
        return base + path;
    }

    private Map<String, byte[]> form(String body) {
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) form.putIfAbsent(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return Collections.emptyMap();
    }

    private Map<String, byte[]> multipart(String ct, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String p : all.split(Pattern.quote("--" + ct.replaceFirst(".*boundary=\"?([^\";]+).*", "$1")))) {
            int h = p.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(p), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(p);
            if (h < 0 || !n.find()) continue;
            byte[] b = p.substring(h + 4, Math.max(h + 4, p.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            boolean file = f.find() && f.start() < h;
            form.put(n.group(1), file ? f.group(1) : new String(b, StandardCharsets.UTF_8));
            if (file) parts.put(n.group(1), b);
        }
        return parts;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static JsonElement typed(JsonElement like, String s) {
        if (like != null && like.isJsonPrimitive() && like.getAsJsonPrimitive().isNumber())
            return s.matches("-?\\d+(\\.\\d+)?") ? new JsonPrimitive(new BigDecimal(s)) : s.isEmpty() ? like : new JsonPrimitive(s);
        if (like != null && like.isJsonPrimitive() && like.getAsJsonPrimitive().isBoolean()) return new JsonPrimitive(s.equals("true") || s.equals("1"));
        return new JsonPrimitive(s);
    }

    private static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static BigDecimal num(String s) {
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static MockResponse env(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(o.toString());
    }

    private static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }
}
