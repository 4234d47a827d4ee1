package com.selvidor.hcpolymerizationsdk.haochensdk.bean;

/**
 * One sign-in channel from the init info; nothing reads its fields.
 */
public class LoginChannelsInfo {
}
