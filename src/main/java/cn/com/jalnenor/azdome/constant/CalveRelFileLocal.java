package cn.com.jalnenor.azdome.constant;

/**
 * One video in the phone's album or, built with the two-argument constructor, a date header row.
 */
public class CalveRelFileLocal {

    private String path;
    private String date;
    private int videoTime;
    private boolean header;
    private boolean selected;
    private int selectedOrder;

    /**
     * @param date      yyyy/MM/dd, the key the album groups and sorts by
     * @param videoTime the video's length in seconds
     */
    public CalveRelFileLocal(String path, String date, int videoTime) {
        this.path = path;
        this.date = date;
        this.videoTime = videoTime;
    }

    public CalveRelFileLocal(String date, boolean header) {
        this.date = date;
        this.header = header;
    }

    public String getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // order is the selection count after this change
    public void setSelected(boolean selected, int order) {
        this.selected = selected;
        this.selectedOrder = order;
    }
}
