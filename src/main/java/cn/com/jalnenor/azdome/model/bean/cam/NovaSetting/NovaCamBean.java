package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Reply of cmd 3031 with str=all: every setting the camera supports with its options.
 */
@Root(name = "Function", strict = false)
public class NovaCamBean {

    @ElementList(entry = "Item", inline = true, required = false)
    private List<NovaCamSettingBean> item;

    public List<NovaCamSettingBean> getItem() {
        return item;
    }
}
