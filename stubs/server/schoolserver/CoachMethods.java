/* The school server stand-in's replies about a coach's students and their training; see SchoolServer. */
package schoolserver;

import static schoolserver.SchoolServer.ret;
import static schoolserver.SchoolServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CoachMethods {
    static final String[] STAGES = {"50", "60", "70", "74"};

    private CoachMethods() {
    }

    static void register(SchoolServer s) {
        s.method("AppCoach/mystudents", p -> students(s, p));
        s.method("AppCoach/xy", p -> students(s, p));
        s.method("AppCoach/stu", p -> students(s, p));
        s.method("AppCoach/getNum", p -> {
            List<JsonObject> mine = s.all("students", "dm", get(p, "dm"), "coachid", get(p, "coachid"));
            JsonObject info = new JsonObject();
            info.addProperty("num", String.valueOf(count(mine, "40")));
            for (int km = 1; km <= 4; km++) {
                info.addProperty("num" + km, String.valueOf(count(mine, STAGES[km - 1])));
            }
            JsonObject r = ret(1, "");
            r.add("info", info);
            return r;
        });
        s.method("AppCoach/pxhz", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sum : s.all("trainsums", "dm", get(p, "dm"), "coachid", get(p, "coachid"))) {
                JsonObject stu = s.find("students", "stuid", str(sum, "stuid"));
                if (matches(p, stu) && (get(p, "km").isEmpty() || get(p, "km").equals(str(sum, "km")))) {
                    JsonObject row = sum.deepCopy();
                    for (String key : new String[]{"name", "id_number", "photo"}) {
                        row.addProperty(key, str(stu, key));
                    }
                    // the search form's rows show the photo at the address given, the stage lists under their own host
                    row.addProperty("photo", s.posted() ? SchoolServer.url(str(stu, "photo")) : str(stu, "photo"));
                    row.addProperty("telephone", str(stu, "phone"));
                    rows.add(row);
                }
            }
            JsonObject r = NativeMethods.list(page(p, rows));
            r.add("xsNum", kmCounts(s.all("trainsums", "dm", get(p, "dm"), "coachid", get(p, "coachid"))));
            return r;
        });
        s.method("AppCoach/trainImg", p -> {
            JsonObject stu = s.find("students", "dm", get(p, "dm"), "id_number", get(p, "id_number"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject rec : s.all("trainrecs", "stuid", str(stu, "stuid"), "km", get(p, "km"))) {
                if (!str(rec, "photoes").isEmpty()) {
                    JsonObject row = rec.deepCopy();
                    row.addProperty("full_path", SchoolServer.photos(str(rec, "photoes"), SchoolServer.PHOTO_HOST, false));
                    rows.add(row);
                }
            }
            return NativeMethods.list(rows);
        });
        s.method("AppCoach/xueshijl", p -> records(s, p));
        s.method("AppCoach/pxjl", p -> records(s, p));
        s.method("AppCoach/trainPhoto", p -> {
            JsonObject rec = s.find("trainrecs", "id", get(p, "id"));
            if (rec == null || str(rec, "photoes").isEmpty()) {
                return ret(2, "没有照片");
            }
            JsonObject info = rec.deepCopy();
            info.addProperty("photoes", SchoolServer.photos(str(rec, "photoes"), "", false));
            info.addProperty("stu_name", str(s.find("students", "stuid", str(rec, "stuid")), "name"));
            JsonObject r = ret(1, "");
            r.add("info", info);
            return r;
        });
        // one student's file, under whichever module the list that opened it names
        s.method("stuinfo", p -> {
            JsonObject stu = s.find("students", "dm", get(p, "dm"), "stuid", get(p, "stuid"));
            if (stu == null) {
                return ret(0, "学员不存在");
            }
            JsonObject info = stu.deepCopy();
            info.remove("password");
            info.addProperty("full_path", SchoolServer.url(str(stu, "full_path")));
            info.addProperty("telephone", str(stu, "phone"));
            info.addProperty("school_name", str(s.find("schools", "dm", str(stu, "dm")), "name"));
            info.addProperty("coach_name", str(s.find("coaches", "dm", str(stu, "dm"), "coachid", str(stu, "coachid")), "name"));
            JsonObject r = ret(1, "");
            r.add("info", info);
            return r;
        });
        s.method("xypxjl", p -> ofStudent(s, p, "trainrecs", true));
        s.method("stuTrainJlNew", p -> ofStudent(s, p, "trainrecs", true));
        s.method("xypxhz", p -> ofStudent(s, p, "trainsums", false));
        s.method("stuXueshi", p -> ofStudent(s, p, "trainsums", false));
        s.method("stuExam", p -> {
            JsonObject r = ofStudent(s, p, "examresults", false);
            for (com.google.gson.JsonElement e : r.getAsJsonArray("info")) {
                JsonObject session = s.find("examsessions", "pid", str(e.getAsJsonObject(), "pid"));
                e.getAsJsonObject().addProperty("ykrq", str(session, "ykrq"));
                e.getAsJsonObject().addProperty("ksrq", str(session, "ykrq"));
                e.getAsJsonObject().addProperty("place", str(session, "place"));
            }
            return r;
        });
        s.method("stuYukao", p -> ofStudent(s, p, "yukao", false));
    }

    static String get(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    static int count(List<JsonObject> students, String state) {
        int n = 0;
        for (JsonObject stu : students) {
            n += state.equals(str(stu, "students_state")) ? 1 : 0;
        }
        return n;
    }

    /** Whether a student passes the search fields that were given (dates are seconds, on the registration date). */
    static boolean matches(Map<String, String> p, JsonObject stu) {
        long reg = Long.parseLong(str(stu, "reg_date").isEmpty() ? "0" : str(stu, "reg_date"));
        return (get(p, "name").isEmpty() || str(stu, "name").contains(get(p, "name")))
                && (get(p, "telephone").isEmpty() || str(stu, "phone").equals(get(p, "telephone")))
                && (get(p, "id_number").isEmpty() || str(stu, "id_number").equals(get(p, "id_number")))
                && (get(p, "students_state").isEmpty() || str(stu, "students_state").equals(get(p, "students_state")))
                && (get(p, "exam_state").isEmpty() || str(stu, "exam_state").equals(get(p, "exam_state")))
                && (get(p, "check_state").isEmpty() || str(stu, "check_state").equals(get(p, "check_state")))
                && (get(p, "sq_drive").isEmpty() || str(stu, "sq_drive").equals(get(p, "sq_drive")))
                && (get(p, "start_time").isEmpty() || reg >= Long.parseLong(get(p, "start_time")))
                && (get(p, "end_time").isEmpty() || reg <= Long.parseLong(get(p, "end_time")));
    }

    /** The requested page (page and num) of the rows; all of them when no page is asked for. */
    static List<JsonObject> page(Map<String, String> p, List<JsonObject> rows) {
        if (get(p, "page").isEmpty() || get(p, "num").isEmpty()) {
            return rows;
        }
        int num = Integer.parseInt(get(p, "num"));
        int from = (Integer.parseInt(get(p, "page")) - 1) * num;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + num));
    }

    /** A coach's (or a school's) students filtered by the search fields, a page of them, with the count per stage. */
    static JsonObject students(SchoolServer s, Map<String, String> p) {
        List<JsonObject> mine = get(p, "coachid").isEmpty() ? s.all("students", "dm", get(p, "dm"))
                : s.all("students", "dm", get(p, "dm"), "coachid", get(p, "coachid"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject stu : mine) {
            if (matches(p, stu)) {
                JsonObject row = stu.deepCopy();
                row.remove("password");
                row.addProperty("full_path", SchoolServer.url(str(stu, "full_path")));
                row.addProperty("telephone", str(stu, "phone"));
                row.addProperty("number", str(stu, "id_number"));
                row.addProperty("coach_name", str(s.find("coaches", "dm", str(stu, "dm"), "coachid", str(stu, "coachid")), "name"));
                rows.add(row);
            }
        }
        JsonObject r = NativeMethods.list(page(p, rows));
        if (r.get("ret").getAsInt() != 1) {
            r.addProperty("message", "没有找到学员");
        }
        JsonObject nums = new JsonObject();
        nums.addProperty("k", String.valueOf(count(mine, "40")));
        for (int km = 1; km <= 4; km++) {
            nums.addProperty("k" + km, String.valueOf(count(mine, STAGES[km - 1])));
        }
        r.add("stuNum", nums);
        return r;
    }

    private static JsonObject kmCounts(List<JsonObject> rows) {
        JsonObject nums = new JsonObject();
        for (int km = 1; km <= 3; km++) {
            int n = 0;
            for (JsonObject row : rows) {
                n += String.valueOf(km).equals(str(row, "km")) ? 1 : 0;
            }
            nums.addProperty("k" + km, String.valueOf(n));
        }
        return nums;
    }

    /** Training records of a coach: by stage and page, or by the search fields. */
    private static JsonObject records(SchoolServer s, Map<String, String> p) {
        List<JsonObject> all = s.all("trainrecs", "dm", get(p, "dm"), "coachid", get(p, "coachid"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rec : all) {
            JsonObject stu = s.find("students", "stuid", str(rec, "stuid"));
            if (matches(p, stu) && (get(p, "km").isEmpty() || get(p, "km").equals(str(rec, "km")))) {
                JsonObject row = rec.deepCopy();
                row.addProperty("stu_name", str(stu, "name"));
                rows.add(row);
            }
        }
        JsonObject r = NativeMethods.list(page(p, rows));
        r.add("pxjlNum", kmCounts(all));
        return r;
    }

    /** One student's rows of a list, with the student's name and the photos (of the records' photoes where asked) as full_path. */
    private static JsonObject ofStudent(SchoolServer s, Map<String, String> p, String list, boolean photos) {
        JsonObject stu = s.find("students", "dm", get(p, "dm"), "stuid", get(p, "stuid"));
        JsonArray info = new JsonArray();
        for (JsonObject row : s.all(list, "stuid", get(p, "stuid"), "dm", get(p, "dm"))) {
            JsonObject copy = row.deepCopy();
            copy.addProperty("name", str(stu, "name"));
            copy.addProperty("full_path", SchoolServer.photos(str(row, photos ? "photoes" : "full_path"), SchoolServer.PHOTO_HOST, true));
            info.add(copy);
        }
        JsonObject r = ret(info.size() > 0 ? 1 : 2, info.size() > 0 ? "" : "暂无记录");
        r.add("info", info);
        return r;
    }
}
