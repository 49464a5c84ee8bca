/*
 * Maps the LIST root of cmd 3015's reply to its file entries.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Reply of cmd 3015, the camera's file list.
 */
@Root(name = "LIST", strict = false)
public class CamFileBean {

    /**
     * Each ALLFile child becomes one entry; with none present, allFile stays null instead of
     * parsing failing.
     */
    @ElementList(entry = "ALLFile", inline = true, required = false)
    private List<CamFileALLFileBean> allFile;

    public List<CamFileALLFileBean> getALLFile() {
        return allFile;
    }
}
