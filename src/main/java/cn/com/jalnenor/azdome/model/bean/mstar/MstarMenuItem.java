package cn.com.jalnenor.azdome.model.bean.mstar;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import java.io.Serializable;

/**
 * One choice of a menu: the id sent to the camera and its text. selected is set by the screen.
 */
@Root(name = "item", strict = false)
public class MstarMenuItem implements Serializable {

    @Attribute(name = "id", required = false)
    private String id;
    @Text(required = false)
    private String text;

    private boolean selected;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
