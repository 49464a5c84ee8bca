package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One file of the cmd 3015 list. SIZE is a decimal byte count, TIME starts with the date, e.g.
 * 2024/01/01 12:00:00.
 */
@Root(name = "File", strict = false)
public class CalveRelFileBean {

    @Element(name = "NAME")
    private String name;
    @Element(name = "FPATH")
    private String fpath;
    @Element(name = "SIZE")
    private String size;
    @Element(name = "TIME")
    private String time;

    public String getName() {
        return name;
    }

    public String getFPATH() {
        return fpath;
    }

    public String getSIZE() {
        return size;
    }

    public String getTIME() {
        return time;
    }
}
