package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of cmd 3012 read again when CamVersionBean cannot parse it; here String may be missing.
 */
@Root(name = "Function", strict = false)
public class CamVersion58Bean {

    @Element(name = "String", required = false)
    private String string;

    public String getString() {
        return string;
    }
}
