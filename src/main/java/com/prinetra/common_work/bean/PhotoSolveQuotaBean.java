/*
 * A snapshot of a photo-solve usage quota: daily limit, remaining count, count used today, an
 * unlimited-member flag and a reset time. Values are stored exactly as set. Nothing here keeps
 * remaining and usedToday consistent with dailyLimit: a limit of 5 with 2 used reads remaining 3
 * only if the source supplied 3.
 */
package com.prinetra.common_work.bean;

public class PhotoSolveQuotaBean {

    /**
     * 每日免费限额
     */
    private int dailyLimit;
    /**
     * 今日剩余可用次数
     */
    private int remaining;
    /**
     * 尊享会员不限次，发起前判断即可
     */
    private boolean memberUnlimited;
    /**
     * 10位时间戳
     */
    private long resetAt;
    /**
     * 今日免费已用次数
     */
    private int usedToday;

    public int getDailyLimit() {
        return dailyLimit;
    }

    public int getRemaining() {
        return remaining;
    }

    /**
     * A 10-digit timestamp counts seconds, so multiply it by 1000 before passing it to Java APIs
     * that expect milliseconds.
     */
    public long getResetAt() {
        return resetAt;
    }

    public int getUsedToday() {
        return usedToday;
    }

    /**
     * When true, remaining and dailyLimit do not restrict a member, so check this flag before
     * reading them.
     */
    public boolean isMemberUnlimited() {

        return memberUnlimited;
    }

    public void setDailyLimit(int dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public void setMemberUnlimited(boolean memberUnlimited) {
        this.memberUnlimited = memberUnlimited;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public void setResetAt(long resetAt) {
        this.resetAt = resetAt;
    }

    public void setUsedToday(int usedToday) {
        this.usedToday = usedToday;
    }
}
