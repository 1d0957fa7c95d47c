/*
 * Request body with app version, channel, device id, model and system version. toString quotes
 * each value, so a null field prints as 'null'.
 */
package com.lorbetro.app.bean.app;

import java.io.Serializable;

public class SaveUserChannelReq implements Serializable {
    public String appVersion;
    public String channel;
    public String deviceId;
    public String modelVersion;
    public String systemVersion;

    @Override
    public String toString() {
        return "SaveUserChannelReq{" +
                "appVersion='" + appVersion + '\'' +
                ", channel='" + channel + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", modelVersion='" + modelVersion + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                '}';
    }
}
