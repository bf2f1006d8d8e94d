/* The school server stand-in's replies about exams, pre-exams, ratings, messages, make-up exams and a coach's own account; see SchoolServer. */
package schoolserver;

import static schoolserver.CoachMethods.get;
import static schoolserver.CoachMethods.page;
import static schoolserver.SchoolServer.ret;
import static schoolserver.SchoolServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoachMoreMethods {
    private CoachMoreMethods() {
    }

    static void register(SchoolServer s) {
        s.method("passRateCoach", p -> passRates(s, p));
        s.method("stuList", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : results(s, p)) {
                String period = period(s, r, get(p, "type"));
                if (period.equals(get(p, "time2")) && ("2".equals(get(p, "cj")) || str(r, "cj").equals(get(p, "cj")))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", str(s.find("students", "stuid", str(r, "stuid")), "name"));
                    row.addProperty("ykrq", str(s.find("examsessions", "pid", str(r, "pid")), "ykrq"));
                    row.addProperty("km", str(r, "km"));
                    row.addProperty("cj", str(r, "cj"));
                    rows.add(row);
                }
            }
            return NativeMethods.list(rows);
        });
        s.method("kaoshi", p -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonObject nums = new JsonObject();
            for (int km = 1; km <= 4; km++) {
                int n = 0;
                for (JsonObject session : s.all("examsessions", "dm", get(p, "dm"), "km", String.valueOf(km))) {
                    List<JsonObject> mine = mine(s, p, session);
                    if (mine.isEmpty()) {
                        continue;
                    }
                    n++;
                    if (String.valueOf(km).equals(get(p, "km"))) {
                        JsonObject row = session.deepCopy();
                        row.addProperty("sum", String.valueOf(mine.size()));
                        row.addProperty("pass", String.valueOf(mine.stream().filter(r -> "1".equals(str(r, "cj"))).count()));
                        rows.add(row);
                    }
                }
                nums.addProperty("k" + km, String.valueOf(n));
            }
            JsonObject r = NativeMethods.list(page(p, rows));
            r.add("examNum", nums);
            return r;
        });
        s.method("examdetail", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : mine(s, p, s.find("examsessions", "pid", get(p, "pid")))) {
                JsonObject row = r.deepCopy();
                row.addProperty("name", str(s.find("students", "stuid", str(r, "stuid")), "name"));
                row.addProperty("coach_name", str(s.find("coaches", "dm", str(r, "dm"), "coachid", str(r, "coachid")), "name"));
                rows.add(row);
            }
            JsonObject r = NativeMethods.list(rows);
            if (rows.isEmpty()) {
                r.remove("info");
            }
            return r;
        });
        s.method("AppCoach/edtcj", p -> {
            JsonArray changes = JsonParser.parseString(get(p, "json")).getAsJsonArray();
            for (JsonElement e : changes) {
                JsonObject result = s.find("examresults", "id", str(e.getAsJsonObject(), "id"));
                if (result == null || !str(result, "coachid").equals(str(e.getAsJsonObject(), "coachid"))) {
                    return ret(0, "修改失败");
                }
                result.addProperty("cj", str(e.getAsJsonObject(), "cj"));
                result.addProperty("kh", "1".equals(str(result, "cj")) ? "1" : "0");
            }
            return ret(1, "修改成功");
        });
        s.method("AppCoach/yukao", p -> {
            List<JsonObject> all = s.all("yukao", "dm", get(p, "dm"), "coachid", get(p, "coachid"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject y : all) {
                if (str(y, "km").equals(get(p, "km"))) {
                    rows.add(named(s, y));
                }
            }
            JsonObject r = NativeMethods.list(page(p, rows));
            JsonObject nums = new JsonObject();
            nums.addProperty("k1", String.valueOf(all.stream().filter(y -> "1".equals(str(y, "km"))).count()));
            nums.addProperty("k4", String.valueOf(all.stream().filter(y -> "4".equals(str(y, "km"))).count()));
            r.add("ykNum", nums);
            return r;
        });
        s.method("AppCoach/yukaoinfo", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject y : s.all("yukao", "dm", get(p, "dm"), "coachid", get(p, "coachid"))) {
                JsonObject row = named(s, y);
                long start = Long.parseLong(str(y, "start_time"));
                if ((get(p, "km").isEmpty() || get(p, "km").equals(str(y, "km")))
                        && (get(p, "name").isEmpty() || str(row, "name").contains(get(p, "name")))
                        && (get(p, "start_time").isEmpty() || start >= Long.parseLong(get(p, "start_time")))
                        && (get(p, "end_time").isEmpty() || start <= Long.parseLong(get(p, "end_time")))) {
                    rows.add(row);
                }
            }
            JsonObject r = NativeMethods.list(page(p, rows));
            if (rows.isEmpty()) {
                r.addProperty("message", "没有找到预考记录");
            }
            return r;
        });
        s.method("AppCoach/comment", p -> NativeMethods.list(page(p, s.all("comments", "dm", get(p, "dm"), "coachid", get(p, "coachid")))));
        s.method("AppCoach/baseinfo", p -> {
            JsonObject coach = s.find("coaches", "dm", get(p, "dm"), "coachid", get(p, "coachid"));
            JsonObject info = coach.deepCopy();
            info.remove("password");
            info.addProperty("coach_name", str(coach, "name"));
            info.addProperty("full_path", SchoolServer.url(str(coach, "imgPath")));
            info.addProperty("school_name", str(s.find("schools", "dm", str(coach, "dm")), "name"));
            JsonObject r = ret(1, "");
            r.add("info", info);
            return r;
        });
        s.method("AppCoach/uploadImg", p -> {
            JsonObject coach = s.find("coaches", "dm", get(p, "dm"), "coachid", get(p, "coachid"));
            if (coach == null || get(p, "upload_bytes").isEmpty()) {
                return ret(0, "上传失败");
            }
            String path = "upload/coach" + str(coach, "coachid") + "_" + (s.list("uploads").size() + 1) + ".jpg";
            JsonObject upload = new JsonObject();
            upload.addProperty("path", path);
            upload.addProperty("bytes", get(p, "upload_bytes"));
            s.list("uploads").add(upload);
            coach.addProperty("imgPath", path);
            JsonObject r = ret(1, "上传成功");
            r.addProperty("path", path);
            return r;
        });
        s.method("AppCoach/graduate", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject stu : s.all("students", "dm", get(p, "dm"), "coachid", get(p, "coachid"), "students_state", "80")) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"imgPath", "name", "stuid", "dm"}) {
                    row.addProperty(key, str(stu, key));
                }
                row.addProperty("telephone", str(stu, "phone"));
                row.addProperty("time", str(stu, "reg_date"));
                rows.add(row);
            }
            return NativeMethods.list(page(p, rows));
        });
        s.method("updatePassword", p -> {
            JsonObject account = get(p, "coachid").isEmpty() ? get(p, "stuid").isEmpty()
                    ? s.find("jxaccounts", "username", str(s.map("tokens"), get(p, "key")))
                    : s.find("students", "dm", get(p, "dm"), "stuid", get(p, "stuid"))
                    : s.find("coaches", "dm", get(p, "dm"), "coachid", get(p, "coachid"));
            String owner = account == null ? "" : account.has("username") ? str(account, "username") : str(account, "phone");
            if (account == null || !s.tokenOf(get(p, "key"), owner)) {
                return ret(-1, "密钥错误");
            }
            if (!str(account, "password").equals(get(p, "oldpwd"))) {
                return ret(0, "原密码错误");
            }
            if (get(p, "newpwd").length() < 6) {
                return ret(2, "新密码有误");
            }
            s.setPassword(account, get(p, "newpwd"));
            return ret(1, "修改成功");
        });
        s.method("releaseBound", p -> {
            JsonObject unbind = new JsonObject();
            for (Map.Entry<String, String> e : p.entrySet()) {
                unbind.addProperty(e.getKey(), e.getValue());
            }
            s.list("unbinds").add(unbind);
            return ret(1, "");
        });
        s.method("mymessage", p -> {
            String idKey = get(p, "coachid").isEmpty() ? "stuid" : "coachid";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : s.all("messages", "dm", get(p, "dm"), idKey, get(p, idKey))) {
                boolean unread = str(m, "reply_time").isEmpty() || "0".equals(str(m, "reply_time"));
                if (unread == "1".equals(get(p, "type"))) {
                    rows.add(m);
                }
            }
            return NativeMethods.list(page(p, rows));
        });
        s.method("seemessage", p -> {
            JsonObject m = s.find("messages", "id", get(p, "id"));
            if (m == null) {
                return ret(0, "消息不存在");
            }
            m.addProperty("reply_time", String.valueOf(System.currentTimeMillis() / 1000));
            return ret(1, "");
        });
        s.method("deletemessage", p -> {
            JsonObject m = s.find("messages", "id", get(p, "id"));
            return m != null && s.list("messages").remove(m) ? ret(1, "删除成功") : ret(0, "删除失败");
        });
        s.method("retest", p -> {
            // students whose last exam in the subject was not passed
            Map<String, JsonObject> last = new LinkedHashMap<>();
            for (JsonObject r : s.all("examresults", "dm", get(p, "dm"), "km", get(p, "km"))) {
                if (get(p, "coachid").isEmpty() || get(p, "coachid").equals(str(r, "coachid"))) {
                    last.put(str(r, "stuid"), r);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : last.values()) {
                if (!"1".equals(str(r, "cj"))) {
                    JsonObject stu = s.find("students", "stuid", str(r, "stuid"));
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"name", "sq_drive", "stuid", "reg_date", "exam_state"}) {
                        row.addProperty(key, str(stu, key));
                    }
                    row.addProperty("telephone", str(stu, "phone"));
                    String ykrq = str(s.find("examsessions", "pid", str(r, "pid")), "ykrq");
                    row.addProperty("ykrq", ykrq);
                    row.addProperty("ksrq", ykrq);
                    row.addProperty("t", Integer.parseInt(ykrq));
                    rows.add(row);
                }
            }
            JsonObject r = NativeMethods.list(page(p, rows));
            if (rows.isEmpty()) {
                r.addProperty("message", "没有补考学员");
            }
            return r;
        });
        s.method("AppSchool/getCoachList", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject coach : s.all("coaches", "dm", get(p, "dm"))) {
                JsonObject row = new JsonObject();
                row.addProperty("coach_name", str(coach, "name"));
                row.addProperty("coachid", str(coach, "coachid"));
                rows.add(row);
            }
            return NativeMethods.list(rows);
        });
    }

    private static JsonObject named(SchoolServer s, JsonObject row) {
        JsonObject copy = row.deepCopy();
        copy.addProperty("name", str(s.find("students", "stuid", str(row, "stuid")), "name"));
        return copy;
    }

    /** The exam results of the coach (or of the school when no coach is given) in one session. */
    private static List<JsonObject> mine(SchoolServer s, Map<String, String> p, JsonObject session) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : s.all("examresults", "pid", str(session, "pid"))) {
            if (get(p, "coachid").isEmpty() || get(p, "coachid").equals(str(r, "coachid"))) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** Exam results of a coach (or of every coach of the school) filtered by subject and the start and end dates. */
    private static List<JsonObject> results(SchoolServer s, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : s.all("examresults", "dm", get(p, "dm"))) {
            long t = Long.parseLong(str(s.find("examsessions", "pid", str(r, "pid")), "ykrq"));
            if ((get(p, "coachid").isEmpty() || get(p, "coachid").equals(str(r, "coachid")))
                    && (get(p, "km").isEmpty() || get(p, "km").equals(str(r, "km")))
                    && (get(p, "start").isEmpty() || t >= Long.parseLong(get(p, "start")))
                    && (get(p, "end").isEmpty() || t <= Long.parseLong(get(p, "end")))) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** The month (type 1), quarter (2) or year (3) an exam result falls in, as "2023-10", "2023Q4" or "2023". */
    static String period(SchoolServer s, JsonObject result, String type) {
        return SchoolMethods.period(Long.parseLong(str(s.find("examsessions", "pid", str(result, "pid")), "ykrq")), type);
    }

    /** Pass, fail and miss counts per period and subject (per coach too, for a school). */
    static JsonObject passRates(SchoolServer s, Map<String, String> p) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject r : results(s, p)) {
            String period = period(s, r, get(p, "type").isEmpty() ? "1" : get(p, "type"));
            String key = str(r, "coachid") + "|" + period + "|" + str(r, "km");
            JsonObject g = groups.computeIfAbsent(key, k -> {
                JsonObject row = new JsonObject();
                row.addProperty("coachid", str(r, "coachid"));
                row.addProperty("coach_name", str(s.find("coaches", "dm", str(r, "dm"), "coachid", str(r, "coachid")), "name"));
                row.addProperty("time", period);
                row.addProperty("time2", period);
                row.addProperty("km", str(r, "km"));
                row.addProperty("pass", 0);
                row.addProperty("fail", 0);
                row.addProperty("miss", 0);
                return row;
            });
            String field = "1".equals(str(r, "cj")) ? "pass" : "0".equals(str(r, "cj")) ? "fail" : "miss";
            g.addProperty(field, g.get(field).getAsInt() + 1);
        }
        JsonObject r = NativeMethods.list(new ArrayList<>(groups.values()));
        if (groups.isEmpty()) {
            r.addProperty("message", "没有合格率数据");
        }
        return r;
    }
}
