/*
 * A plain holder whose getters and setters let fastjson fill the three fields by name; a field
 * absent from the JSON stays null.
 */
package com.melnoto.netbar.identification.model;

/**
 * The bound device from /user/bindDeviceStatus and the rows of /user/bindDevicesHistory, parsed by
 * fastjson.
 */
public class BindDeviceInfo {

    private String deviceType;
    private String deviceOS;
    /**
     * Kept as the text the server sends; it is not parsed here.
     */
    private String createDate;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
