/*
 * Maps one Item of cmd 3031's reply: the setting's Cmd, an optional Name and its Menu groups of
 * options.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "Item", strict = false)
public class NovaCamSettingBean {

    /**
     * Cmd is required and read as an int, so a missing or non-numeric Cmd fails the whole reply.
     */
    @Element(name = "Cmd")
    private int cmd;
    @Element(name = "Name", required = false)
    private String name;
    @ElementList(entry = "Menu", inline = true, required = false)
    private List<NovaCamSettingListBean> menu;

    public int getCmd() {
        return cmd;
    }

    public String getName() {
        return name;
    }

    public List<NovaCamSettingListBean> getMenu() {
        return menu;
    }
}
