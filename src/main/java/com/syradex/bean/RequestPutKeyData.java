package com.syradex.bean;

/**
 * Request body carrying a device token with the command it answers, from the signed-in user's
 * session (uuid and session key).
 */
public class RequestPutKeyData {
    private int cmd;
    private String deviceToken;
    private long uuid;
    private String session_key;

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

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
