package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

import java.util.List;

/**
 * Reply of getcameravalues.cgi: the current value of every menu cmd.
 */
public class HiGetSettingBean {

    private List<CurrentValuesBean> CurrentValues;

    public List<CurrentValuesBean> getCurrentValues() {
        return CurrentValues;
    }

    /**
     * Id is the current value. The GPS entry (cmd 1026) also carries Number, Longitude, Latitude
     * and Speed, the storage entry (cmd 1028) TotalSpace, Used and Available in bytes.
     */
    public static class CurrentValuesBean {
        private int Cmd;
        private String Id;
        private String Number;
        private String Longitude;
        private String Latitude;
        private String Speed;
        private String TotalSpace;
        private String Used;
        private String Available;

        public int getCmd() {
            return Cmd;
        }

        public String getId() {
            return Id;
        }

        public String getNumber() {
            return Number;
        }

        public String getLongitude() {
            return Longitude;
        }

        public String getLatitude() {
            return Latitude;
        }

        public String getSpeed() {
            return Speed;
        }

        public String getTotalSpace() {
            return TotalSpace;
        }

        public String getUsed() {
            return Used;
        }

        public String getAvailable() {
            return Available;
        }
    }
}
