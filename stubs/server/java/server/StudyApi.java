/*
 * Serves the app's study-article and material-library calls from the shared Store, reached through
 * each Request, with each handler registered under the app's method name. Reading an article or a
 * special menu needs the user's user_rank to reach its zlAuth or menuAuth, or the call is refused
 * with code 201. Likes, shares and studies are kept as studyMarks rows of user, article and type.
 * Those rows drive each returned copy's isLike and whether a like or study raises dzNum or lNum on
 * the stored article, which later calls then see. A share always raises zfNum.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The back end stand-in's methods for study articles and the material library. */
class StudyApi {
    static final String NO_RANK = "您的权限不足，无法访问，详情请您联系客服咨询";

    static void register() {
        Api.on("User.center.getLearningWorld", StudyApi::learningWorld);
        Api.on("User.center.getSpecialMenuInfo", StudyApi::specialMenuInfo);
        Api.on("User.center.getArticleInfo", StudyApi::articleInfo);
        Api.on("User.center.addArticleInfo", StudyApi::addArticleInfo);
        Api.on("User.center.getCenterCategory", StudyApi::centerCategory);
        Api.on("User.center.getCategoryInfo", StudyApi::categoryInfo);
        Api.on("User.center.addReadingsNum", StudyApi::addReadingsNum);
    }

    /** The learning world: the user's card, every special menu and the recommended articles. */
    static Object learningWorld(Request r) {
        JsonObject user = r.user();
        JsonObject card = new JsonObject();
        card.add("nickname", user.get("nickname"));
        card.add("userFace", user.get("user_face"));
        card.add("userRank", user.get("user_rank"));
        JsonArray articles = new JsonArray();
        for (JsonElement a : r.store.list("studyArticles")) {
            if (a.getAsJsonObject().get("recommend").getAsInt() == 1) articles.add(article(r, a.getAsJsonObject(), user));
        }
        JsonObject data = new JsonObject();
        data.add("userInfo", card);
        data.add("specialMenu", r.store.list("studyMenus"));
        data.add("article", articles);
        return Api.ok(data);
    }

    /** The articles of one special menu (special_id), for users whose rank reaches its menuAuth. */
    static Object specialMenuInfo(Request r) {
        JsonObject user = r.user();
        JsonObject menu = r.store.find("studyMenus", "id", r.p("special_id"));
        if (menu == null) throw new Api.Refusal(201, "专题不存在");
        if (rank(user) < menu.get("menuAuth").getAsInt()) throw new Api.Refusal(201, NO_RANK);
        JsonArray articles = new JsonArray();
        for (JsonElement a : r.store.list("studyArticles")) {
            if (a.getAsJsonObject().get("specialId").getAsString().equals(r.p("special_id"))) articles.add(article(r, a.getAsJsonObject(), user));
        }
        return Api.ok(articles);
    }

    /** One article (article_id) and whether the user liked it, for users whose rank reaches its zlAuth. */
    static Object articleInfo(Request r) {
        JsonObject user = r.user();
        JsonObject a = readable(r, user);
        JsonObject data = new JsonObject();
        JsonObject article = article(r, a, user);
        data.add("article", article);
        data.add("isLike", article.get("isLike"));
        return Api.ok(data);
    }

    /** Marks an article (article_id): type 1 like (once), 2 share, 3 studied (counted once a user). */
    static Object addArticleInfo(Request r) {
        JsonObject user = r.user();
        JsonObject a = readable(r, user);
        int type = r.i("type", 0);
        boolean marked = marked(r, user, a, type);
        String message;
        if (type == 1) {
            if (marked) throw new Api.Refusal(201, "您已点赞");
            message = "点赞成功";
        } else if (type == 2) {
            message = "分享成功";
        } else if (type == 3) {
            message = "学习已记录";
        } else {
            throw new Api.Refusal(201, "参数错误");
        }
        if (!marked) {
            JsonObject mark = new JsonObject();
            mark.add("user_id", user.get("user_id"));
            mark.add("article_id", a.get("id"));
            mark.addProperty("type", type);
            r.store.list("studyMarks").add(mark);
        }
        String count = type == 1 ? "dzNum" : type == 2 ? "zfNum" : "lNum";
        if (type == 2 || !marked) a.addProperty(count, a.get(count).getAsInt() + 1);
        return Api.reply(200, message, null);
    }

    /** The library's top categories with their left categories, and the items of the first left one. */
    static Object centerCategory(Request r) {
        JsonArray categories = new JsonArray();
        JsonArray info = new JsonArray();
        for (JsonElement e : r.store.list("libTopCategories")) {
            JsonObject top = e.getAsJsonObject().deepCopy();
            JsonArray lefts = new JsonArray();
            for (JsonElement left : r.store.list("libLeftCategories")) {
                if (left.getAsJsonObject().get("pid").equals(top.get("id"))) lefts.add(left);
            }
            top.add("leftCategory", lefts);
            if (categories.size() == 0 && lefts.size() > 0) info = items(r, lefts.get(0).getAsJsonObject().get("id").getAsString());
            categories.add(top);
        }
        JsonObject data = new JsonObject();
        data.add("category", categories);
        data.add("info", info);
        return Api.ok(data);
    }

    /** The items of a left category (leftCategoryId) of a top category (topCategoryId). */
    static Object categoryInfo(Request r) {
        JsonObject left = r.store.find("libLeftCategories", "id", r.p("leftCategoryId"));
        if (left == null || !left.get("pid").getAsString().equals(r.p("topCategoryId"))) throw new Api.Refusal(201, "分类不存在");
        return Api.ok(items(r, r.p("leftCategoryId")));
    }

    /** One more reader of a library item (id). */
    static Object addReadingsNum(Request r) {
        JsonObject item = r.store.find("libInfos", "id", r.p("id"));
        if (item == null) throw new Api.Refusal(201, "资料不存在");
        item.addProperty("readersNum", item.get("readersNum").getAsInt() + 1);
        return Api.ok(null);
    }

    static JsonArray items(Request r, String leftId) {
        JsonArray out = new JsonArray();
        for (JsonElement item : r.store.list("libInfos")) {
            if (item.getAsJsonObject().get("leftId").getAsString().equals(leftId)) out.add(item);
        }
        return out;
    }

    static int rank(JsonObject user) {
        return user.get("user_rank").getAsInt();
    }

    /** The article of article_id, if the user's rank reaches its zlAuth. */
    static JsonObject readable(Request r, JsonObject user) {
        JsonObject a = r.store.find("studyArticles", "id", r.p("article_id"));
        if (a == null) throw new Api.Refusal(201, "文章不存在");
        if (rank(user) < a.get("zlAuth").getAsInt()) throw new Api.Refusal(201, NO_RANK);
        return a;
    }

    static boolean marked(Request r, JsonObject user, JsonObject article, int type) {
        for (JsonElement e : r.store.list("studyMarks")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("user_id").equals(user.get("user_id")) && m.get("article_id").getAsInt() == article.get("id").getAsInt()
                    && m.get("type").getAsInt() == type) return true;
        }
        return false;
    }

    /** The article as the app reads it: with its menu's name and whether the user liked it. */
    static JsonObject article(Request r, JsonObject a, JsonObject user) {
        JsonObject out = a.deepCopy();
        JsonObject menu = r.store.find("studyMenus", "id", a.get("specialId").getAsString());
        out.addProperty("menuName", menu == null ? "" : menu.get("menuName").getAsString());
        out.addProperty("isLike", marked(r, user, a, 1) ? 1 : 0);
        return out;
    }
}
