/*
 * Root of the settings menu XML. Simple XML turns each inline menu element into an MstarMenu.
 */
package cn.com.jalnenor.azdome.model.bean.mstar;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The camera's settings menu, /cdv/cammenu.xml.
 */
@Root(name = "camera", strict = false)
public class MstarCamMenu {

    @ElementList(entry = "menu", inline = true, required = false)
    private List<MstarMenu> menuList;

    /**
     * The list is required=false and has no initializer, so a file with no menu elements leaves it
     * null rather than empty.
     */
    public List<MstarMenu> getMenuList() {
        return menuList;
    }
}
