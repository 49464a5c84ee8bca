/*
 * Resolves and prepares folders under a KONNECT folder inside the app's external DCIM files
 * directory, and deletes files together with their MediaStore entries. The static fields are
 * computed from MyApp.instance when the class loads, so that instance must exist before FileUtil
 * is first used. getPrimaryDir and getSecondaryDir both resolve dirName under getKonnectDir. The
 * two map methods swap one of those paths for the other inside a given path.
 */
package cn.com.privemex.util;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import cn.com.privemex.MyApp;

import java.io.File;
import java.io.IOException;

public class FileUtil {

  /**
   * Missing directories are created on every call.
   */
  public static File getPrimaryDir() {
    File destDirPath = new File(getKonnectDir(), dirName);
    if (!destDirPath.exists()) {
      destDirPath.mkdirs();
    }
    return destDirPath;
  }

  public static File getSecondaryDir() {
    File destDirPath = new File(getKonnectDir(), dirName);
    if (!destDirPath.exists()) {
      destDirPath.mkdirs();
    }
    return destDirPath;
  }

  public static String dirName = "";
  public static String externalDir = MyApp.instance
    .getExternalFilesDir(Environment.DIRECTORY_DCIM)
    .toString();
  public static String konnectCacheDir = FileUtil.externalDir + "/KONNECT/" + ".cache";

  /**
   * 删除文件；若为目录，只删除其直接包含的文件后再删除目录本身
   */
  public static void deleteFileOrDir(File fbFile) {
    try {
      if (fbFile.exists()) {
        if (fbFile.isFile()) {
          fbFile.delete();
        } else if (fbFile.isDirectory()) {
          File files[] = fbFile.listFiles();
          for (int i = 0; i < files.length; i++) {
            // File.delete removes only files and empty folders; a non-empty subfolder stays, and
            // then so does fbFile, with no error.
            files[i].delete();
          }
        }
        fbFile.delete();
      } else {
        Log.i("Tag", "所删除的文件不存在！" + '\n');
      }
    } catch (Exception e) {
      Log.i("Tag", "unable to delete the folder!");
    }
  }

  public static String mapToCachePath(String path) {
    // String.replace swaps every occurrence, and a path that does not contain the first directory
    // comes back unchanged.
    return path.replace(getPrimaryDir().getAbsolutePath(),
      getSecondaryDir().getAbsolutePath());
  }

  public static String mapToMainPath(String path) {
    return path.replace(getSecondaryDir().getAbsolutePath(),
      getPrimaryDir().getAbsolutePath());
  }

  public static boolean ensureDirs() {
    File dir = new File(externalDir + "/KONNECT");
    if (!dir.exists()) {
      // mkdir makes one level only, so KONNECT is created before .cache inside it; the result is
      // true only if both exist afterwards.
      dir.mkdir();
    }

    File konnectCacheDir = new File(FileUtil.konnectCacheDir);
    if (!konnectCacheDir.exists()) {
      konnectCacheDir.mkdir();
    }

    return dir.exists() && konnectCacheDir.exists();
  }

  public static File createFile(String fileName, String format) {
    File destDir = new File(
      MyApp.instance.getExternalFilesDir(Environment.DIRECTORY_DCIM),
      "/KONNECT/" + format);
    if (!destDir.exists()) {
      destDir.mkdirs();
    }
    String destDirPath = MyApp.instance
      .getExternalFilesDir(Environment.DIRECTORY_DCIM)
      .getPath()
      + "/KONNECT/" + format;
    File destFilePath = new File(destDirPath, fileName);
    // An existing file of the same name is deleted so that createNewFile yields a fresh empty
    // file; fileName a.jpg with format photo gives DCIM/KONNECT/photo/a.jpg, and null is returned
    // on IOException.
    if (destFilePath.exists()) {
      destFilePath.delete();
    }
    try {
      destFilePath.createNewFile();
      com.orhanobut.logger.Logger.d(String.valueOf(destFilePath));
      return destFilePath;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 根据文件路径删除对应文件
   * 刷新MediaStore列表
   *
   * @param context  上下文环境
   * @param filePath 文件完整路径
   */
  public static void deleteMediaFile(Context context, String filePath) {
    File f = new File(filePath);
    f.delete();
    int row = 0;
    // A path ending in mp4, in any letter case, is removed from the video table and anything else
    // from the images table, with the full path as the LIKE argument against the _data column.
    if (filePath.toLowerCase().endsWith("mp4")) {
      row = context.getContentResolver()
        .delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
          "_data LIKE ?",
          new String[]{filePath});
    } else {
      row = context.getContentResolver()
        .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          "_data LIKE ?",
          new String[]{filePath});
    }
    Log.d("xxx", "deleteFile: " + filePath + "\nRefreash MediaStore row:" + row);
  }

  public static boolean fileExists(String path) {
    File file = null;
    try {
      file = new File(path);
      if (!file.exists()) {
        return false;
      }
    } catch (Exception e) {
      // new File throws NullPointerException for a null path, which lands here as false.
      return false;
    }
    return true;
  }

  public static File getKonnectDir() {
    File konnectDir = new File(MyApp.instance.getExternalFilesDir(Environment.DIRECTORY_DCIM),
      "KONNECT");
    if (!konnectDir.exists()) {
      konnectDir.mkdirs();
    }
    return konnectDir;
  }
}
