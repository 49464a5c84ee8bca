package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The camera's answer to a Nova command, and the same fields in a pushed notification (JSON
 * keys cmd and status).
 */
@Root(name = "Function", strict = false)
public class CamListCmdBean {

    @Element(name = "Cmd", required = false)
    private String cmd;
    // 0 done, -13 refused; for cmd 3020 notifications the event number
    @Element(name = "Status", required = false)
    private int status;

    public String getCmd() {
        return cmd;
    }

    public int getStatus() {
        return status;
    }
}
