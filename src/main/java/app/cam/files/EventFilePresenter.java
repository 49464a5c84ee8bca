/*
 * Pages through the camera's event recordings, 20 entries at a time, and hands the collected list
 * to the view. For each page, loadPage lists the front folder first. Until reachedEnd is set by a
 * short rear page or a rear error, it then lists the rear folder at the same offset. Both results
 * go into one static list, and each stored entry also queues a thumbnail copy into a local Event
 * cache folder. publishResult sorts that list and reports it as a refresh or as a further page,
 * depending on the flag set by refresh(), and downloadFiles passes selected entries not yet saved
 * locally to a download dialog.
 */
package app.cam.files;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import app.camera.adapter.CameraFileAdapter;
import app.presenter.mstar.MStarRemote;
import app.presenter.mstar.MStarRemotePresenter;
import calverel.remote.mstar.MStarSource;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.AppConstants.CamPathConstants;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarSortClass;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ToastUtil;
import cn.com.privemex.util.FileUtil;

import com.blackview.kapture.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class EventFilePresenter extends MStarRemotePresenter {

  /**
   * Static, so every instance shares one list; refresh() empties it, each loaded page appends to
   * it, and publishResult hands this same list object to the view.
   */
  private static List<MstarCameraDevice> devices = new ArrayList<>();

  /**
   * Always the application context, since the private constructor is reached only through
   * create().
   */
  private Context context;
  private File eventDir;
  /**
   * Set by refresh() and cleared by the next publishResult, so the first result after a refresh
   * goes to onRefreshed and later ones to onLoaded.
   */
  private boolean refreshing;
  private String prefix = "Ro";
  /**
   * Becomes true when a rear listing reports fewer than 20 entries or fails; after that, front
   * pages publish at once without a rear request, until refresh() clears it.
   */
  private boolean reachedEnd;

  private EventFilePresenter(Context context) {
    this.context = context;
    String path = FileUtil.konnectCacheDir + "/Event";
    eventDir = new File(path);
    if (!eventDir.exists()) {
      eventDir.mkdirs();
    }
  }

  /**
   * Error path of the unfiltered rear listing. A RuntimeException or a SocketTimeoutException (an
   * IOException, so it needs its own branch) still publishes what the front page added; any other
   * failure is logged and toasted without publishing.
   */
  private void onRearLoadError(Throwable throwable) {
    reachedEnd = true;
    if (throwable instanceof RuntimeException) {
      publishResult();
    } else if (throwable instanceof SocketTimeoutException) {
      publishResult();
    } else {
      Logger.error("ltnq", String.valueOf(throwable));
      ToastUtil.showShortRes(R.string.dash_setting_error);
    }
  }

  /**
   * Filtered front listing, used only for the device matched in loadPage; start is passed on so
   * the rear request that follows asks for the same window.
   */
  private void requestEventFiles(final int start) {
    disposableRegistry.add(model.getMstarConfig("dir", "Event", "all", 20, start, 0)
        .subscribe(
            model -> onFrontPageLoaded(start, model),
            throwable -> onFrontLoadError(throwable)
        ));
  }

  private void requestRearEventFiles(final int start) {

    // Once the rear folder is exhausted, nothing is requested and nothing is published from here.
    if (reachedEnd) return;

    disposableRegistry.add(model.getMstarConfig("reardir", "Event", "all", 20, start, 0)
        .subscribe(
            model -> onRearPageLoaded(model),
            throwable -> onRearPageError(throwable)
        ));
  }

  /**
   * Front listing through getMstarConfigPage for every other device; its handlers keep zero-size
   * entries.
   */
  private void requestEventFilesUnfiltered(int start) {
    disposableRegistry.add(model.getMstarConfigPage("dir", "Event", "all", 20, start)
        .subscribe(
            model -> onFrontPageLoadedUnfiltered(start, model),
            throwable -> onFrontUnfilteredError(throwable)
        ));
  }

  private void requestRearEventFilesUnfiltered(final int start) {
    if (reachedEnd) return;
    disposableRegistry.add(model.getMstarConfigPage("reardir", "Event", "all", 20, start)
        .subscribe(
            model -> onRearPageLoadedUnfiltered(model),
            throwable -> onRearLoadError(throwable)
        ));
  }

  /**
   * Stores the application context rather than the one given.
   */
  public static EventFilePresenter create(Context context) {
    return new EventFilePresenter(context.getApplicationContext());
  }

  // Fetches the camera's thumbnail for the file in the background and stores it in the event folder.
  private void cacheThumbnail(String fileName) {
    // The URL drops the first four characters of the name, and the saved name starts at "EMER", or
    // at the last path part for a name without "EMER". A name shorter than four characters makes
    // substring throw here before any task is queued.
    String url = "http://192.72.1.1/thumb" + "/" + fileName.substring(4);
    // For "/SD/Event/EMER0001.JPG" the URL suffix is "Event/EMER0001.JPG"; indexOf("EMER") and
    // lastIndexOf('/') + 1 both give 10, so the saved name is "EMER0001.JPG".
    String savedName = fileName.substring(Math.max(fileName.indexOf("EMER"), fileName.lastIndexOf('/') + 1));
    app.executor.TaskExecutor.getInstance().execute(() -> downloadThumbnail(url, savedName));
  }

  private void downloadThumbnail(String url, String fileName) {
    FileInputStream fis = null;
    FileOutputStream fos = null;
    try {
      File eventFile = new File(eventDir, fileName);
      // The target is checked before anything is fetched, so a name resolving outside eventDir,
      // for example through "..", returns without a download.
      if (!isInsideDir(eventDir, eventFile)) {
        return;
      }
      // get() blocks until Glide has the image in a local file; a failed fetch arrives as
      // ExecutionException.
      File file = Glide.with(context).download(url).submit().get();
      fis = new FileInputStream(file);
      fos = new FileOutputStream(eventFile);
      byte[] buf = new byte[8192];
      int ch = -1;
      // read returns -1 at end of stream, and with a non-empty buffer it never returns 0, so the
      // loop writes every chunk.
      while ((ch = fis.read(buf)) > 0) {
        fos.write(buf, 0, ch);
      }
    } catch (ExecutionException | InterruptedException | IOException e) {
      // Failures only print a trace, leaving the thumbnail missing or partly written.
      e.printStackTrace();
    } finally {
      try {
        if (fis != null)
          fis.close();
        if (fos != null) {
          fos.flush();
          fos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private static boolean isInsideDir(File dir, File file) throws IOException {
    // Canonical paths resolve ".." and links first; the appended separator makes "/c/Event2/x"
    // fail against "/c/Event/", and eventDir itself fails because its canonical path has no
    // trailing separator.
    String base = dir.getCanonicalPath() + File.separator;
    return file.getCanonicalPath().startsWith(base);
  }

  /**
   * Front handler of the filtered chain. A reported amount under 20 marks the last front page and
   * calls finishLoading (13 does, 20 does not). Zero-size entries are skipped before they are
   * stored or their thumbnail is queued, and a size that isn't a decimal number makes parseLong
   * throw. The page is published only after the rear folder answers, unless the rear folder is
   * already exhausted.
   */
  private void onFrontPageLoaded(int start, MStarCamBean model) {
    if (model.getAmount() < 20) {
      view.finishLoading();
    }
    MstarCameraDevice cameraFile;
    for (MStarCamItemBean item : model.getFile()) {
      if (Long.parseLong(item.getSize_()) == 0L) continue;
      cameraFile = new MstarCameraDevice("Event", item.getName_(), item.getSize_(), item.getTime_());
      cacheThumbnail(item.getName_());
      devices.add(cameraFile);
    }
    if (reachedEnd) {
      publishResult();
    } else {
      requestRearEventFiles(start);
    }
  }

  /**
   * finishLoading runs on every front failure. A RuntimeException or SocketTimeoutException
   * publishes the list as it stands, so earlier pages still reach the view; other errors only
   * toast, and no rear request follows.
   */
  private void onFrontLoadError(Throwable throwable) {
    view.finishLoading();
    if (throwable instanceof RuntimeException) {
      publishResult();
    } else if (throwable instanceof SocketTimeoutException) {
      publishResult();
    } else {
      ToastUtil.showShortRes(R.string.dash_setting_error);
    }
  }

  /**
   * A short rear page sets reachedEnd. Zero-size entries are skipped as on the front, and the page
   * is published once, with both folders' entries.
   */
  private void onRearPageLoaded(MStarCamBean model) {
    if (model.getAmount() < 20) {
      reachedEnd = true;
    }
    MstarCameraDevice camera;
    for (MStarCamItemBean item : model.getFile()) {
      if (Long.parseLong(item.getSize_()) == 0L) continue;
      camera = new MstarCameraDevice("Event", item.getName_(), item.getSize_(), item.getTime_());
      cacheThumbnail(item.getName_());
      devices.add(camera);
    }
    publishResult();
  }

  /**
   * Handled like onRearLoadError but without logging; reachedEnd is set even after a timeout, so
   * later pages skip the rear folder.
   */
  private void onRearPageError(Throwable throwable) {
    reachedEnd = true;
    if (throwable instanceof RuntimeException) {
      publishResult();
    } else if (throwable instanceof SocketTimeoutException) {
      publishResult();
    } else {
      ToastUtil.showShortRes(R.string.dash_setting_error);
    }
  }

  /**
   * Keeps every entry, including zero-size ones, and continues through the unfiltered rear
   * request, so both halves of a page use the same query.
   */
  private void onFrontPageLoadedUnfiltered(int start, MStarCamBean model) {
    if (model.getAmount() < 20) {
      view.finishLoading();
    }
    MstarCameraDevice cameraFile;
    for (MStarCamItemBean item : model.getFile()) {
      cameraFile = new MstarCameraDevice("Event", item.getName_(), item.getSize_(), item.getTime_());
      cacheThumbnail(item.getName_());
      devices.add(cameraFile);
    }
    if (reachedEnd) {
      publishResult();
    } else {
      requestRearEventFilesUnfiltered(start);
    }
  }

  private void onFrontUnfilteredError(Throwable throwable) {
    view.finishLoading();
    if (throwable instanceof RuntimeException) {
      publishResult();
    } else if (throwable instanceof SocketTimeoutException) {
      publishResult();
    } else {
      // Unlike onFrontLoadError, an unexpected error is logged before the toast.
      Logger.error("ltnq", String.valueOf(throwable));
      ToastUtil.showShortRes(R.string.dash_setting_error);
    }
  }

  /**
   * Rear handler of the unfiltered chain; it keeps every entry and publishes once per page.
   */
  private void onRearPageLoadedUnfiltered(MStarCamBean model) {
    if (model.getAmount() < 20) {
      reachedEnd = true;
    }
    MstarCameraDevice cameraFile;
    for (MStarCamItemBean item : model.getFile()) {
      cameraFile = new MstarCameraDevice("Event", item.getName_(), item.getSize_(), item.getTime_());
      cacheThumbnail(item.getName_());
      devices.add(cameraFile);
    }
    publishResult();
  }

  @Override
  public void publishResult() {
    // Runs on every result: asks the media scanner to scan the Event folder, then sorts the shared
    // list in place when it holds two or more entries.
    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
        Uri.fromFile(eventDir)));

    if (devices != null && devices.size() > 1) {
      MStarSortClass sortClass = new MStarSortClass();
      Collections.sort(devices, sortClass);
    }
    if (refreshing) {
      refreshing = false;
      view.onRefreshed(devices);
    } else {
      view.onLoaded(devices);
    }
  }

  @Override
  public void onFilter(String query) {

  }

  /**
   * The list and reachedEnd are reset before page 0 is requested, and refreshing routes the next
   * result to onRefreshed.
   */
  @Override
  public void refresh() {
    devices.clear();
    reachedEnd = false;
    refreshing = true;
    loadPage(0);
  }

  @Override
  public void loadPage(int page) {
    // The offset is page times 20, so page 2 starts at 40. This model lists only files with
    // a non-zero size, on every page.
    if ("KPT1024_Dynamic".equals(AppConstants.deviceName)) {
      // A matching device uses the filtered chain; any other name, including null, falls through
      // to the unfiltered chain.
      requestEventFiles(page * 20);
      return;
    }
    requestEventFilesUnfiltered(page * 20);
  }

  @Override
  public void downloadFiles(FragmentManager fragmentManager, CameraFileAdapter adapter) {
    List<DataFile> files = new ArrayList<>();
    int size = adapter.getItems().size();
    MstarCameraDevice camera;
    // Walks the adapter from last to first and keeps selected entries not already present under
    // roPath.
    while (size > 0) {
      camera = adapter.getItems().get(size - 1);
      if (camera.getSelect() && !FileUtil.fileExists(CamPathConstants.roPath + camera.getStrFileName())) {
        files.add(new DataFile(camera.getStrFileName(), camera.getStrUrlPath()));
      }
      size--;
    }
    // The dialog opens only when a file remains. It gets the list in reverse adapter order, the
    // prefix field (which nothing here changes from "Ro") and the adapter, and a success shows a
    // saved toast.
    if (files.size() >= 1) {
      Fragmentdialog_Downloading fragmentdialog_downloading = new Fragmentdialog_Downloading();
      fragmentdialog_downloading.setDataFiles(files, prefix);
      fragmentdialog_downloading.setAdapter(adapter);
      fragmentdialog_downloading.setDownloadListener(new Fragmentdialog_Downloading.OnDownloadListener() {
        @Override
        public void onSuccess() {
          ToastUtil.showShortRes(R.string.success_saved);
        }

        @Override
        public void onFailure() {

        }
      });
      fragmentdialog_downloading.show(fragmentManager, "dialog");
    }
  }

  @Override
  public MStarRemote createModel() {
    return MStarSource.create();
  }

  @Override
  public void release() {

  }
}
