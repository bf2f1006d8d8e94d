/* The school server stand-in's replies to a logged-in student (AppStu methods); see SchoolServer. */
package schoolserver;

import static schoolserver.CoachMethods.get;
import static schoolserver.SchoolServer.ret;
import static schoolserver.SchoolServer.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class StudentMethods {
    private StudentMethods() {
    }

    static void register(SchoolServer s) {
        s.method("AppStu/yukao", p -> rows(s, "yukao", student(s, p)));
        s.method("AppStu/xueshi", p -> rows(s, "trainsums", student(s, p)));
        s.method("AppStu/exam", p -> {
            JsonObject r = rows(s, "examresults", student(s, p));
            if (r.has("info")) {
                for (com.google.gson.JsonElement e : r.getAsJsonArray("info")) {
                    e.getAsJsonObject().addProperty("ksrq", str(s.find("examsessions", "pid", str(e.getAsJsonObject(), "pid")), "ykrq"));
                }
            }
            return r;
        });
        s.method("AppStu/coach", p -> {
            JsonObject stu = student(s, p);
            if (stu == null) {
                return ret(0, "学员不存在");
            }
            JsonObject coach = s.find("coaches", "dm", str(stu, "dm"), "coachid", str(stu, "coachid"));
            JsonObject info = new JsonObject();
            info.addProperty("coach_name", str(coach, "name"));
            info.addProperty("phone", str(coach, "phone"));
            info.addProperty("coachid", str(coach, "coachid"));
            info.addProperty("full_path", SchoolServer.url(str(coach, "imgPath")));
            List<JsonObject> all = s.all("comments", "dm", str(stu, "dm"), "coachid", str(coach, "coachid"));
            for (String key : new String[]{"jxtd", "jxfs", "sljx"}) {
                double sum = 0;
                for (JsonObject c : all) {
                    sum += Double.parseDouble(str(c, key));
                }
                info.addProperty("avg_" + key, all.isEmpty() ? "0.00" : String.format("%.2f", sum / all.size()));
            }
            JsonObject mine = s.find("comments", "stuid", str(stu, "stuid"), "coachid", str(coach, "coachid"));
            for (String key : new String[]{"jxtd", "jxfs", "sljx", "comment"}) {
                info.addProperty(key, str(mine, key));
            }
            JsonObject r = ret(1, "");
            r.add("info", info);
            return r;
        });
        s.method("AppStu/comment", p -> {
            JsonObject stu = s.find("students", "dm", get(p, "dm"), "stuid", get(p, "stuid"));
            if (stu == null || !s.tokenOf(get(p, "key"), str(stu, "phone"))) {
                return ret(-1, "密钥错误");
            }
            if (get(p, "sljx").isEmpty() || get(p, "jxtd").isEmpty() || get(p, "jxfs").isEmpty()) {
                return ret(0, "评分不完整");
            }
            if (s.find("comments", "stuid", get(p, "stuid"), "coachid", get(p, "coachid")) != null) {
                return ret(0, "请勿多次提交");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(s.list("comments").size() + 1));
            for (String key : new String[]{"dm", "coachid", "stuid", "send_time", "jxtd", "jxfs", "sljx", "comment"}) {
                c.addProperty(key, get(p, key));
            }
            c.addProperty("name", str(stu, "name"));
            s.list("comments").add(c);
            return ret(1, "评价成功");
        });
        s.method("AppStu/code", p -> {
            JsonObject stu = student(s, p);
            if (stu == null) {
                return ret(0, "学员不存在");
            }
            return s.takeCode(str(stu, "phone"), get(p, "code")) ? ret(1, "发送成功") : ret(0, "验证码错误");
        });
        s.method("AppCoach/_newadvert", p -> NativeMethods.list(s.all("videos", "dm", get(p, "dm"))));
        s.method("AppStu/baseinfo", p -> s.reply("stuinfo", p));
    }

    /** The student named by dm with stuid or id_number. */
    static JsonObject student(SchoolServer s, java.util.Map<String, String> p) {
        return get(p, "stuid").isEmpty() ? s.find("students", "dm", get(p, "dm"), "id_number", get(p, "id_number"))
                : s.find("students", "dm", get(p, "dm"), "stuid", get(p, "stuid"));
    }

    private static JsonObject rows(SchoolServer s, String list, JsonObject stu) {
        List<JsonObject> rows = stu == null ? new ArrayList<>() : s.all(list, "stuid", str(stu, "stuid"));
        JsonObject r = NativeMethods.list(rows);
        if (rows.isEmpty()) {
            r.addProperty("message", "暂无记录");
        }
        return r;
    }
}
