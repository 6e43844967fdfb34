/*
 * Holds a user record made of an account, a user id, a credential string and a list of user
 * entries. Each field has a getter and a setter, and toJSONString on the outer bean, UsersBean and
 * ExtraBean returns what Hashon's fromObject gives. filterUser walks the users list and picks the
 * first entry whose orgType is 1 and userType is 3. The nested beans are static, so each can be
 * built, filled and converted on its own. No method validates or copies what it is given.
 */
package com.prinetra.yyxyparents.bean;

import com.mob.tools.utils.Hashon;

import java.util.List;

/**
 * The class has only the default constructor, so every field begins unset until a setter or a
 * deserializer fills it.
 */
public class UserInfoBean {

    /**
     * May stay null, and nothing in this class checks it.
     */
    private AccountBean account;
    private String userId;
    private String loginCredential;
    /**
     * filterUser reads this list through getUsers and treats null and an empty list alike.
     */
    private List<UsersBean> users;

    /**
     * Returns the first entry in list order whose orgType is 1 and userType is 3, or null if the
     * list is null, empty or has no such entry. Example: for entries with (orgType, userType) of
     * (1, 2), (1, 3), (1, 3) it returns the second, and the third is never reached even though it
     * also matches.
     */
    public UsersBean filterUser() {
        // The null check must come before size(), or a missing list would throw
        // NullPointerException.
        if (getUsers() == null || getUsers().size() == 0) {
            return null;
        }

        // A null element in the list makes this loop throw NullPointerException on getOrgType.
        for (UsersBean bean : getUsers()) {
            if (bean.getOrgType() == 1 && bean.getUserType() == 3) {
                return bean;
            }
        }

        return null;
    }

    /**
     * Returns the stored instance itself, so changes made through it show up in this bean.
     */
    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    /**
     * This userId is independent of the userId held by each UsersBean in users, and nothing here
     * keeps them in step.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginCredential() {
        return loginCredential;
    }

    public void setLoginCredential(String loginCredential) {
        this.loginCredential = loginCredential;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list change what filterUser sees.
     */
    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * A new Hashon is made on every call, and its fromObject result for this bean is returned
     * unchanged.
     */
    public String toJSONString() {
        return new Hashon().fromObject(this);
    }

    /**
     * Static nested, so it can be created and filled without an outer UserInfoBean.
     */
    public static class AccountBean {

        private String loginAcctId;
        private String acctCode;
        private String salt;
        private String passwd;
        private String secPhoneNo;
        private String areaCode;
        /**
         * This and the other int fields start at 0, and the String fields at null, until a setter
         * runs, so an unset value cannot be told apart from a real 0.
         */
        private int isInitPasswd;
        private int modAcctCount;
        private String lastUserId;
        private int continuousCount;
        private int passwdComplex;
        /**
         * Times are kept as the strings given; nothing here parses them or checks their format.
         */
        private String createTime;
        private String creatorId;
        private String creatorName;
        private String operateTime;
        private String operatorId;
        private String operatorName;
        private int updateForDelete;
        private String updateOpenAppId;
        private String nickName;
        private String phoneNo;
        /**
         * Stored as a raw string, and no locale is built from it here.
         */
        private String language;
        private String lastLoginTime;
        private int gender;

        /**
         * The getters and setters in this class copy nothing and check nothing; each one reads or
         * replaces a single field.
         */
        public String getLoginAcctId() {
            return loginAcctId;
        }

        public void setLoginAcctId(String loginAcctId) {
            this.loginAcctId = loginAcctId;
        }

        public String getAcctCode() {
            return acctCode;
        }

        public void setAcctCode(String acctCode) {
            this.acctCode = acctCode;
        }

        public String getSalt() {
            return salt;
        }

        public void setSalt(String salt) {
            this.salt = salt;
        }

        public String getPasswd() {
            return passwd;
        }

        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }

        public String getSecPhoneNo() {
            return secPhoneNo;
        }

