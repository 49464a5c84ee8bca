package cn.com.jalnenor.azdome.constant;

/**
 * One camera file (Nova file list) or, built with the two-argument constructor, a date header row
 * of the file grid.
 */
public class CalveRelFile {

    private String fileName;
    private String filePath;
    private long size;
    private String time;
    private String type;
    private boolean checked;
    private int checkedIndex;
    private boolean header;
    private String title;

    /**
     * @param filePath the camera's path, e.g. A:\CARDV\MOVIE\x.MP4; it is also the delete argument
     * @param type     Photo, Movie, Video, Ro or Emergency
     */
    public CalveRelFile(String fileName, String filePath, long size, String time, String type, boolean checked) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.size = size;
        this.time = time;
        this.type = type;
        this.checked = checked;
    }

    public CalveRelFile(String title, boolean header) {
        this.title = title;
        this.header = header;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * The camera serves the file at its path without the drive letter, e.g.
     * http://192.168.1.254/CARDV/MOVIE/x.MP4. Header rows have no URL.
     */
    public String getUrl() {
        if (filePath == null) {
            return null;
        }
        return "http://192.168.1.254" + filePath.substring(filePath.indexOf(':') + 1).replace('\\', '/');
    }

    public long getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    // index is the selection count after this change
    public void setCheckedWithIndex(boolean checked, int index) {
        this.checked = checked;
        this.checkedIndex = index;
    }

    public boolean isHeader() {
        return header;
    }

    public String getTitle() {
        return title;
    }

    public String getSortKey() {
        return time;
    }
}
