/* The school server stand-in's replies to the native screens (AppCoach, AppStu, AppSchool methods); see SchoolServer. */
package schoolserver;

import static schoolserver.SchoolServer.ret;
import static schoolserver.SchoolServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class NativeMethods {
    private NativeMethods() {
    }

    static void register(SchoolServer s) {
        s.method("AppCoach/login", p -> {
            JsonArray schools = new JsonArray();
            for (JsonObject coach : s.all("coaches", "phone", p.getOrDefault("username", ""), "password", p.getOrDefault("password", ""))) {
                JsonObject jx = new JsonObject();
                jx.addProperty("coachid", str(coach, "coachid"));
                jx.addProperty("dm", str(coach, "dm"));
                jx.addProperty("school_name", str(s.find("schools", "dm", str(coach, "dm")), "name"));
                schools.add(jx);
            }
            if (schools.size() == 0) {
                return ret(0, "用户名或密码错误");
            }
            JsonObject r = ret(1, "");
            r.add("info", schools);
            return r;
        });
        s.method("AppCoach/choiceSchool", p -> {
            JsonObject coach = s.find("coaches", "dm", p.getOrDefault("dm", ""), "coachid", p.getOrDefault("coachid", ""));
            if (coach == null) {
                return ret(0, "教练不存在");
            }
            JsonObject school = s.find("schools", "dm", str(coach, "dm"));
            JsonObject info = new JsonObject();
            for (String key : new String[]{"dm", "coachid", "phone", "imgPath"}) {
                info.addProperty(key, str(coach, key));
            }
            info.addProperty("coachName", str(coach, "name"));
            info.addProperty("time", SchoolServer.chinaTime("yyyy-MM", System.currentTimeMillis()));
            java.util.List<JsonObject> students = s.all("students", "dm", str(coach, "dm"), "coachid", str(coach, "coachid"));
            for (int km = 1; km <= 4; km++) {
                info.addProperty("k" + km, String.valueOf(CoachMethods.count(students, CoachMethods.STAGES[km - 1])));
            }
            info.addProperty("sum", String.valueOf(students.size()));
            info.addProperty("gonggao", str(school, "gonggao"));
            info.addProperty("dialog", str(school, "dialog"));
            info.addProperty("unreadNum", String.valueOf(unread(s, "coachid", str(coach, "coachid"), str(coach, "dm"))));
            JsonObject r = ret(1, "");
            r.addProperty("key", s.issueToken(str(coach, "phone")));
            r.add("info", info);
            return r;
        });
        s.method("AppStu/login", p -> {
            JsonObject stu = s.find("students", "phone", p.getOrDefault("username", ""), "password", p.getOrDefault("password", ""));
            if (stu == null) {
                return ret(0, "用户名或密码错误");
            }
            JsonObject info = new JsonObject();
            for (String key : new String[]{"dm", "stuid", "name", "id_number", "reg_date", "students_state", "sq_drive",
                    "lilun_time", "shicao_time", "imgPath"}) {
                info.addProperty(key, str(stu, key));
            }
            info.addProperty("telephone", str(stu, "phone"));
            info.addProperty("gonggao", str(s.find("schools", "dm", str(stu, "dm")), "gonggao"));
            info.addProperty("unreadNum", String.valueOf(unread(s, "stuid", str(stu, "stuid"), str(stu, "dm"))));
            JsonObject r = ret(1, "");
            r.addProperty("key", s.issueToken(str(stu, "phone")));
            r.add("info", info);
            return r;
        });
        s.method("AppSchool/login", p -> {
            JsonObject account = s.find("jxaccounts", "username", p.getOrDefault("username", ""), "password", p.getOrDefault("password", ""));
            if (account == null) {
                return ret(0, "用户名或密码错误");
            }
            String dm = account.getAsJsonArray("dms").get(0).getAsString();
            JsonObject school = s.find("schools", "dm", dm);
            JsonObject info = new JsonObject();
            info.addProperty("dm", dm);
            info.addProperty("school_name", str(school, "name"));
            info.addProperty("username", str(account, "username"));
            int inSchool = 0;
            for (JsonObject stu : s.all("students", "dm", dm)) {
                // graduated (80) and withdrawing or withdrawn (88, 90) students are no longer at the school
                inSchool += java.util.Set.of("80", "88", "90").contains(str(stu, "students_state")) ? 0 : 1;
            }
            info.addProperty("num", String.valueOf(inSchool));
            info.addProperty("graduate_num", String.valueOf(s.all("students", "dm", dm, "students_state", "80").size()));
            info.addProperty("opinion_num", String.valueOf(s.all("opinions", "dm", dm).size()));
            info.addProperty("gonggao", str(school, "gonggao"));
            info.addProperty("dialog", str(school, "dialog"));
            JsonObject r = ret(1, "");
            r.addProperty("key", s.issueToken(str(account, "username")));
            r.add("info", info);
            return r;
        });
        s.method("AppCoach/bbsj", p -> {
            JsonObject r = ret(1, "");
            r.add("info", s.map("version").deepCopy());
            return r;
        });
        s.method("AppCoach/newadvert", p -> list(s.all("ads", "dm", p.getOrDefault("dm", ""))));
        s.method("AppCoach/online", p -> online(s, p, "coachid"));
        s.method("AppStu/online", p -> online(s, p, "id_number"));
        s.method("page", p -> SchoolServer.html("驾校广告", ""));
    }

    /** A list reply: ret 1 with the rows, or ret 2 when there are none. */
    static JsonObject list(java.util.List<JsonObject> rows) {
        if (rows.isEmpty()) {
            return ret(2, "暂无数据");
        }
        JsonArray info = new JsonArray();
        rows.forEach(info::add);
        JsonObject r = ret(1, "");
        r.add("info", info);
        return r;
    }

    static int unread(SchoolServer s, String key, String id, String dm) {
        int n = 0;
        for (JsonObject m : s.all("messages", key, id, "dm", dm)) {
            n += str(m, "reply_time").isEmpty() || "0".equals(str(m, "reply_time")) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject online(SchoolServer s, Map<String, String> p, String idKey) {
        JsonObject record = new JsonObject();
        record.addProperty("dm", p.getOrDefault("dm", ""));
        record.addProperty("userid", p.getOrDefault(idKey, ""));
        record.addProperty("device_type", p.getOrDefault("device_type", ""));
        s.list("online").add(record);
        return ret(1, "");
    }
}