        public void setSecPhoneNo(String secPhoneNo) {
            this.secPhoneNo = secPhoneNo;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        /**
         * Returns the raw int, and this class gives no meaning to any particular value.
         */
        public int getIsInitPasswd() {
            return isInitPasswd;
        }

        public void setIsInitPasswd(int isInitPasswd) {
            this.isInitPasswd = isInitPasswd;
        }

        public int getModAcctCount() {
            return modAcctCount;
        }

        public void setModAcctCount(int modAcctCount) {
            this.modAcctCount = modAcctCount;
        }

        public String getLastUserId() {
            return lastUserId;
        }

        public void setLastUserId(String lastUserId) {
            this.lastUserId = lastUserId;
        }

        public int getContinuousCount() {
            return continuousCount;
        }

        public void setContinuousCount(int continuousCount) {
            this.continuousCount = continuousCount;
        }

        public int getPasswdComplex() {
            return passwdComplex;
        }

        public void setPasswdComplex(int passwdComplex) {
            this.passwdComplex = passwdComplex;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public String getOperateTime() {
            return operateTime;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        public String getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public int getUpdateForDelete() {
            return updateForDelete;
        }

        public void setUpdateForDelete(int updateForDelete) {
            this.updateForDelete = updateForDelete;
        }

        public String getUpdateOpenAppId() {
            return updateOpenAppId;
        }

        public void setUpdateOpenAppId(String updateOpenAppId) {
            this.updateOpenAppId = updateOpenAppId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

    }

    /**
     * Static nested entry type for the users list; its orgType and userType are the fields
     * filterUser tests.
     */
    public static class UsersBean {

        private String loginAcctId;
        private String userId;
        private String code;
        private String namePyInitial;
        private String logoId;
        private String creatorName;
        /**
         * Stays null unless setExtra is called.
         */
        private ExtraBean extra;
        private String creatorId;
        /**
         * filterUser compares this with 1.
         */
        private int orgType;
        /**
         * filterUser compares this with 3, after the orgType check passes.
         */
        private int userType;
        private int identityType;
        private String avatar;
        private String orgId;
        private String name;
        private String type;
        private String createTime;
        private String identityNo;
        private String operatorName;
        private String operateTime;
        private String email;
        private String candidateNo;
        private String post;
        private String operatorId;
        /**
         * A plain int that defaults to 0 like the other int fields.
         */
        private int userSts;
        private String orgName;
        /**
         * Held apart from userId and loginAcctId, and nothing in this class links or checks the
         * three.
         */
        private String id;
        private int joinMode;
        private String userName;

        public String getLoginAcctId() {
            return loginAcctId;
        }

        public void setLoginAcctId(String loginAcctId) {
            this.loginAcctId = loginAcctId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getNamePyInitial() {
            return namePyInitial;
        }

        public void setNamePyInitial(String namePyInitial) {
            this.namePyInitial = namePyInitial;
        }

        public String getLogoId() {
            return logoId;
        }

        public void setLogoId(String logoId) {
            this.logoId = logoId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        /**
         * Can return null, so callers must check before reading from the ExtraBean.
         */
        public ExtraBean getExtra() {
            return extra;
        }

        public void setExtra(ExtraBean extra) {
            this.extra = extra;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public int getOrgType() {
            return orgType;
        }

        /**
         * Changing orgType or userType on an entry already in the list changes what the next
         * filterUser call returns.
         */
        public void setOrgType(int orgType) {
            this.orgType = orgType;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getIdentityType() {
            return identityType;
        }

        public void setIdentityType(int identityType) {
            this.identityType = identityType;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIdentityNo() {
            return identityNo;
        }

        public void setIdentityNo(String identityNo) {
            this.identityNo = identityNo;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public String getOperateTime() {
            return operateTime;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCandidateNo() {
            return candidateNo;
        }

        public void setCandidateNo(String candidateNo) {
            this.candidateNo = candidateNo;
        }

        public String getPost() {
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public int getUserSts() {
            return userSts;
        }

        public void setUserSts(int userSts) {
            this.userSts = userSts;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getJoinMode() {
            return joinMode;
        }

        public void setJoinMode(int joinMode) {
            this.joinMode = joinMode;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Holds a single int flag, which is 0 until set, and has its own toJSONString.
         */
        public static class ExtraBean {

            private int hasFollowedZtxyMp;

            public int getHasFollowedZtxyMp() {
                return hasFollowedZtxyMp;
            }

            public void setHasFollowedZtxyMp(int hasFollowedZtxyMp) {
                this.hasFollowedZtxyMp = hasFollowedZtxyMp;
            }

            /**
             * Makes a fresh Hashon on each call, like the outer beans.
             */
            public String toJSONString() {
                return new Hashon().fromObject(this);
            }
        }

        /**
         * Follows the same pattern as the outer bean, with a new Hashon per call converting only
         * this entry.
         */
        public String toJSONString() {
            return new Hashon().fromObject(this);
        }

    }
}
