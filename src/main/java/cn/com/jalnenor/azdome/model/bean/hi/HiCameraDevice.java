/*
 * Holds one file entry of a camera folder: its name, two URLs, a delete path, two time strings, a
 * folder kind and two flags. The class does no parsing or checking of its own: presenters fill the
 * fields through the setters, and the list screens read them back through the getters.
 */
package cn.com.jalnenor.azdome.model.bean.hi;

/**
 * One file of a Hi camera folder, filled by the file list presenters.
 */
public class HiCameraDevice {

    private String strFileName;
    private String strUrlPath;
    private String strUrlImg;
    // sd//<folder>/<file>, the delete argument
    private String strNamePath;
    private String strNameTime;
    private String strLiveTime;
    // folder kind: 0 front/movie, 1 back/event, 3 photo
    private int folderKind;
    /**
     * lock and select start false, so a new entry is unlocked and unselected until a presenter or
     * the screen sets them.
     */
    private boolean lock;
    private boolean select;

    public String getStrFileName() {
        return strFileName;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public String getStrUrlPath() {
        return strUrlPath;
    }

    public void setStrUrlPath(String strUrlPath) {
        this.strUrlPath = strUrlPath;
    }

    public String getStrUrlImg() {
        return strUrlImg;
    }

    public void setStrUrlImg(String strUrlImg) {
        this.strUrlImg = strUrlImg;
    }

    public String getStrNamePath() {
        return strNamePath;
    }

    public void setStrNamePath(String strNamePath) {
        this.strNamePath = strNamePath;
    }

    public void setStrNameTime(String strNameTime) {
        this.strNameTime = strNameTime;
    }

    public String getStrLiveTime() {
        return strLiveTime;
    }

    public void setStrLiveTime(String strLiveTime) {
        this.strLiveTime = strLiveTime;
    }

    /**
     * An entry whose kind is never set keeps the default 0, which is the front/movie kind.
     */
    public void setFolderKind(int folderKind) {
        this.folderKind = folderKind;
    }

    public boolean getLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
