/*
 * Stand-in for the app's own backend (part of StubServer): the seed data read from
 * stub-data.json and the in-memory rows the server keeps. Nothing here is app code.
 */
package hushserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Store {

    /** The contents of stub-data.json, field for field. */
    static final class Seed {
        List<Cate> feedCategories;
        List<Colour> peeColors;
        List<Colour> poopColors;
        List<ArticleCate> articleCategories;
        List<Article> articles;
        Map<String, String> welcome;
        Map<String, String> aboutVip;
        List<Plan> vipPlans;
    }

    /** A feed category; children inherit skipType, unit, bounds and reminder span when they have none. */
    static final class Cate {
        String id, code, name, unit, icon;
        int skipType, min, max, step, remindSeconds;
        List<Cate> children = new ArrayList<>();
        transient Cate parent;

        Cate top() { return parent == null ? this : parent; }
        String unitName() { return unit != null ? unit : top().unit; }
        int remind() { return remindSeconds > 0 ? remindSeconds : top().remindSeconds; }
    }

    static final class Colour { String id, name, code; }

    static final class ArticleCate { String code, name, priority; }

    static final class Article { String id, cate, priority, title, subTitle, picUrl, txt; }

    static final class Plan { String id, numUnit, priceUnit, body; int price, originalPrice, months; }

    static final class User {
        String id, phone, password, nickName;
        final List<Baby> babies = new ArrayList<>();
        LocalDate memberEnd;
    }

    static final class Baby {
        String id, nickName, birthday;
        int sex, num;
    }

    /** A feed record (kind "feed") or an excretion record (kind "excretion", type "0" pee, "1" poop). */
    static final class Rec {
        String id, kind, userId, babyId;
        String cateId, colorId, color, type, remark;
        String recordTime, startTime, endTime;
        int num;
        String messageId;
    }

    static final class School { String id, userId, babyId, date, startTime, endTime, remark; }

    static final class Msg {
        String id, userId, babyId, cate, title, txt, createTime;
        int type;
        boolean handled;
    }

    static final class Order {
        String no, userId, commodityId;
        int num, fee, months;
        boolean paid;
    }

    private Store() {
    }
}
