package cn.com.jalnenor.azdome.model.bean.cam.HiSetting;

/**
 * A camera file queued for download: the name it is saved under and the URL it comes from.
 */
public class DataFile {

    private String fileName;
    private String url;

    public DataFile(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
