package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Reply of cmd 3014: every current setting as Cmd/Status pairs; entry i of status belongs to
 * cmd i.
 */
@Root(name = "LIST", strict = false)
public class NovaCamGetBean {

    @ElementList(entry = "Cmd", inline = true, required = false)
    private List<String> cmd;
    @ElementList(entry = "Status", inline = true, required = false)
    private List<String> status;

    public List<String> getCmd() {
        return cmd;
    }

    public List<String> getStatus() {
        return status;
    }
}
