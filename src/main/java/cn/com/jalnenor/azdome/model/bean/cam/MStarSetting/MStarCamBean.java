package cn.com.jalnenor.azdome.model.bean.cam.MStarSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * One page of an Mstar folder listing (Config.cgi?action=dir); the root is named after the
 * folder. amount is the number of files in this page.
 */
@Root(strict = false)
public class MStarCamBean {

    @Element(name = "amount", required = false)
    private int amount;
    @ElementList(entry = "file", inline = true, required = false)
    private List<MStarCamItemBean> file;

    public int getAmount() {
        return amount;
    }

    public List<MStarCamItemBean> getFile() {
        return file;
    }
}
