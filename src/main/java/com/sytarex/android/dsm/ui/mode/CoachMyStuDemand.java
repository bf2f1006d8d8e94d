/*
 * Plain bean, not Serializable, for a reply made of a result code, a message and a list of
 * InfoBean rows. Every field is private and reached only through its getter and setter. Unlike the
 * public-field models in this package, no field has an initializer, so text fields start null and
 * ints start 0.
 */
package com.sytarex.android.dsm.ui.mode;

import java.util.List;

/**
 * 教练服务数据json
 */
public class CoachMyStuDemand {

    /**
     * ret reads 0 and message reads null until they are set.
     */
    private int ret;
    private String message;
    /**
     * The list is stored and returned by reference, so a caller that changes it changes this
     * object's data; it is null until setInfo runs or a deserializer fills it, so check it before
     * iterating.
     */
    private List<InfoBean> info;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Static nested, so a row can be created without an outer CoachMyStuDemand instance.
     */
    public static class InfoBean {
        private String ksrq;
        private String name;
        private String sq_drive;
        private String stuid;
        private String ykrq;
        private String telephone;
        private String reg_date;
        private String exam_state;
        /**
         * An int here, while CoachMyStudentInfo declares its t as a String, so values moved
         * between the two need converting.
         */
        private int t;

        public String getKsrq() {
            return ksrq;
        }

        public void setKsrq(String ksrq) {
            this.ksrq = ksrq;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSq_drive() {
            return sq_drive;
        }

        public void setSq_drive(String sq_drive) {
            this.sq_drive = sq_drive;
        }

        public String getStuid() {
            return stuid;
        }

        public void setStuid(String stuid) {
            this.stuid = stuid;
        }

        public String getYkrq() {
            return ykrq;
        }

        public void setYkrq(String ykrq) {
            this.ykrq = ykrq;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getReg_date() {
            return reg_date;
        }

        public void setReg_date(String reg_date) {
            this.reg_date = reg_date;
        }

        public String getExam_state() {
            return exam_state;
        }

        public void setExam_state(String exam_state) {
            this.exam_state = exam_state;
        }

        public int getT() {
            return t;
        }

        public void setT(int t) {
            this.t = t;
        }
    }
}
