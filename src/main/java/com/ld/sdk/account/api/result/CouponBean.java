package com.ld.sdk.account.api.result;

public class CouponBean {
    public String couponDesc;
    /** 0: cannot be used yet. */
    public int useStatus;
    /** 1: discount (couponRight is the fraction still paid); 2: deduction of deductionCoin. */
    public int couponType;
    /** Valid until (ms); 0: permanent. */
    public long minDate;
    public String couponRight;
    public int maxNum;
    public long useCondition;
    public int deductionCoin;
}
