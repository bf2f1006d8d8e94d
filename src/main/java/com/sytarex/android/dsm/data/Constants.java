/*
 * Groups fixed strings and integer codes in nested classes: URL holds server addresses, three of
 * them built from one host prefix, and KEY holds account type codes and request result codes.
 */
package com.sytarex.android.dsm.data;

/**
 * 用于存储系统常量的类
 */
public class Constants{
    /**
     * URL 地址信息的内部类
     */
    public final static class URL{
        public static final String AppPhoto="https://photo.example/";
        public static final String AppHost="https://app.example/";
        /**
         * The student, coach and school endpoints differ only in the path segment after AppHost,
         * so changing AppHost moves all three at once.
         */
        public static final String AppStuURL = AppHost + "index.php/jxgl/AppStu/App/method";
        public static final String AppCoachURL = AppHost + "index.php/jxgl/AppCoach/App/method";
        public static final String AppSchoolURL = AppHost + "index.php/jxgl/AppSchool/App/method";
        public static final String AppAd = "http://203.0.113.10/advert/app_home_ad.html";
    }

    /**
     * Key 信息的内部类
     */
    public final static class KEY{
        /**
         * 类型
         */
        public static final int DEFAULT_TYPE = 0;
        /**
         * Type codes run 0 to 3, with 0 as the default before any role applies.
         */
        public static final int COACH_TYPE = 1;
        public static final int STUDENT_TYPE = 2;
        public static final int SCHOOL_TYPE = 3;
        /**
         * 返回值
         */
        public static final int RET_SUCCESS = 1;
        /**
         * RET_NO_DATA is 2, so success and failure cannot be told apart by sign alone.
         */
        public static final int RET_FAILURE = 0;
        public static final int RET_KEY_ERROR = -1;
        public static final int RET_NO_DATA = 2;
    }
}
