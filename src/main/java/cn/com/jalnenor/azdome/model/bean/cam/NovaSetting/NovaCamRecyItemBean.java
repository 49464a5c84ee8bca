/*
 * Holds one selectable option row: an index, the text shown for it and a selected flag. The
 * constructor passes the option code through setIdItem, which replaces known codes with localized
 * strings from ResourceUtils and keeps any other code unchanged. Because the class is Serializable
 * and mId holds the already-translated text, a serialized copy keeps the language that was in
 * effect when the bean was built.
 */
package cn.com.jalnenor.azdome.model.bean.cam.NovaSetting;

import cn.com.privemex.util.ResourceUtils;

import com.blackview.kapture.R;

import java.io.Serializable;

public class NovaCamRecyItemBean implements Serializable {
    private String mIndex;
    private String mId;
    /**
     * The constructor always overwrites this initializer value with its argument.
     */
    private boolean isSelected = false;

    public NovaCamRecyItemBean(String index, String id, boolean isSelected) {
        mIndex = index;
        setIdItem(id);
        this.isSelected = isSelected;
    }

    private void setIdItem(String id) {
        // Match is exact and case-sensitive: "1MIN" becomes the localized one-minute string, while
        // "1min" or "1 MIN" is kept as is. A null id throws NullPointerException.
        switch (id) {
            case "LOW":
                mId = ResourceUtils.getString(R.string.nova_setting_low);
                break;
            case "HIGH":
                mId = ResourceUtils.getString(R.string.nova_setting_high);
                break;
            case "MED":
                mId = ResourceUtils.getString(R.string.nova_setting_med);
                break;
            case "1MIN":
                mId = ResourceUtils.getString(R.string.nova_setting_onemin);
                break;
            case "2MIN":
                mId = ResourceUtils.getString(R.string.nova_setting_twomin);
                break;
            case "3MIN":
                mId = ResourceUtils.getString(R.string.nova_setting_threemin);
                break;
            case "5MIN":
                mId = ResourceUtils.getString(R.string.nova_setting_fivesmin);
                break;
            case "10MIN":
                mId = ResourceUtils.getString(R.string.nova_setting_tensmin);
                break;
            case "OFF":
                mId = ResourceUtils.getString(R.string.nova_setting_off);
                break;
            case "FRONT IS MAJOR":
                mId = ResourceUtils.getString(R.string.nova_setting_record_fm);
                break;
            case "FRONT":
                mId = ResourceUtils.getString(R.string.nova_setting_record_f);
                break;
            case "BEHIND IS MAJOR":
                mId = ResourceUtils.getString(R.string.nova_setting_record_bm);
                break;
            case "BEHIND":
                mId = ResourceUtils.getString(R.string.nova_setting_record_b);
                break;
            default:
                mId = id;
                break;

        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getmIndex() {
        return mIndex;
    }

    public void setmIndex(String mIndex) {
        this.mIndex = mIndex;
    }

    public String getmId() {
        return mId;
    }

    /**
     * Stores raw text and skips the code translation done in the constructor.
     */
    public void setmId(String mId) {
        this.mId = mId;
    }

    @Override
    public String toString() {
        return "NovaCamRecyItemBean{" +
                "mIndex=" + mIndex +
                ", mId='" + mId + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
