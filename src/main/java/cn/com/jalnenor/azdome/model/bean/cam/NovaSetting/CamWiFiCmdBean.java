package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Root;

// Reply of a Nova Wi-Fi command; nothing in it is read
@Root(name = "Function", strict = false)
public class CamWiFiCmdBean {
}
