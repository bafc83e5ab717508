/*
 * Holds nine string values about an app, player, device and server, and turns them into the query
 * string that CustomServiceManager.openCustomerService appends to the customer service page URL. A
 * caller creates an instance, fills it through the setters in any order, then passes it to the
 * static toUrl. toString gives a readable dump of the same values for logging.
 */
package com.zaltaro.kefu;

import android.net.Uri;

/**
 * @desc 目前支持获取的数据
 */

public class CSRequestParams
{

    /**
     * Each field feeds the query parameter of the same name in toUrl; no setter checks, trims or
     * encodes the value it stores.
     */
    private String app_id;
    private String vip;
    private String player_id;
    private String player_name;
    private String phone_type;  //	机型
    private String network_type; //		网络类型
    private String server_name;
    private String server_id;
    private String channel_name;

    /**
     * Every field starts as an empty string, so an unset value becomes an empty parameter such as
     * vip= rather than the text null. A setter given null would undo this, since String.format
     * prints a null argument as null.
     */
    public CSRequestParams() {
        app_id = "";
        vip = "";
        player_id = "";
        player_name = "";
        phone_type = "";
        network_type = "";
        server_name = "";
        server_id="";
        channel_name="";
    }

    /**
     * Builds only the query part, starting with "?", so the caller must pass a base URL without
     * its own query string. Values are URL-encoded, so a value holding "&", "=" or spaces reaches
     * the server unchanged.
     */
    public static String toUrl(CSRequestParams requestParams )
    {
        // Worked example: app_id 10 and player_name Tom Lee with all else unset gives
        // ?app_id=10&vip=&player_id=&player_name=Tom%20Lee&phone_type=&network_type=&server_name=&server_id=&channel_name=.
        return String.format("?app_id=%s&vip=%s&player_id=%s&player_name=%s&phone_type=%s&" +
                "network_type=%s&server_name=%s&server_id=%s&channel_name=%s"
                , Uri.encode(requestParams.getApp_id()),Uri.encode(requestParams.getVip()),Uri.encode(requestParams.getPlayer_id())
                , Uri.encode(requestParams.getPlayer_name()), Uri.encode(requestParams.getPhone_type()), Uri.encode(requestParams.getNetwork_type())
                , Uri.encode(requestParams.getServer_name()),Uri.encode(requestParams.getServer_id()),Uri.encode(requestParams.getChannel_name()));
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public String getPhone_type() {
        return phone_type;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getVip() {
        return vip;
    }

    @Override
    public String toString() {
        // Values are printed raw and unencoded under the label RequestParams, so this text is for
        // reading only and is not a usable query.
        return "RequestParams{" +
                "app_id='" + app_id + '\'' +
                ", vip='" + vip + '\'' +
                ", player_id='" + player_id + '\'' +
                ", player_name='" + player_name + '\'' +
                ", phone_type='" + phone_type + '\'' +
                ", network_type='" + network_type + '\'' +
                ", server_name='" + server_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", channel_name='" + channel_name + '\'' +
                '}';
    }
}
