package com.selvidor.hcpolymerizationsdk.haochensdk.common;

/**
 * The channel server's addresses. HOST is replaced by the manifest meta-data
 * com.selvidor.sdk.server (Constants.setGameKey); logUrl comes with the init info (log_host).
 */
public class ApiServer {
    public static String HOST;
    public static String logUrl;

    public static final String INIT = "/hc/init";
    public static final String AUDI = "/hc/audi";
    public static final String ACTIVATION = "/hc/activation";
    public static final String LOGIN = "/hc/login";
    public static final String ORDER = "/hc/order";
    public static final String ROLE = "/hc/role";
}
