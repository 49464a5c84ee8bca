package cn.com.jalnenor.azdome.model.bean.cam.MStarSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One file of an Mstar folder listing: its camera path (e.g. /SD/Normal/FILE240101-120000F.MP4),
 * size in bytes and time.
 */
@Root(name = "file", strict = false)
public class MStarCamItemBean {

    @Element(name = "name")
    private String name_;
    @Element(name = "size")
    private String size_;
    @Element(name = "time")
    private String time_;

    public String getName_() {
        return name_;
    }

    public String getSize_() {
        return size_;
    }

    public String getTime_() {
        return time_;
    }
}
