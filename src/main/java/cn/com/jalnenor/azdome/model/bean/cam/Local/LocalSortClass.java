package cn.com.jalnenor.azdome.model.bean.cam.Local;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

import java.util.Comparator;

/**
 * Sorts CalveRelFile items by descending sort key. Any other type throws ClassCastException.
 */
public class LocalSortClass implements Comparator {


    @Override
    public int compare(Object o1, Object o2) {
        CalveRelFile file1 = (CalveRelFile) o1;
        CalveRelFile file2 = (CalveRelFile) o2;
        return -file1.getSortKey().compareTo(file2.getSortKey());
    }
}
