/* The school server stand-in's replies to the hybrid app (Apph5 methods and the H5 pages); see SchoolServer. */
package schoolserver;

import static schoolserver.SchoolServer.ret;
import static schoolserver.SchoolServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class HybridMethods {
    private HybridMethods() {
    }

    static void register(SchoolServer s) {
        s.method("sendCode", p -> {
            String phone = p.getOrDefault("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return ret(0, "手机号格式不正确");
            }
            s.issueCode(phone);
            return ret(1, "发送成功");
        });
        s.method("getPhone", p -> {
            JsonObject account = s.find("jxaccounts", "username", p.getOrDefault("username", ""));
            if (account == null) {
                return ret(0, "账号不存在");
            }
            JsonObject r = ret(1, "");
            r.addProperty("phone", str(account, "phone"));
            return r;
        });
        s.method("stulogin202104", p -> {
            JsonObject stu = s.find("students", "phone", p.getOrDefault("username", ""));
            if (stu == null) {
                return ret(0, "该手机号未注册");
            }
            if (!s.takeCode(str(stu, "phone"), p.getOrDefault("code", ""))) {
                return ret(0, "验证码错误");
            }
            JsonObject info = version(s);
            info.addProperty("dm", str(stu, "dm"));
            info.addProperty("stuid", str(stu, "stuid"));
            info.addProperty("token", s.issueToken(str(stu, "phone")));
            return reply(info);
        });
        s.method("jllogin202104", p -> {
            String phone = p.getOrDefault("username", "");
            if (s.all("coaches", "phone", phone).isEmpty()) {
                return ret(0, "该手机号未注册");
            }
            if (!s.takeCode(phone, p.getOrDefault("code", ""))) {
                return ret(0, "验证码错误");
            }
            String token = s.issueToken(phone);
            JsonArray schools = new JsonArray();
            for (JsonObject coach : s.all("coaches", "phone", phone)) {
                JsonObject jx = school(s, str(coach, "dm"), token);
                jx.addProperty("coachid", str(coach, "coachid"));
                schools.add(jx);
            }
            return reply(schools);
        });
        s.method("jxlogin202104", p -> {
            JsonObject account = s.find("jxaccounts", "username", p.getOrDefault("username", ""));
            if (account == null) {
                return ret(0, "账号不存在");
            }
            if (!s.takeCode(str(account, "phone"), p.getOrDefault("code", ""))) {
                return ret(0, "验证码错误");
            }
            String token = s.issueToken(str(account, "username"));
            JsonArray schools = new JsonArray();
            for (com.google.gson.JsonElement dm : account.getAsJsonArray("dms")) {
                schools.add(school(s, dm.getAsString(), token));
            }
            return reply(schools);
        });
        s.method("jlchoiceSchool2020", p -> {
            JsonObject coach = s.find("coaches", "dm", p.getOrDefault("dm", ""), "coachid", p.getOrDefault("coachid", ""));
            if (coach == null || !s.tokenOf(p.getOrDefault("token", ""), str(coach, "phone"))) {
                return ret(0, "登录已失效，请重新登录");
            }
            JsonObject info = version(s);
            info.addProperty("dm", str(coach, "dm"));
            info.addProperty("coachid", str(coach, "coachid"));
            return reply(info);
        });
        s.method("jxchoiceSchool202104", p -> {
            JsonObject account = s.find("jxaccounts", "username", p.getOrDefault("username", ""));
            String dm = p.getOrDefault("dm", "");
            if (account == null || !s.tokenOf(p.getOrDefault("token", ""), str(account, "username"))
                    || !bound(account, dm)) {
                return ret(0, "登录已失效，请重新登录");
            }
            JsonObject info = version(s);
            info.addProperty("dm", dm);
            return reply(info);
        });
        s.method("reg", p -> {
            String tel = p.getOrDefault("tel", "");
            if (s.find("registrations", "tel", tel) != null) {
                return ret(0, "该手机号已提交注册");
            }
            if (!s.takeCode(tel, p.getOrDefault("code", ""))) {
                return ret(0, "验证码错误");
            }
            JsonObject reg = new JsonObject();
            for (String key : new String[]{"jxname", "role", "name", "tel"}) {
                reg.addProperty(key, p.getOrDefault(key, ""));
            }
            s.list("registrations").add(reg);
            return ret(1, "注册成功，请等待驾校审核");
        });
        s.method("stueditpwd", p -> changePassword(s, p, s.find("students", "dm", p.getOrDefault("dm", ""), "stuid", p.getOrDefault("stuid", ""))));
        s.method("jlxgpwd", p -> changePassword(s, p, s.find("coaches", "dm", p.getOrDefault("dm", ""), "coachid", p.getOrDefault("coachid", ""))));
        s.method("jxxxpwd", p -> changePassword(s, p, s.find("jxaccounts", "username", p.getOrDefault("username", ""))));
        s.method("jxversion", p -> reply(version(s)));
        s.method("online", p -> {
            JsonObject record = new JsonObject();
            for (String key : new String[]{"dm", "userid", "role", "device_type", "phone_model"}) {
                record.addProperty(key, p.getOrDefault(key, ""));
            }
            s.list("online").add(record);
            return ret(1, "");
        });
        s.method("Appstu5/index2020", p -> {
            JsonObject stu = s.find("students", "dm", p.getOrDefault("dm", ""), "stuid", p.getOrDefault("stuid", ""));
            if (stu == null) {
                return ret(0, "学员不存在");
            }
            return page(str(s.find("schools", "dm", str(stu, "dm")), "name"), "学员 " + str(stu, "name"));
        });
        s.method("Appjl5/index2020", p -> {
            JsonObject coach = s.find("coaches", "dm", p.getOrDefault("dm", ""), "coachid", p.getOrDefault("coachid", ""));
            if (coach == null || !s.tokenOf(p.getOrDefault("token", ""), str(coach, "phone"))) {
                return ret(0, "登录已失效，请重新登录");
            }
            return page(str(s.find("schools", "dm", str(coach, "dm")), "name"), "教练 " + str(coach, "name"));
        });
        s.method("Appjx5/index2020", p -> {
            JsonObject school = s.find("schools", "dm", p.getOrDefault("dm", ""));
            String account = str(s.map("tokens"), p.getOrDefault("token", ""));
            JsonObject jx = s.find("jxaccounts", "username", account);
            if (school == null || jx == null || !bound(jx, str(school, "dm"))) {
                return ret(0, "登录已失效，请重新登录");
            }
            return page(str(school, "name"), "驾校管理 " + str(jx, "username"));
        });
        s.method("Yinsi/index", p -> page("用户服务协议及隐私保护政策", "本应用仅为驾校学员、教练和驾校提供服务所需收集您的手机号。"));
    }

    /** Whether a school account is bound to the school. */
    private static boolean bound(JsonObject account, String dm) {
        return account.getAsJsonArray("dms").contains(new com.google.gson.JsonPrimitive(dm));
    }

    private static JsonObject reply(com.google.gson.JsonElement info) {
        JsonObject r = ret(1, "");
        r.add("info", info);
        return r;
    }

    private static JsonObject school(SchoolServer s, String dm, String token) {
        JsonObject jx = new JsonObject();
        jx.addProperty("school_name", str(s.find("schools", "dm", dm), "name"));
        jx.addProperty("dm", dm);
        jx.addProperty("token", token);
        return jx;
    }

    /** The newest app version, as the login and version replies carry it. */
    private static JsonObject version(SchoolServer s) {
        return s.map("version").deepCopy();
    }

    private static Object changePassword(SchoolServer s, Map<String, String> p, JsonObject account) {
        if (account == null) {
            return ret(0, "账号不存在");
        }
        if (!str(account, "password").equals(p.getOrDefault("oldpwd", ""))) {
            return ret(0, "旧密码不正确");
        }
        s.setPassword(account, p.getOrDefault("newpwd", ""));
        return ret(1, "修改成功");
    }

    private static String page(String title, String body) {
        return SchoolServer.html(title, "<p>" + body + "</p>");
    }
}
