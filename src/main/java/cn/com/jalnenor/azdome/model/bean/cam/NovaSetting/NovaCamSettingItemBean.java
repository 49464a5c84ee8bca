package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * One option of a Nova setting: its position (the par value to send) and its label.
 */
@Root(name = "Option", strict = false)
public class NovaCamSettingItemBean implements Serializable {

    @Element(name = "Index")
    private String index;
    @Element(name = "Id")
    private String id;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
