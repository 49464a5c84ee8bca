/*
 * Wraps one ALLFile element of cmd 3015's list; its required File child holds the file's name,
 * path, size and time.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ALLFile", strict = false)
public class CamFileALLFileBean {

    @Element(name = "File")
    private CalveRelFileBean file;

    public CalveRelFileBean getFile() {
        return file;
    }
}
