/* The school server stand-in's replies to the screens no button reaches (bookings, cars, coach details, the video list, ...); see SchoolServer. */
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
import java.util.List;
import java.util.Map;

final class OtherMethods {
    private OtherMethods() {
    }

    static void register(SchoolServer s) {
        // students a coach may book for the subject's exam: in its stage and with no booking yet
        s.method("AppCoach/bookExam", p -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonObject nums = new JsonObject();
            for (int km = 1; km <= 4; km++) {
                int n = 0;
                for (JsonObject stu : s.all("students", "dm", get(p, "dm"), "coachid", get(p, "coachid"), "students_state", CoachMethods.STAGES[km - 1])) {
                    if (s.find("bookings", "id_number", str(stu, "id_number"), "km", String.valueOf(km)) != null) {
                        continue;
                    }
                    n++;
                    if (String.valueOf(km).equals(get(p, "km"))) {
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"name", "sq_drive", "reg_date", "exam_state", "check_state", "id_number"}) {
                            row.addProperty(key, str(stu, key));
                        }
                        rows.add(row);
                    }
                }
                nums.addProperty("k" + km, String.valueOf(n));
            }
            JsonObject r = NativeMethods.list(rows);
            if (!r.has("info")) {
                // nobody is left: the list empties
                r.add("info", new JsonArray());
            }
            r.add("ykNum", nums);
            return r;
        });
        s.method("AppCoach/subExam", p -> {
            JsonArray data = JsonParser.parseString(get(p, "data")).getAsJsonArray();
            if (data.size() == 0) {
                return ret(-2, "请选择学员!");
            }
            for (JsonElement e : data) {
                JsonObject stu = s.find("students", "dm", str(e.getAsJsonObject(), "dm"), "id_number", str(e.getAsJsonObject(), "id_number"));
                if (stu == null || !get(p, "coachid").equals(str(stu, "coachid"))
                        || s.find("bookings", "id_number", str(stu, "id_number"), "km", str(e.getAsJsonObject(), "km")) != null) {
                    return ret(2, "提交失败");
                }
            }
            for (JsonElement e : data) {
                JsonObject booking = e.getAsJsonObject().deepCopy();
                booking.addProperty("coachid", get(p, "coachid"));
                booking.addProperty("status", "0");
                s.list("bookings").add(booking);
            }
            return ret(1, "提交成功");
        });
        s.method("AppSchool/yuekao", p -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonObject nums = new JsonObject();
            for (int km = 1; km <= 4; km++) {
                List<JsonObject> inKm = s.all("bookings", "dm", get(p, "dm"), "km", String.valueOf(km));
                nums.addProperty("k" + km, String.valueOf(inKm.size()));
                if (String.valueOf(km).equals(get(p, "km"))) {
                    for (JsonObject b : inKm) {
                        JsonObject stu = s.find("students", "dm", get(p, "dm"), "id_number", str(b, "id_number"));
                        JsonObject row = new JsonObject();
                        row.addProperty("name", str(stu, "name"));
                        row.addProperty("reg_date", str(stu, "reg_date"));
                        row.addProperty("coach_name", str(s.find("coaches", "dm", get(p, "dm"), "coachid", str(stu, "coachid")), "name"));
                        row.addProperty("status", str(b, "status"));
                        rows.add(row);
                    }
                }
            }
            JsonObject r = NativeMethods.list(rows);
            r.add("ykNum", nums);
            return r;
        });
        s.method("AppCoach/sljd", p -> {
            // acceptance progress: the coach's students whose file is in the subject's stage
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject stu : s.all("students", "dm", get(p, "dm"), "coachid", get(p, "coachid"),
                    "students_state", CoachMethods.STAGES[Integer.parseInt(get(p, "km")) - 1])) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id_number", "name", "photo", "sex"}) {
                    row.addProperty(key, str(stu, key));
                }
                row.addProperty("telephone", str(stu, "phone"));
                row.addProperty("time", str(stu, "reg_date"));
                rows.add(row);
            }
            return NativeMethods.list(page(p, rows));
        });
        s.method("AppCoach/train", p -> s.reply("AppCoach/pxhz", p));
        s.method("AppCoach/trainDetail", p -> s.reply("AppCoach/xueshijl", p));
        s.method("AppCoach/version", p -> {
            // this reply's path is read under the update host
            JsonObject r = (JsonObject) s.reply("AppCoach/bbsj", p);
            r.getAsJsonObject("info").addProperty("path", java.net.URI.create(str(r.getAsJsonObject("info"), "path")).getPath().substring(1));
            return r;
        });
        s.method("AppSchool/car", p -> NativeMethods.list(page(p, s.all("cars", "dm", get(p, "dm")))));
        s.method("AppSchool/coachinfo", p -> {
            JsonObject coach = s.find("coaches", "dm", get(p, "dm"), "coachid", get(p, "coachid"));
            if (coach == null) {
                return ret(0, "教练不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("coach_name", str(coach, "name"));
            info.addProperty("sex", str(coach, "sex"));
            info.addProperty("phone", str(coach, "phone"));
            info.addProperty("photo", str(coach, "imgPath"));
            JsonObject r = new JsonObject();
            r.addProperty("ret", "1");
            r.add("info", info);
            return r;
        });
        s.method("videolist", p -> {
            JsonArray data = new JsonArray();
            // ten to a page, the page under "p"
            for (JsonObject v : page(Map.of("page", p.getOrDefault("p", "1"), "num", "10"), s.all("videos"))) {
                JsonObject row = v.deepCopy();
                row.addProperty("img", "./upload/video" + str(v, "id") + ".png");
                data.add(row);
            }
            JsonObject r = new JsonObject();
            r.addProperty("code", "1");
            r.add("data", data);
            return r;
        });
    }
}
