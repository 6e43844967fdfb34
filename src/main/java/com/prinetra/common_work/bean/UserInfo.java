/*
 * Mutable record of one user's profile with a getter and setter for each of its 37 fields, each
 * storing or returning the value as given with no checks or conversion. String, Object and list
 * fields start as null until set. No method depends on another, so fields may be set and read in
 * any order, and a partly filled instance is still valid to read.
 */
package com.prinetra.common_work.bean;

import java.util.List;

public class UserInfo {

    private String avatar;
    /**
     * Typed as Object, so it accepts any kind of value; the class imposes no format on it.
     */
    private Object beginDate;
    private Object birthDay;
    private String candidateNo;
    private String code;
    private String createTime;
    private String creatorId;
    private String creatorName;
    private String email;
    /**
     * beginDate and endDate are both plain Object, so nothing ensures they hold the same kind of
     * value or that one comes before the other.
     */
    private Object endDate;
    private Object extra;
    private Object gradeId;
    private String id;
    private String identityNo;
    /**
     * A primitive int reads as 0 when never set, so 0 cannot be told apart from an unset value;
     * identityType, joinMode, orgType, schPeriod, userSts and userType behave the same, and none
     * is limited to a set of codes.
     */
    private int identityType;
    private int joinMode;
    private String loginAcctId;
    private Object loginWay;
    private Object logoId;
    private String name;
    private String namePyInitial;
    private String operateTime;
    private String operatorId;
    private String operatorName;
    private String orgId;
    private String orgName;
    private int orgType;
    /**
     * phoneNo is Object while email beside it is a String; String.valueOf on an unset value gives
     * the text null, not an empty string.
     */
    private Object phoneNo;
    private String post;
    private Object rel;
    private int schPeriod;
    /**
     * type is text while userType and identityType are ints, so this one is compared with equals
     * and those with ==.
     */
    private String type;
    private String userId;
    private String userName;
    private int userSts;
    private int userType;
    /**
     * Wildcard list: elements come out as Object, and through this type only null can be added.
     */
    private List<?> teachClasses;

    public String getAvatar() {
        return avatar;
    }

    /**
     * Hands back the stored Object unchanged; callers must check its class before casting, or a
     * ClassCastException follows.
     */
    public Object getBeginDate() {
        return beginDate;
    }

    public Object getBirthDay() {
        return birthDay;
    }

    public String getCandidateNo() {
        return candidateNo;
    }

    public String getCode() {
        return code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getEmail() {
        return email;
    }

    public Object getEndDate() {
        return endDate;
    }

    public Object getExtra() {
        return extra;
    }

    public Object getGradeId() {
        return gradeId;
    }

    public String getId() {
        return id;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public int getIdentityType() {
        return identityType;
    }

    public int getJoinMode() {
        return joinMode;
    }

    public String getLoginAcctId() {
        return loginAcctId;
    }

    public Object getLoginWay() {
        return loginWay;
    }

    public Object getLogoId() {
        return logoId;
    }

    public String getName() {
        return name;
    }

    public String getNamePyInitial() {
        return namePyInitial;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getOrgType() {
        return orgType;
    }

    public Object getPhoneNo() {
        return phoneNo;
    }

    public String getPost() {
        return post;
    }

    public Object getRel() {
        return rel;
    }

    public int getSchPeriod() {
        return schPeriod;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserSts() {
        return userSts;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Returns the held list itself, not a copy, so changes a caller makes to it show through this
     * object.
     */
    public List<?> getTeachClasses() {
        return teachClasses;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Accepts any object or null with no type check, so the getter later returns exactly what was
     * passed here.
     */
    public void setBeginDate(Object beginDate) {
        this.beginDate = beginDate;
    }

    public void setBirthDay(Object birthDay) {
        this.birthDay = birthDay;
    }

    public void setCandidateNo(String candidateNo) {
        this.candidateNo = candidateNo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setGradeId(Object gradeId) {
        this.gradeId = gradeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public void setJoinMode(int joinMode) {
        this.joinMode = joinMode;
    }

    public void setLoginAcctId(String loginAcctId) {
        this.loginAcctId = loginAcctId;
    }

    public void setLoginWay(Object loginWay) {
        this.loginWay = loginWay;
    }

    public void setLogoId(Object logoId) {
        this.logoId = logoId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePyInitial(String namePyInitial) {
        this.namePyInitial = namePyInitial;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    /**
     * A number and a string holding the same digits are different values once stored, so equals
     * between them is false.
     */
    public void setPhoneNo(Object phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setRel(Object rel) {
        this.rel = rel;
    }

    public void setSchPeriod(int schPeriod) {
        this.schPeriod = schPeriod;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are
     * visible here.
     */
    public void setTeachClasses(List<?> teachClasses) {
        this.teachClasses = teachClasses;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSts(int userSts) {
        this.userSts = userSts;
    }

    /**
     * Stores any int with no range check; negative values are kept as given.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }
}
