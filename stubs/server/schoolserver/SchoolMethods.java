/* The school server stand-in's replies to a school account (AppSchool methods); see SchoolServer. */
package schoolserver;

import static schoolserver.CoachMethods.get;
import static schoolserver.CoachMethods.page;
import static schoolserver.SchoolServer.ret;
import static schoolserver.SchoolServer.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class SchoolMethods {
    private SchoolMethods() {
    }

    static void register(SchoolServer s) {
        s.method("AppSchool/first", p -> {
            List<JsonObject> students = s.all("students", "dm", get(p, "dm"));
            JsonObject info = new JsonObject();
            info.add("jrxx", registrations(students));
            JsonObject jrkc = new JsonObject();
            String[] stages = CoachMethods.STAGES;
            for (int i = 0; i < 4; i++) {
                int practice = 0;
                int other = 0;
                for (JsonObject rec : s.all("trainrecs", "dm", get(p, "dm"), "km", String.valueOf(Math.min(i + 1, 3)))) {
                    // stage three's records count for 科三 (70) and, for students already in 74, 科四 too
                    if (i < 3 || "74".equals(str(s.find("students", "stuid", str(rec, "stuid")), "students_state"))) {
                        if ("实操".equals(str(rec, "jxlb"))) {
                            practice++;
                        } else {
                            other++;
                        }
                    }
                }
                jrkc.addProperty("value" + stages[i] + "1", practice);
                jrkc.addProperty("value" + stages[i] + "2", other);
            }
            info.add("jrkc", jrkc);
            JsonObject xyqk = new JsonObject();
            int zx = 0;
            for (int i = 0; i < 4; i++) {
                int base = 100 + i * 4;
                int[] n = new int[4];
                for (JsonObject stu : students) {
                    if (stages[i].equals(str(stu, "students_state"))) {
                        String exam = str(stu, "exam_state");
                        n[0]++;
                        n["200".equals(exam) ? 1 : "210".equals(exam) || "212".equals(exam) ? 2 : 3]++;
                    }
                }
                for (int j = 0; j < 4; j++) {
                    xyqk.addProperty("value" + (base + j), n[j]);
                }
                zx += n[0];
            }
            xyqk.addProperty("zx", zx + CoachMethods.count(students, "40"));
            xyqk.addProperty("zy", 0);
            info.add("xyqk", xyqk);
            JsonObject ksqq = new JsonObject();
            for (int km = 1; km <= 4; km++) {
                int pass = 0;
                int miss = 0;
                List<JsonObject> results = s.all("examresults", "dm", get(p, "dm"), "km", String.valueOf(km));
                for (JsonObject r : results) {
                    pass += "1".equals(str(r, "cj")) ? 1 : 0;
                    miss += "-1".equals(str(r, "cj")) ? 1 : 0;
                }
                ksqq.addProperty("value" + km + "1", pass);
                ksqq.addProperty("value" + km + "2", results.size());
                ksqq.addProperty("value" + km + "3", miss);
            }
            info.add("ksqq", ksqq);
            JsonObject pxqk = new JsonObject();
            for (String stage : new String[]{"50", "60", "70"}) {
                for (String check : new String[]{"600", "610", "650", "670"}) {
                    int n = 0;
                    for (JsonObject stu : students) {
                        n += stage.equals(str(stu, "students_state")) && check.equals(str(stu, "check_state")) ? 1 : 0;
                    }
                    pxqk.addProperty("value" + stage + check, n);
                }
            }
            info.add("pxqk", pxqk);
            JsonObject r = ret(1, "");
            r.add("info", info);
            return r;
        });
        s.method("AppSchool/students", p -> CoachMethods.students(s, p));
        s.method("AppSchool/coach", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject coach : s.all("coaches", "dm", get(p, "dm"))) {
                if (str(coach, "name").contains(get(p, "coach_name"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("coach_name", str(coach, "name"));
                    row.addProperty("phone", str(coach, "phone"));
                    row.addProperty("coachid", str(coach, "coachid"));
                    row.addProperty("full_path", SchoolServer.url(str(coach, "imgPath")));
                    rows.add(row);
                }
            }
            return NativeMethods.list(page(p, rows));
        });
        s.method("AppSchool/exam", p -> {
            // the school's screens read the session's date as its date string
            JsonObject r = (JsonObject) s.reply("kaoshi", p);
            if (r.has("info")) {
                r.getAsJsonArray("info").forEach(e -> e.getAsJsonObject().add("ykrq", e.getAsJsonObject().get("time")));
            }
            return r;
        });
        s.method("AppSchool/jlhglen", p -> {
            Map<String, String> q = new HashMap<>(p);
            q.put("start", get(p, "start_time"));
            q.put("end", get(p, "end_time"));
            if ("0".equals(get(p, "km"))) {
                q.remove("km");
            }
            return CoachMoreMethods.passRates(s, q);
        });
        s.method("AppSchool/stujdfb", p -> {
            String[] states = {"10", "50", "60", "70", "74", "80"};
            List<JsonObject> rows = new ArrayList<>();
            int[] sums = new int[6];
            for (JsonObject coach : s.all("coaches", "dm", get(p, "dm"))) {
                if (!get(p, "coachid").isEmpty() && !get(p, "coachid").equals(str(coach, "coachid"))) {
                    continue;
                }
                Map<String, String> q = new HashMap<>(p);
                q.put("coachid", str(coach, "coachid"));
                JsonObject row = new JsonObject();
                row.addProperty("coachid", str(coach, "coachid"));
                row.addProperty("coach_name", str(coach, "name"));
                for (int i = 0; i < 6; i++) {
                    int n = 0;
                    for (JsonObject stu : s.all("students", "dm", get(p, "dm"), "coachid", str(coach, "coachid"), "students_state", states[i])) {
                        n += CoachMethods.matches(q, stu) ? 1 : 0;
                    }
                    row.addProperty(i == 0 ? "k" : "k" + i, String.valueOf(n));
                    sums[i] += n;
                }
                rows.add(row);
            }
            JsonObject r = NativeMethods.list(rows);
            JsonObject sum = new JsonObject();
            for (int i = 0; i < 6; i++) {
                sum.addProperty(i == 0 ? "k" : "k" + i, String.valueOf(sums[i]));
            }
            r.add("sum", sum);
            return r;
        });
        s.method("AppSchool/zstj", p -> {
            // registrations per coach and period: {sum, info: {coachid: {period: {coach_name, time, phone, num}}}}
            JsonObject info = new JsonObject();
            int sum = 0;
            for (JsonObject stu : s.all("students", "dm", get(p, "dm"))) {
                if ((!get(p, "coachid").isEmpty() && !get(p, "coachid").equals(str(stu, "coachid"))) || !CoachMethods.matches(p, stu)) {
                    continue;
                }
                JsonObject coach = s.find("coaches", "dm", str(stu, "dm"), "coachid", str(stu, "coachid"));
                String period = period(Long.parseLong(str(stu, "reg_date")), get(p, "type"));
                if (!info.has(str(coach, "coachid"))) {
                    info.add(str(coach, "coachid"), new JsonObject());
                }
                JsonObject byPeriod = info.getAsJsonObject(str(coach, "coachid"));
                if (!byPeriod.has(period)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("coach_name", str(coach, "name"));
                    row.addProperty("time", period);
                    row.addProperty("phone", str(coach, "phone"));
                    row.addProperty("num", "0");
                    byPeriod.add(period, row);
                }
                JsonObject row = byPeriod.getAsJsonObject(period);
                row.addProperty("num", String.valueOf(Integer.parseInt(str(row, "num")) + 1));
                sum++;
            }
            JsonObject r = ret(1, "");
            r.addProperty("sum", String.valueOf(sum));
            r.add("info", info);
            return r;
        });
    }

    private static Calendar at(long seconds) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.setTimeInMillis(seconds * 1000);
        return c;
    }

    /** The month (type 1), quarter (2) or year (3) of a time, as "2023-10", "2023Q4" or "2023". */
    static String period(long seconds, String type) {
        Calendar c = at(seconds);
        int month = c.get(Calendar.MONTH) + 1;
        return "2".equals(type) ? c.get(Calendar.YEAR) + "Q" + ((month + 2) / 3)
                : "3".equals(type) ? String.valueOf(c.get(Calendar.YEAR)) : String.format("%d-%02d", c.get(Calendar.YEAR), month);
    }

    /** Registrations today, yesterday, this month, this quarter and per quarter of this year, and students by outcome. */
    private static JsonObject registrations(List<JsonObject> students) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int[] quarter = new int[5];
        int today = 0;
        int yesterday = 0;
        int month = 0;
        for (JsonObject stu : students) {
            Calendar reg = at(Long.parseLong(str(stu, "reg_date")));
            if (reg.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
                continue;
            }
            int days = now.get(Calendar.DAY_OF_YEAR) - reg.get(Calendar.DAY_OF_YEAR);
            today += days == 0 ? 1 : 0;
            yesterday += days == 1 ? 1 : 0;
            month += reg.get(Calendar.MONTH) == now.get(Calendar.MONTH) ? 1 : 0;
            quarter[reg.get(Calendar.MONTH) / 3 + 1]++;
        }
        JsonObject jrxx = new JsonObject();
        jrxx.addProperty("today_reg", String.valueOf(today));
        jrxx.addProperty("yesterday_reg", String.valueOf(yesterday));
        jrxx.addProperty("month_reg", String.valueOf(month));
        jrxx.addProperty("season_reg", String.valueOf(quarter[now.get(Calendar.MONTH) / 3 + 1]));
        for (int q = 1; q <= 4; q++) {
            jrxx.addProperty("season_reg" + q, String.valueOf(quarter[q]));
        }
        long twoYearsAgo = now.getTimeInMillis() / 1000 - 2L * 365 * 86400;
        int expiring = 0;
        for (JsonObject stu : students) {
            String state = str(stu, "students_state");
            expiring += Long.parseLong(str(stu, "reg_date")) < twoYearsAgo && state.compareTo("50") >= 0 && state.compareTo("74") <= 0 ? 1 : 0;
        }
        jrxx.addProperty("jjdq", expiring);
        jrxx.addProperty("byby", CoachMethods.count(students, "80"));
        jrxx.addProperty("bjdby", CoachMethods.count(students, "74"));
        jrxx.addProperty("bytx", CoachMethods.count(students, "90"));
        return jrxx;
    }
}
