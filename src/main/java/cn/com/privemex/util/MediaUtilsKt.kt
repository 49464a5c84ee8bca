/*
 * Copies a local image or video into the shared media collections and reads the connected Wi-Fi
 * network name. saveToGallery builds the row's columns by API level and inserts the row into the
 * image or video collection, chosen by file name. It then streams the file through a writable
 * descriptor and clears the pending flag. getWifiSsid calls checkLocationPermission first, which
 * may prompt the user, and falls back to a saved preference value or an empty string.
 */
@file:JvmName("MediaUtilsKt")

package cn.com.privemex.util

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import cn.com.privemex.MyApp
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 保存文件到系统相册
 */
fun saveToGallery(file: File, fileName: String) {
    // 把文件插入到系统图库
    val context = MyApp.instance
    val values = ContentValues()
    var uri: Uri? = null
    // Only above Q does the row get a relative path under Pictures and a pending flag, which hides
    // the item from other apps until it is cleared below; Q itself takes the else branch.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, hence the division on
        // the first only.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
        values.put(
            MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/kkone"
        )
        values.put(MediaStore.MediaColumns.IS_PENDING, true)
        // 声明文件名
        values.put(
            MediaStore.MediaColumns.DISPLAY_NAME, fileName
        )
        // The check is case-sensitive: IMG_01.JPG goes to images as JPEG, while clip.mp4 or any
        // name without uppercase JPG is inserted as MP4 video.
        if (fileName.contains("JPG")) {
            // 声明插入图片
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            uri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
        } else {
            // 声明插入视频
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            uri = context.contentResolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                values
            )
        }
    } else {
        // 声明文件名
        values.put(MediaStore.MediaColumns.TITLE, fileName)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        values.put(
            MediaStore.Images.ImageColumns.DATE_ADDED,
            System.currentTimeMillis() / 1000
        )
        if (fileName.contains("JPG")) {
            // 声明插入图片
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            uri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
        } else {
            // 声明插入视频
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            uri = context.contentResolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                values
            )
        }
    }
    // If the insert returned null, nothing is copied and no update is made.
    if (uri != null) {
        // Any error while opening or copying is ignored, and control continues to the pending-flag
        // update.
        try {
            val descriptor =
                context.contentResolver.openFileDescriptor(uri, "w") as ParcelFileDescriptor
            val outputStream = FileOutputStream(descriptor.fileDescriptor)
            val inputStream = FileInputStream(file)
            // Copies in 8 KiB chunks until read reports end of stream with -1; an empty source
            // writes nothing.
            val buffer = ByteArray(8 * 1024)
            var byteRead: Int
            while (inputStream.read(buffer).also { byteRead = it } > 0) {
                outputStream.write(buffer, 0, byteRead)
            }
            outputStream.close()
            inputStream.close()
            descriptor.close()
        } catch (t: Throwable) {
            // 写入失败时忽略
        }
        // On Q and above, setting IS_PENDING to 0 makes the entry visible, whether or not the copy
        // succeeded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            context.contentResolver.update(uri, values, null, null)
        }
    }
}

/**
 * 返回wifi名字
 */
fun getWifiSsid(activity: Activity, useSavedName: Int): String {
    var wifiName = ""
    // Without permission, or when not fully connected, this returns "" unless useSavedName is 1.
    if (checkLocationPermission(activity) == 1) {
        val wifiManager =
            activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        // Only a finished association and authentication counts; states such as scanning or
        // associating use the fallback.
        if (wifiInfo.supplicantState == SupplicantState.COMPLETED) {
            wifiName = wifiInfo.ssid
        } else {
            if (useSavedName == 1) {
                wifiName =
                    AppPrefs.getString(activity, "kpt_value", "could not obtain the wifi name")
            } else {
                return ""
            }
        }
    } else {
        if (useSavedName == 1) {
            wifiName = AppPrefs.getString(activity, "kpt_value", "could not obtain the wifi name")
        } else {
            return ""
        }
    }

    return wifiName
}

//检查位置权限
fun checkLocationPermission(context: Activity): Int {
    if (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        //判断是否需要 向用户解释，为什么要申请该权限
        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            // Asks only when no rationale is due, which includes the first request; request code 1
            // reaches the activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                context,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                1
            )
        }
        // Returns 0 right after requesting too, since the grant arrives asynchronously.
        return 0
    }
    return 1
}
