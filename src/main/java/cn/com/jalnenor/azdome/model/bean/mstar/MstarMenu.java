/*
 * Stands for one menu element of the settings XML. Simple XML fills the id, the title and the item
 * choices. itemId, itemText and viewType have no annotation, so parsing never touches them. The
 * menu is Serializable, and so are its MstarMenuItem entries, so a menu together with its choices
 * can be serialized as one object.
 */
package cn.com.jalnenor.azdome.model.bean.mstar;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One menu of cammenu.xml with its choices. itemId/itemText (the current choice) and viewType
 * are set by the settings screen, not read from the XML.
 */
@Root(name = "menu", strict = false)
public class MstarMenu implements Serializable {

    @Attribute(name = "id", required = false)
    private String id;
    @Attribute(name = "title", required = false)
    private String title;
    /**
     * Initialized empty, so a menu with no item elements yields an empty list rather than null.
     */
    @ElementList(entry = "item", inline = true, required = false)
    private List<MstarMenuItem> itemList = new ArrayList<>();

    private String itemId;
    private String itemText;
    private Integer viewType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MstarMenuItem> getItemList() {
        return itemList;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    /**
     * viewType is an Integer that stays null until setViewType is called. Unboxing the result into
     * an int before that throws NullPointerException.
     */
    public Integer getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
