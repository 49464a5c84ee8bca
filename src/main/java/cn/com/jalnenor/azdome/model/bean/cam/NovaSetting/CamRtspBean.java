package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of cmd 2019, the live view link.
 */
@Root(name = "Function", strict = false)
public class CamRtspBean {

    /**
     * MovieLiveViewLink is required, so a reply without it fails to parse instead of giving a null
     * link.
     */
    @Element(name = "MovieLiveViewLink")
    private String movieLiveViewLink;

    public String getMovieLiveViewLink() {
        return movieLiveViewLink;
    }
}
