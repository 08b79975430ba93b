package com.syradex.bean;

/**
 * Request body carrying a device token with the command it answers.
 */
public class RequestPutKeyData {
    private int cmd;
    private String deviceToken;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
