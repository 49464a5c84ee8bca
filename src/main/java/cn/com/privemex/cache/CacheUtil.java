/*
 * Measures and clears the app's cache directories: the internal cache directory always, plus the
 * external one when external storage reports MEDIA_MOUNTED. getCacheSizeText sums file lengths
 * recursively through getDirSize and turns the byte total into a short text with formatSize.
 * clearCache removes both trees depth first through deleteRecursive. deleteChildren is separate
 * and removes only the direct entries of one directory.
 */
package cn.com.privemex.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {

  public static void clearCache(Context ctx) {
    deleteRecursive(ctx.getCacheDir());
    String sdcardState = Environment.getExternalStorageState();
    if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
      deleteRecursive(ctx.getExternalCacheDir());
    }
  }

  public static void deleteChildren(File file) {
    Log.d("ltnq", String.valueOf(file));
    if (file.isDirectory()) {
      String[] children = file.list();
      for (int i = 0; i < children.length; i++) {
        Log.d("ltnq", children.toString());
        new File(file, children[i]).delete();
      }
    }
  }

  private static boolean deleteRecursive(File dir) {
    if (dir != null && dir.isDirectory()) {
      String[] children = dir.list();
      for (int i = 0; i < children.length; i++) {
        // Children go first because a directory can be deleted only once it is empty; the first
        // failure stops the walk and returns false.
        boolean success = deleteRecursive(new File(dir, children[i]));
        if (!success) {
          return false;
        }
      }
    }
    return dir.delete();
  }

  private static long getDirSize(File dir) {
    long size = 0;
    try {
      File[] fileList = dir.listFiles();
      for (int i = 0; i < fileList.length; i++) {
        if (fileList[i].isDirectory()) {
          size = size + getDirSize(fileList[i]);
        } else {
          size = size + fileList[i].length();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return size;
  }

  private static String formatSize(double size) {
    double kiloByte = size / 1024;
    // Each unit divides by 1024 and rounds half up to two places: 1536 bytes gives 1.5 K, printed
    // as 1.50 K, while anything under 1024 bytes reads 0 B.
    if (kiloByte < 1) {
      return "0 B";
    }

    double megaByte = kiloByte / 1024;
    if (megaByte < 1) {
      BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
      return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
        .toPlainString() + " K";
    }

    double gigaByte = megaByte / 1024;
    if (gigaByte < 1) {
      BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
      return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
        .toPlainString() + " M";
    }

    double teraBytes = gigaByte / 1024;
    if (teraBytes < 1) {
      BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
      return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
        .toPlainString() + " GB";
    }
    BigDecimal result4 = new BigDecimal(teraBytes);
    return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " TB";
  }

  public static String getCacheSizeText(Context ctx) {
    // 获取内部存储缓存
    long filesSize = getDirSize(ctx.getCacheDir());

    // 获取外部存储缓存
    String sdcardState = Environment.getExternalStorageState();
    if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
      filesSize = filesSize + getDirSize(ctx.getExternalCacheDir());
    }
    return formatSize(filesSize);
  }
}
