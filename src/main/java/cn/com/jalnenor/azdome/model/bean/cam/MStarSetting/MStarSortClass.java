/*
 * Orders Mstar camera files by their file-time strings, descending, so lists run newest first
 * while those strings compare like dates.
 */
package cn.com.jalnenor.azdome.model.bean.cam.MStarSetting;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;

import java.util.Comparator;

/**
 * Sorts Mstar camera files newest first.
 */
public class MStarSortClass implements Comparator<MstarCameraDevice> {

    @Override
    public int compare(MstarCameraDevice o1, MstarCameraDevice o2) {
        return -o1.getStrFileTime().compareTo(o2.getStrFileTime());
    }
}
