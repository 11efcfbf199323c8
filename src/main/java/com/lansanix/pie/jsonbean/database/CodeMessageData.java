/*
 * Pairs a numeric code with three message strings held in the fields en, tr and ar. Nothing here
 * chooses between them or falls back from one to another.
 */
package com.lansanix.pie.jsonbean.database;

public class CodeMessageData {
    /**
     * A long, so codes beyond int range are stored without truncation.
     */
    public long code;
    public String en;
    public String tr;
    public String ar;

    public CodeMessageData(long code, String en, String tr, String ar) {
        this.code = code;
        this.en = en;
        this.tr = tr;
        this.ar = ar;
    }

    public CodeMessageData() {
    }

    public String getAr() {
        return this.ar;
    }

    public long getCode() {
        return this.code;
    }

    public String getEn() {
        return this.en;
    }

    public String getTr() {
        return this.tr;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }
}
