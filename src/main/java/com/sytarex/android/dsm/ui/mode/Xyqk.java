package com.sytarex.android.dsm.ui.mode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Xyqk {

    /**
     * SerializedName ties each field to its JSON key; for example, "k1_2" fills k12. The Java
     * names drop the underscore, so keep these annotation values matching the JSON when renaming
     * fields. A key missing from the JSON leaves its field null.
     */
    @SerializedName("k1")
    @Expose
    private String k1;
    @SerializedName("k1_1")
    @Expose
    private String k11;
    @SerializedName("k1_2")
    @Expose
    private String k12;
    @SerializedName("k1_3")
    @Expose
    private String k13;
    @SerializedName("k2")
    @Expose
    private String k2;
    @SerializedName("k2_1")
    @Expose
    private String k21;
    @SerializedName("k2_2")
    @Expose
    private String k22;
    @SerializedName("k2_3")
    @Expose
    private String k23;
    @SerializedName("k3")
    @Expose
    private String k3;
    @SerializedName("k3_1")
    @Expose
    private String k31;
    @SerializedName("k3_2")
    @Expose
    private String k32;
    @SerializedName("k3_3")
    @Expose
    private String k33;
    @SerializedName("k4")
    @Expose
    private String k4;
    @SerializedName("k4_1")
    @Expose
    private String k41;
    @SerializedName("k4_2")
    @Expose
    private String k42;
    @SerializedName("k4_3")
    @Expose
    private String k43;
    /**
     * zx is a boxed Integer and is null when the key is absent. Unboxing it to int then throws
     * NullPointerException.
     */
    @SerializedName("zx")
    @Expose
    private Integer zx;

    /**
     * @return The k1
     */
    public String getK1() {
        return k1;
    }

    /**
     * @param k1 The k1
     */
    public void setK1(String k1) {
        this.k1 = k1;
    }

    /**
     * @return The k11
     */
    public String getK11() {
        return k11;
    }

    /**
     * @param k11 The k1_1
     */
    public void setK11(String k11) {
        this.k11 = k11;
    }

    /**
     * @return The k12
     */
    public String getK12() {
        return k12;
    }

    /**
     * @param k12 The k1_2
     */
    public void setK12(String k12) {
        this.k12 = k12;
    }

    /**
     * @return The k13
     */
    public String getK13() {
        return k13;
    }

    /**
     * @param k13 The k1_3
     */
    public void setK13(String k13) {
        this.k13 = k13;
    }

    /**
     * @return The k2
     */
    public String getK2() {
        return k2;
    }

    /**
     * @param k2 The k2
     */
    public void setK2(String k2) {
        this.k2 = k2;
    }

    /**
     * @return The k21
     */
    public String getK21() {
        return k21;
    }

    /**
     * @param k21 The k2_1
     */
    public void setK21(String k21) {
        this.k21 = k21;
    }

    /**
     * @return The k22
     */
    public String getK22() {
        return k22;
    }

    /**
     * @param k22 The k2_2
     */
    public void setK22(String k22) {
        this.k22 = k22;
    }

    /**
     * @return The k23
     */
    public String getK23() {
        return k23;
    }

    /**
     * @param k23 The k2_3
     */
    public void setK23(String k23) {
        this.k23 = k23;
    }

    /**
     * @return The k3
     */
    public String getK3() {
        return k3;
    }

    /**
     * @param k3 The k3
     */
    public void setK3(String k3) {
        this.k3 = k3;
    }

    /**
     * @return The k31
     */
    public String getK31() {
        return k31;
    }

    /**
     * @param k31 The k3_1
     */
    public void setK31(String k31) {
        this.k31 = k31;
    }

    /**
     * @return The k32
     */
    public String getK32() {
        return k32;
    }

    /**
     * @param k32 The k3_2
     */
    public void setK32(String k32) {
        this.k32 = k32;
    }

    /**
     * @return The k33
     */
    public String getK33() {
        return k33;
    }

    /**
     * @param k33 The k3_3
     */
    public void setK33(String k33) {
        this.k33 = k33;
    }

    /**
     * @return The k4
     */
    public String getK4() {
        return k4;
    }

    /**
     * @param k4 The k4
     */
    public void setK4(String k4) {
        this.k4 = k4;
    }

    /**
     * @return The k41
     */
    public String getK41() {
        return k41;
    }

    /**
     * @param k41 The k4_1
     */
    public void setK41(String k41) {
        this.k41 = k41;
    }

    /**
     * @return The k42
     */
    public String getK42() {
        return k42;
    }

    /**
     * @param k42 The k4_2
     */
    public void setK42(String k42) {
        this.k42 = k42;
    }

    /**
     * @return The k43
     */
    public String getK43() {
        return k43;
    }

    /**
     * @param k43 The k4_3
     */
    public void setK43(String k43) {
        this.k43 = k43;
    }

    /**
     * @return The zx
     */
    public Integer getZx() {
        return zx;
    }

    /**
     * @param zx The zx
     */
    public void setZx(Integer zx) {
        this.zx = zx;
    }

}
