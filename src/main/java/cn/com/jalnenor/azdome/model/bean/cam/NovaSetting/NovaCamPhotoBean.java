package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Root;

// Reply of cmd 1001 (take a photo); nothing in it is read
@Root(name = "Function", strict = false)
public class NovaCamPhotoBean {
}
