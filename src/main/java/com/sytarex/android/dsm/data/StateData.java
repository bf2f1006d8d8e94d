/*
 * Translates between status codes sent as strings and what the app shows or sends.
 * studentCheckStateData turns an assessment code from 600 to 670, in steps of ten, into its
 * Chinese label, and studentExamStateData turns an exam code into a drawable resource id. The
 * three getters go the other way, from a 1-based selector position to the code string, rebuilding
 * a small HashMap on every call. initLocalData keeps the same position-to-code tables beside label
 * arrays, where array index i labels the entry stored under key i and index 0 holds the "请选择"
 * prompt.
 */
package com.sytarex.android.dsm.data;

import com.sytarex.android.dsm.R;

import java.util.HashMap;

/**
 * 状态码 处理类
 */
public class StateData {

    /**
     * 获取学员考核状态
     */
    public static String studentCheckStateData(String csState){
        // Any code outside 600–670 returns the empty string; csState must not be null, since
        // equals is called on it.
        String studentCheckState = "";
        if (csState.equals("600")){
            studentCheckState = "未达标";
        }else if(csState.equals("610")){
            studentCheckState = "已达标";
        }else if(csState.equals("620")){
            studentCheckState = "学员已签字";
        }else if(csState.equals("630")){
            studentCheckState = "教练已签字";
        }else if(csState.equals("640")){
            studentCheckState = "学校已签章";
        }else if (csState.equals("650")){
            studentCheckState = "学校已上报";
        }else if (csState.equals("660")){
            studentCheckState = "运管已审核";
        }else if (csState.equals("670")){
            studentCheckState = "运管已签章";
        }
        return studentCheckState;
    }

    /**
     * 获取学员考试状态对应图片信息
     */
    public static int studentExamStateData(String state){
        // Stays 0 for unknown codes, and 0 is never a valid Android resource id, so callers can
        // test for it.
        int image = 0;
        if(state.equals("200")){
            image = R.drawable.exam_200;
        }else if (state.equals("210")){
            image = R.drawable.exam_210;
        }else if (state.equals("212")){
            image = R.drawable.exam_212;
        }
        else if (state.equals("220")){
            image = R.drawable.exam_220;
        }
        else if (state.equals("230")){
            image = R.drawable.exam_230;
        }
        else if (state.equals("240")){
            image = R.drawable.exam_240;
        }
        return image;
    }

    public static String getStudentState(int type) {
        // Keys 1 to 9 are selector positions; for example, getStudentState(5) returns "74", and
        // any type outside 1–9 returns null from the map.
        HashMap<Integer, String> studentStateMap = new HashMap<>();
        studentStateMap.put(1, "40");
        studentStateMap.put(2, "50");
        studentStateMap.put(3, "60");
        studentStateMap.put(4, "70");
        studentStateMap.put(5, "74");
        studentStateMap.put(6, "80");
        studentStateMap.put(7, "88");
        studentStateMap.put(8, "90");
        studentStateMap.put(9, "100");
        return studentStateMap.get(type);
    }

    public static String getExamState(int type) {
        HashMap<Integer, String> examStateMap = new HashMap<>();
        // Codes returned here are the same ones studentExamStateData accepts, so getExamState(3)
        // gives "212", which maps to exam_212.
        examStateMap.put(1, "200");
        examStateMap.put(2, "210");
        examStateMap.put(3, "212");
        examStateMap.put(4, "220");
        examStateMap.put(5, "230");
        examStateMap.put(6, "240");
        return examStateMap.get(type);
    }

    public static String getCarType(int type) {
        // Position 6 yields "C1"; positions outside 1–15 return null.
        HashMap<Integer, String> carMap = new HashMap<>();
        carMap.put(1, "A1");
        carMap.put(2, "A2");
        carMap.put(3, "A3");
        carMap.put(4, "B1");
        carMap.put(5, "B2");
        carMap.put(6, "C1");
        carMap.put(7, "C2");
        carMap.put(8, "C3");
        carMap.put(9, "C4");
        carMap.put(10, "D");
        carMap.put(11, "E");
        carMap.put(12, "F");
        carMap.put(13, "M");
        carMap.put(14, "N");
        carMap.put(15, "P");
        return carMap.get(type);
    }

