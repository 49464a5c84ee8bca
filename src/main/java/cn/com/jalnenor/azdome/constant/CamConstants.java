package cn.com.jalnenor.azdome.constant;

public class CamConstants {
    // Feature asked of FeatureChecker.check: the SD panel reads the sizes from the camera
    public static final String SD_QUERY_MODE = "SD_QUERY_MODE";
}
