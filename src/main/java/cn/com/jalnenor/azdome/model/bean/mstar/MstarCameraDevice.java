package cn.com.jalnenor.azdome.model.bean.mstar;

/**
 * One file of an Mstar camera listing or, built with the one-argument constructor, a date title
 * row of the file grid.
 */
public class MstarCameraDevice {

    private static final String HOST = "http://192.72.1.1";

    private String strFileName;
    private String strNamePath;
    private String strUrlPath;
    private String strUrlImg;
    private String strFileTime;
    private String strTitleTime;
    private boolean timeTitle;
    private boolean select;

    /**
     * @param type Photo, DCIM or Event
     * @param name the camera path as listed, e.g. /SD/Normal/FILE240101-120000F.MP4
     */
    public MstarCameraDevice(String type, String name, String size, String time) {
        strNamePath = name;
        strFileName = name.substring(name.lastIndexOf('/') + 1);
        strUrlPath = HOST + name;
        // Photos are their own thumbnail; videos have one under /thumb without the first four
        // characters of the path.
        strUrlImg = "Photo".equals(type) ? strUrlPath : HOST + "/thumb/" + name.substring(4);
        strFileTime = time;
    }

    public MstarCameraDevice(String strTitleTime) {
        this.strTitleTime = strTitleTime;
        this.timeTitle = true;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public String getStrNamePath() {
        return strNamePath;
    }

    public String getStrUrlPath() {
        return strUrlPath;
    }

    public String getStrUrlImg() {
        return strUrlImg;
    }

    public String getStrFileTime() {
        return strFileTime;
    }

    public String getStrTitleTime() {
        return strTitleTime;
    }

    public boolean isTimeTitle() {
        return timeTitle;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
