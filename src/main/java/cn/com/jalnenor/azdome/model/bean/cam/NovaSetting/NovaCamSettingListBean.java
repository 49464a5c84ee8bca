/*
 * Groups the Option entries of one Menu element under a Nova setting.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "Menu", strict = false)
public class NovaCamSettingListBean {

    /**
     * With no Option children, option stays null.
     */
    @ElementList(entry = "Option", inline = true, required = false)
    private List<NovaCamSettingItemBean> option;

    public List<NovaCamSettingItemBean> getOption() {
        return option;
    }
}