    /**
     * Each label array starts with a prompt at index 0, so map keys start at 1 to stay aligned
     * with the labels.
     */
    private void initLocalData() {
        //学员状态
        String stringArrayStudentState[] = new String[]{"请选择", "未受理", "科一培训", "科二培训", "科三培训", "科四培训", "毕业归档", "退学处理中", "退学归档", "复训"};
        // Key 5 maps to "74", matching "科四培训" at index 5 of the array above.
        HashMap<Integer, String> studentStateMap = new HashMap<>();
        studentStateMap.put(1, "40");
        studentStateMap.put(2, "50");
        studentStateMap.put(3, "60");
        studentStateMap.put(4, "70");
        studentStateMap.put(5, "74");
        studentStateMap.put(6, "80");
        studentStateMap.put(7, "88");
        studentStateMap.put(8, "90");
        studentStateMap.put(9, "100");

        //考试状态
        String stringArrayExamState[] = new String[]{"请选择", "未预约", "预约中", "初考准考中", "补考未预约", "补考预约中", "补考准考中", "结束"};
        // Keys 1–6 line up with array indices 1–6; index 7 "结束" has no code in this map.
        HashMap<Integer, String> examStateMap = new HashMap<>();
        examStateMap.put(1, "200");
        examStateMap.put(2, "210");
        examStateMap.put(3, "212");
        examStateMap.put(4, "220");
        examStateMap.put(5, "230");
        examStateMap.put(6, "240");

        //考核状态
        String stringArrayCheckState[] = new String[]{"请选择", "未达标", "已达标", "学员已签字", "教练已签字", "学校已签章", "学校已上报", "运管已审核", "运管已签章"};
        // Keys 1–8 map to codes 600–670, aligned with the labels at indices 1–8 of
        // stringArrayCheckState.
        HashMap<Integer, String> kaoheStateMap = new HashMap<>();
        kaoheStateMap.put(1, "600");
        kaoheStateMap.put(2, "610");
        kaoheStateMap.put(3, "620");
        kaoheStateMap.put(4, "630");
        kaoheStateMap.put(5, "640");
        kaoheStateMap.put(6, "650");
        kaoheStateMap.put(7, "660");
        kaoheStateMap.put(8, "670");
        // Holds the same code-to-label pairs as the if-chain in studentCheckStateData.
        HashMap<String, String> checkStateMap = new HashMap<>();
        checkStateMap.put("600", "未达标");
        checkStateMap.put("610", "已达标");
        checkStateMap.put("620", "学员已签字");
        checkStateMap.put("630", "教练已签字");
        checkStateMap.put("640", "学校已签章");
        checkStateMap.put("650", "学校已上报");
        checkStateMap.put("660", "运管已审核");
        checkStateMap.put("670", "运管已签章");

        //车型
        String stringArrayCarType[] = new String[]{"请选择", "A1 大型客车", "A2 牵引车", "A3 城市公交车", "B1 中型客车", "B2 大型货车", "C1 小型汽车", "C2 小型自动挡汽车", "C3 低速载货汽车", "C4 三轮汽车", "D 普通三轮摩托车", "E 普通二轮摩托车", "F 轻便摩托车", "M 轮式自行机械车", "N 无轨电车", "P 有轨电车"};
        // Keys 1–15 align with the sixteen-entry label array, whose entries also begin with the
        // same letter code.
        HashMap<Integer, String> carMap = new HashMap<>();
        carMap.put(1, "A1");
        carMap.put(2, "A2");
        carMap.put(3, "A3");
        carMap.put(4, "B1");
        carMap.put(5, "B2");
        carMap.put(6, "C1");
        carMap.put(7, "C2");
        carMap.put(8, "C3");
        carMap.put(9, "C4");
        carMap.put(10, "D");
        carMap.put(11, "E");
        carMap.put(12, "F");
        carMap.put(13, "M");
        carMap.put(14, "N");
        carMap.put(15, "P");
    }

}
