package cn.com.jalnenor.azdome.constant;

import cn.com.privemex.util.FileUtil;

import java.util.List;

/**
 * State shared by the screens of one camera session. Nothing here is saved; every field starts
 * at its default when the process starts.
 */
public class AppConstants {

    // 1 Hi, 2 Nova, 3 Mstar
    public static int cameraType;
    public static String liveViewUrl;
    // "0.0.0.0" until the phone's Wi-Fi address has been read
    public static String localIp = "0.0.0.0";
    public static String gatewayIp;
    // Hi: the full model string; deviceName is its text before the first "-" (or the Mstar
    // machine type)
    public static String deviceModel;
    public static String deviceName;
    public static String netCtrlModel;
    public static boolean tModel;
    public static boolean novaConnected;
    public static boolean isDomesticChannel;
    // Nova: the camera is put in movie mode on connect (cmd 3001 par 1), so the live view starts there
    public static boolean isVideoMode = true;
    // Nova: snapshots while recording (cmd 2017) are offered by both live views
    public static boolean captureWhileRecording = true;
    public static boolean sdCardInserted;
    public static boolean sdDetected;
    public static boolean recordFlag;
    public static String sdStatus;
    public static boolean fixed1080p;
    public static String[] capabilities;
    public static List<String> cardEvents;
    public static List<String> cardIds;
    public static final boolean LIVE_VIDEO_CONFIG = true;
    public static boolean isDarkMode;
    public static boolean novaListReady;

    /**
     * Folders the downloads go to; each ends with a separator.
     */
    public static class CamPathConstants {
        private static final String ROOT = FileUtil.externalDir + "/KONNECT/";
        public static String photoPath = ROOT + "Photo/";
        public static String moviePath = ROOT + "Movie/";
        public static String roPath = ROOT + "Ro/";
        public static String VIDEO_CLIP_PATH = ROOT + "VideoShare/";
    }

    /**
     * Hi camera settings as list indices or switch states, one field per camera key.
     */
    public static class CamSettingValues {
        public static boolean ldcEnabled;
        public static boolean osdEnabled;
        public static boolean audioEnabled;
        public static boolean audioMuted;
        public static boolean bootSoundEnabled;
        // 0 H264, 1 H265
        public static int encPayloadType;
        public static int resolutionIndex;
        public static String resolutionValue;
        public static int screenDormant;
        public static int gsrSensitivityIndex;
        public static int parkingSensitivityIndex;
        public static int lapseIntervalIndex;
        public static int splitTimeIndex;
        public static String firmwareVersion;
    }

    public static class DirNames {
        public static String eventDir;
        public static String movieDir;
    }

    public static class PhotoDirs {
        public static String lockedDir;
        public static String frontDir;
    }

    public static class FileMode {
        public static final String VIDEO = "Video";
        public static final String LOCK = "Lock";
    }
}
