/*
 * Plain data holder for SDK initialization settings: text values, integer flags and settings, and
 * a list of LoginChannelsInfo entries, each reached through a matching getter and setter. There is
 * no logic or validation. Each setter stores its argument as given, and each getter returns the
 * stored value unchanged. Nothing is filled in by this class, so every field keeps its Java
 * default until a setter is called.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.bean;

import java.util.List;

public class SDKInitInfo {

    /**
     * String fields start as null and stay null unless set, so callers must check them before use.
     */
    private String ad_name;
    private String ad_fb_id;
    private String fb_community;

    /**
     * Integer fields default to 0, so a stored 0 cannot be told apart from a value that was never
     * assigned.
     */
    private int buoy_enable;
    private int hb_interbal;
    private int buoy_fixed;

    private String customer_service;
    private String log_host;
    private String tos_url;
    private String appsflyer_id;

    private String announce_url;
    private String open_announce_url;

    /**
     * Stays null until setLogin_channels is called.
     */
    private List<LoginChannelsInfo> login_channels;

    public String getAd_fb_id() {
        return ad_fb_id;
    }

    public void setAd_fb_id(String ad_fb_id) {
        this.ad_fb_id = ad_fb_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAnnounce_url() {
        return announce_url;
    }

    public void setAnnounce_url(String announce_url) {
        this.announce_url = announce_url;
    }

    public String getAppsflyer_id() {
        return appsflyer_id;
    }

    public void setAppsflyer_id(String appsflyer_id) {
        this.appsflyer_id = appsflyer_id;
    }

    public int getBuoy_enable() {
        return buoy_enable;
    }

    public void setBuoy_enable(int buoy_enable) {
        this.buoy_enable = buoy_enable;
    }

    public int getBuoy_fixed() {
        return buoy_fixed;
    }

    public void setBuoy_fixed(int buoy_fixed) {
        this.buoy_fixed = buoy_fixed;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    public void setCustomer_service(String customer_service) {
        this.customer_service = customer_service;
    }

    public String getOpen_announce_url() {
        return open_announce_url;
    }

    public void setOpen_announce_url(String open_announce_url) {
        this.open_announce_url = open_announce_url;
    }

    public String getFb_community() {
        return fb_community;
    }

    public void setFb_community(String fb_community) {
        this.fb_community = fb_community;
    }

    /**
     * Returns hb_interbal as stored, with no range or unit check.
     */
    public int getHb_interbal() {
        return hb_interbal;
    }

    public void setHb_interbal(int hb_interbal) {
        this.hb_interbal = hb_interbal;
    }

    public String getLog_host() {
        return log_host;
    }

    public void setLog_host(String log_host) {
        this.log_host = log_host;
    }

    public String getTos_url() {
        return tos_url;
    }

    public void setTos_url(String tos_url) {
        this.tos_url = tos_url;
    }


    /**
     * Returns the stored list reference itself, so changes a caller makes to it are visible
     * through this object.
     */
    public List<LoginChannelsInfo> getLogin_channels() {
        return login_channels;
    }

    /**
     * Keeps the given reference rather than a copy, and accepts null.
     */
    public void setLogin_channels(List<LoginChannelsInfo> login_channels) {
        this.login_channels = login_channels;
    }
}
