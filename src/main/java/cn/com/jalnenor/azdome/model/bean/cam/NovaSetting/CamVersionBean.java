package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of cmd 3012, the firmware version.
 */
@Root(name = "Function", strict = false)
public class CamVersionBean {

    /**
     * String is required, so a reply without it fails to parse here; CamVersion58Bean reads such
     * replies.
     */
    @Element(name = "String")
    private String string;

    public String getString() {
        return string;
    }
}
