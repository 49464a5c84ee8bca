/*
 * Maps one Item of cmd 3030's reply to a movie resolution: its Size and FrameRate text, both
 * required elements.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item", strict = false)
public class CalveRelResolutionListBean {

    @Element(name = "Size")
    private String size;
    @Element(name = "FrameRate")
    private String frameRate;

    public String getSize() {
        return size;
    }

    public String getFrameRate() {
        return frameRate;
    }
}
