package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of cmd 3024: 1 card inserted, 0 no card, anything else a card error.
 */
@Root(name = "Function", strict = false)
public class CamCmdBean {

    @Element(name = "Value")
    private int value;

    public int getValue() {
        return value;
    }
}
