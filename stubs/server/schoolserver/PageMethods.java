/* The school server stand-in's web pages (Opinion/* pages, the portal, the practice site), made from its data; see SchoolServer. */
package schoolserver;

import static schoolserver.CoachMethods.get;
import static schoolserver.SchoolServer.chinaTime;
import static schoolserver.SchoolServer.html;
import static schoolserver.SchoolServer.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PageMethods {
    private static final String[] STATES = {"10", "资料受理", "40", "报班", "50", "科一培训", "60", "科二培训", "70", "科三培训",
            "74", "科四培训", "80", "毕业归档", "88", "退学处理中", "90", "退学归档", "100", "复训"};

    private PageMethods() {
    }

    static void register(SchoolServer s) {
        s.method("Opinion/oilCList", p -> html("加油记录", table(s.all("fuel", "dm", get(p, "dm"), "coachid", get(p, "coachid")),
                "date", "日期", "car_number", "车牌号", "litres", "加油量(升)", "amount", "金额(元)")));
        s.method("Opinion/repairCList", p -> html("维修记录", table(s.all("repairs", "dm", get(p, "dm"), "coachid", get(p, "coachid")),
                "date", "日期", "car_number", "车牌号", "item", "维修项目", "amount", "金额(元)")));
        s.method("Opinion/oilList", p -> html("加油记录", table(withCoach(s, s.all("fuel", "dm", get(p, "dm"))),
                "date", "日期", "coach_name", "教练", "car_number", "车牌号", "litres", "加油量(升)", "amount", "金额(元)")));
        s.method("Opinion/repairList", p -> html("维修记录", table(withCoach(s, s.all("repairs", "dm", get(p, "dm"))),
                "date", "日期", "coach_name", "教练", "car_number", "车牌号", "item", "维修项目", "amount", "金额(元)")));
        s.method("Opinion/expenseList", p -> {
            List<JsonObject> rows = s.all("expenses", "dm", get(p, "dm"));
            double in = 0;
            double out = 0;
            for (JsonObject row : rows) {
                double amount = Double.parseDouble(str(row, "amount"));
                in += "收入".equals(str(row, "type")) ? amount : 0;
                out += "支出".equals(str(row, "type")) ? amount : 0;
            }
            return html("收入与支出", table(rows, "date", "日期", "type", "类型", "item", "项目", "amount", "金额(元)")
                    + String.format("<p>收入合计 %.2f 元，支出合计 %.2f 元</p>", in, out));
        });
        s.method("Opinion/opinion", p -> {
            String form = "<form method=\"post\"><textarea name=\"content\"></textarea><button type=\"submit\">提交</button></form>";
            if (!s.posted()) {
                return html("意见反馈", form);
            }
            if (get(p, "content").trim().isEmpty()) {
                return html("意见反馈", "<p>请填写反馈内容</p>" + form);
            }
            JsonObject opinion = new JsonObject();
            opinion.addProperty("id", String.valueOf(s.list("opinions").size() + 1));
            for (String key : new String[]{"dm", "role", "user", "content"}) {
                opinion.addProperty(key, get(p, key));
            }
            opinion.addProperty("time", chinaTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
            opinion.addProperty("reply", "");
            s.list("opinions").add(opinion);
            return html("意见反馈", "<p>提交成功，感谢您的反馈</p>");
        });
        s.method("Opinion/opinion_list", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : s.all("opinions", "dm", get(p, "dm"))) {
                JsonObject row = o.deepCopy();
                row.addProperty("role", "2".equals(str(o, "role")) ? "教练" : "学员");
                row.addProperty("reply", str(o, "reply").isEmpty() ? "未回复" : str(o, "reply"));
                rows.add(row);
            }
            return html("意见反馈", table(rows, "time", "时间", "role", "身份", "user", "手机号", "content", "内容", "reply", "回复"));
        });
        s.method("Opinion/appAddStu", p -> {
            String form = "<form method=\"post\">姓名<input name=\"name\">手机号<input name=\"phone\">身份证号<input name=\"id_number\">"
                    + "性别<select name=\"sex\"><option value=\"1\">男</option><option value=\"2\">女</option></select>"
                    + "车型<input name=\"sq_drive\" value=\"C1\"><button type=\"submit\">添加</button></form>";
            JsonObject coach = s.find("coaches", "dm", get(p, "dm"), "coachid", get(p, "coachid"));
            if (coach == null) {
                return html("添加学员", "<p>教练不存在</p>");
            }
            if (!s.posted()) {
                return html("添加学员", form);
            }
            if (get(p, "name").isEmpty() || get(p, "phone").isEmpty() || get(p, "id_number").isEmpty()) {
                return html("添加学员", "<p>请填写姓名、手机号和身份证号</p>" + form);
            }
            int last = 0;
            for (JsonObject stu : s.all("students")) {
                last = Math.max(last, Integer.parseInt(str(stu, "stuid")));
            }
            JsonObject stu = new JsonObject();
            stu.addProperty("stuid", String.valueOf(last + 1));
            for (String key : new String[]{"dm", "coachid", "name", "phone", "id_number", "sex", "sq_drive"}) {
                stu.addProperty(key, get(p, key));
            }
            stu.addProperty("password", "123456");
            stu.addProperty("reg_date", String.valueOf(System.currentTimeMillis() / 1000));
            stu.addProperty("students_state", "40");
            stu.addProperty("exam_state", "200");
            stu.addProperty("check_state", "600");
            for (String key : new String[]{"check_state1", "check_state2", "check_state3"}) {
                stu.addProperty(key, 600);
            }
            stu.addProperty("blr", str(coach, "name"));
            s.list("students").add(stu);
            return html("添加学员", "<p>已添加学员 " + esc(get(p, "name")) + "</p>");
        });
        s.method("Opinion/stuinfo", p -> {
            JsonObject stu = s.find("students", "dm", get(p, "dm"), "stuid", get(p, "stuid"));
            if (stu == null) {
                return html("学员信息", "<p>学员不存在</p>");
            }
            JsonObject row = stu.deepCopy();
            row.addProperty("sex", "1".equals(str(stu, "sex")) ? "男" : "女");
            row.addProperty("school_name", str(s.find("schools", "dm", str(stu, "dm")), "name"));
            row.addProperty("coach_name", str(s.find("coaches", "dm", str(stu, "dm"), "coachid", str(stu, "coachid")), "name"));
            row.addProperty("reg_date", chinaTime("yyyy-MM-dd", Long.parseLong(str(stu, "reg_date")) * 1000));
            for (int i = 0; i < STATES.length; i += 2) {
                if (STATES[i].equals(str(stu, "students_state"))) {
                    row.addProperty("students_state", STATES[i + 1]);
                }
            }
            StringBuilder body = new StringBuilder("<table>");
            String[] fields = {"name", "姓名", "sex", "性别", "school_name", "驾校", "coach_name", "教练", "phone", "手机号",
                    "id_number", "身份证号", "sq_drive", "申领车型", "reg_date", "报名日期", "students_state", "学员状态"};
            for (int i = 0; i < fields.length; i += 2) {
                body.append("<tr><th>").append(fields[i + 1]).append("</th><td>").append(esc(str(row, fields[i]))).append("</td></tr>");
            }
            return html("学员信息", body + "</table>");
        });
        s.method("portal", p -> {
            String role = get(p, "role");
            String user = get(p, "username");
            String password = get(p, "password");
            List<JsonObject> accounts = "coach".equals(role) ? s.all("coaches", "phone", user, "password", password)
                    : "stu".equals(role) ? s.all("students", "phone", user, "password", password)
                    : s.all("jxaccounts", "username", user, "password", password);
            if (accounts.isEmpty() || password.isEmpty()) {
                return html("登录失败", "<p>用户名或密码错误</p>");
            }
            StringBuilder body = new StringBuilder();
            for (JsonObject account : accounts) {
                List<String> dms = new ArrayList<>();
                if (account.has("dms")) {
                    account.getAsJsonArray("dms").forEach(dm -> dms.add(dm.getAsString()));
                } else {
                    dms.add(str(account, "dm"));
                }
                for (String dm : dms) {
                    body.append("<p>").append(str(s.find("schools", "dm", dm), "name")).append(" ")
                            .append("coach".equals(role) ? "教练 " : "stu".equals(role) ? "学员 " : "驾校管理 ")
                            .append(account.has("name") ? str(account, "name") : str(account, "username")).append("</p>");
                }
            }
            return html("驾校门户", body.toString());
        });
        s.method("practice", p -> html("驾考模拟练习",
                "<p>代替驾考练习网站的页面（外部网站无法访问）</p><p>驾校代码 " + esc(get(p, "dm")) + "，身份证号 " + esc(get(p, "sfz")) + "</p>"));
        s.method("Opinion/ad", p -> {
            JsonObject ad = null;
            for (JsonObject a : s.all("ads")) {
                ad = str(a, "url").endsWith("/id/" + get(p, "id")) ? a : ad;
            }
            return ad == null ? html("驾校广告", "<p>广告不存在</p>") : html(str(ad, "title"), "<p>" + str(s.find("schools", "dm", str(ad, "dm")), "name") + "</p>");
        });
        s.method("Opinion/video", p -> {
            JsonObject video = s.find("videos", "dm", get(p, "dm"), "id", get(p, "id"));
            return video == null ? html("驾校视频", "<p>视频不存在</p>")
                    : html(str(video, "title"), "<p>时长 " + str(video, "long_time") + "，播放 " + str(video, "play_count") + " 次</p>");
        });
    }

    /** Rows as an HTML table of the given fields (key, heading, ...), or a note when there are none. */
    private static String table(List<JsonObject> rows, String... fields) {
        if (rows.isEmpty()) {
            return "<p>暂无记录</p>";
        }
        StringBuilder out = new StringBuilder("<table><tr>");
        for (int i = 1; i < fields.length; i += 2) {
            out.append("<th>").append(fields[i]).append("</th>");
        }
        out.append("</tr>");
        for (JsonObject row : rows) {
            out.append("<tr>");
            for (int i = 0; i < fields.length; i += 2) {
                out.append("<td>").append(esc(str(row, fields[i]))).append("</td>");
            }
            out.append("</tr>");
        }
        return out.append("</table>").toString();
    }

    /** Copies of a school's rows with the name of the coach each belongs to. */
    private static List<JsonObject> withCoach(SchoolServer s, List<JsonObject> rows) {
        List<JsonObject> named = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            copy.addProperty("coach_name", str(s.find("coaches", "dm", str(row, "dm"), "coachid", str(row, "coachid")), "name"));
            named.add(copy);
        }
        return named;
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
