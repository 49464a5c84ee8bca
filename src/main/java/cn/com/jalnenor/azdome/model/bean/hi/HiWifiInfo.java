/*
 * Mutable holder of the camera access point's SSID, password and channel. Each of the three is
 * kept as a String, the channel included. Every field starts null and changes only through its
 * setter.
 */
package cn.com.jalnenor.azdome.model.bean.hi;

/**
 * The Hi camera's Wi-Fi access point as read by getwifi.cgi.
 */
public class HiWifiInfo {

    private String wifissid;
    private String wifiPassword;
    private String wifichannel;

    public String getWifissid() {
        return wifissid;
    }

    public void setWifissid(String wifissid) {
        this.wifissid = wifissid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    /**
     * The channel stays text, so any numeric check is left to the caller.
     */
    public String getWifichannel() {
        return wifichannel;
    }

    public void setWifichannel(String wifichannel) {
        this.wifichannel = wifichannel;
    }
}
