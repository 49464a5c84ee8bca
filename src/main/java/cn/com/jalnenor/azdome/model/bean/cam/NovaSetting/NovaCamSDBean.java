package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply carrying a decimal Value: free card space (cmd 3017) or seconds recorded (cmd 2016).
 */
@Root(name = "Function", strict = false)
public class NovaCamSDBean {

    @Element(name = "Value")
    private String value;

    public String getValue() {
        return value;
    }
}
