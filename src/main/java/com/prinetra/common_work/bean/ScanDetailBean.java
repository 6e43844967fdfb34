/*
 * Six string fields, each exposed by a getter and never assigned by code in the class, so they
 * stay null unless filled reflectively, for example by a JSON mapper.
 */
package com.prinetra.common_work.bean;

public class ScanDetailBean {
    private String class_guid;
    private String class_name;
    private String devcode;
    private String sch_guid;
    private String sch_name;
    private String stu_name;

    public String getClass_guid() {
        return class_guid;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getDevcode() {
        return devcode;
    }

    public String getSch_guid() {
        return sch_guid;
    }

    public String getSch_name() {
        return sch_name;
    }

    public String getStu_name() {
        return stu_name;
    }
}
