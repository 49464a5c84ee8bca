package app.util;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.CamConstants;

/**
 * Tests on the connected camera's model and on values the screens show.
 */
public final class FeatureChecker {

    private FeatureChecker() {
    }

    /**
     * The GS63 family (GS63S, GS63T, GS63E models), whose settings are read as getcamparam values
     * and which have their own settings screens.
     */
    public static boolean isHiModel(String model) {
        return model != null && model.startsWith("GS63");
    }

    /**
     * SD_QUERY_MODE: the camera reports its card sizes through getsdstatus, as the GS63 family does.
     */
    public static boolean check(String feature) {
        return CamConstants.SD_QUERY_MODE.equals(feature) && isHiModel(AppConstants.deviceModel);
    }

    /**
     * A progress percentage from 0 to 100.
     */
    public static boolean isValid(String progress) {
        return progress.matches("\\d{1,2}|100");
    }
}
