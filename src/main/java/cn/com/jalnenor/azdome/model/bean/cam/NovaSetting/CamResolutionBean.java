/*
 * Maps the LIST root of cmd 3030's reply to its resolution entries.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Reply of cmd 3030, the movie resolutions the camera offers.
 */
@Root(name = "LIST", strict = false)
public class CamResolutionBean {

    /**
     * Item children are collected in order; with none, item stays null, so a caller must check it
     * before iterating.
     */
    @ElementList(entry = "Item", inline = true, required = false)
    private List<CalveRelResolutionListBean> item;

    public List<CalveRelResolutionListBean> getItem() {
        return item;
    }
}
