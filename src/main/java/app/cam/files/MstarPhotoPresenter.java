/*
 * Lists the photos stored on an MStar dash cam in pages of 20, caches a thumbnail for each, and
 * deletes or downloads the items the user selects. Each page is fetched from the front directory
 * and then from the rear directory at the same offset. Rear requests stop once a rear reply comes
 * back short or fails. Both replies feed the static photos list, which publishResult() sorts and
 * hands to the view. One of two listing calls is chosen by device name. Deletes run on a worker
 * thread that waits for every camera reply before returning to the main thread, so refresh() must
 * have run first to create mainHandler.
 */
package app.cam.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;

import app.camera.adapter.CameraFileAdapter;
import app.executor.TaskExecutor;
import calverel.remote.mstar.MStarRemote;
import app.presenter.mstar.BasePhotoPresenter;
import app.presenter.mstar.MStarApi;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarSortClass;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.jalnenor.azdome.ui.widgets.TipToast;
import cn.com.privemex.util.ToastUtil;
import cn.com.privemex.util.FileUtil;
import cn.com.privemex.rxbus.RxBus;

import com.blackview.kapture.R;
import com.bumptech.glide.Glide;
import com.kongzue.dialog.v3.TipDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;

public class MstarPhotoPresenter extends BasePhotoPresenter {
    /**
     * Static, so every instance shares one list. refresh() clears it, each page handler appends to
     * it, and the whole list is what reaches the view.
     */
    public static List<MstarCameraDevice> photos = new ArrayList<>();

    private Context context;
    private File photoDir;

    /**
     * When set, the next publishResult() replaces the view's items and clears the flag. Later publishes
     * append.
     */
    private boolean refreshing;
    /**
     * Set once the rear listing returns fewer than 20 entries or fails. While it is set, later
     * pages skip the rear request and publish straight after the front one. Only refresh() clears
     * it.
     */
    private boolean reachedEnd;
    /**
     * Written by each delete reply, true on success and false on error, and read once all replies
     * of the batch are in.
     */
    private boolean deleted = false;
    /**
     * Main-thread handler created lazily by refresh(). deleteSelected() posts its completion
     * through it from the worker thread.
     */
    private Handler mainHandler;

    /**
     * Creates the thumbnail folder under the cache directory if it is missing, so saveFile() has
     * somewhere to write.
     */
    private MstarPhotoPresenter(Context context){
        this.context = context;
        photoDir = new File(FileUtil.konnectCacheDir+"/Photo");
        if (!photoDir.exists()){
            photoDir.mkdirs();
        }
    }

    /**
     * Handles a rear page from the paged listing call. Unlike onRearPage() it keeps zero-size
     * entries, and it publishes whether or not the end was reached.
     */
    private void addRearPage(MStarCamBean items) {
        if (items.getAmount()< 20){
            reachedEnd = true;
        }
        for (MStarCamItemBean mStarCamItemBean :items.getFile()){
            MstarCameraDevice mstarCameraDevice = new MstarCameraDevice("Photo", mStarCamItemBean.getName_(), mStarCamItemBean.getSize_(), mStarCamItemBean.getTime_());
            downloadThumbnail(mStarCamItemBean.getName_());
            photos.add(mstarCameraDevice);
        }
        publishResult();
    }

    /**
     * Runs when the user confirms the delete toast. It shows the wait dialog, resets deleted, and
     * moves the work off the main thread, because deleteSelected() sleeps and blocks on a
     * semaphore.
     */
    private void confirmDelete(Activity a, CameraFileAdapter adapter){
        com.kongzue.dialog.v3.WaitDialog.show((AppCompatActivity) a, R.string.dash_cam_del);
        deleted = false;

        new Thread(()-> deleteSelected(adapter, a)).start();
    }

    /**
     * Sends one delete request per selected item, walking the list from the end, and counts them
     * in sent. Each request releases one permit when it finishes, with success or error, so
     * acquiring sent permits blocks until every reply is in. For example, three selected items
     * give sent = 3, and the thread wakes after the third release. With nothing selected, sent is
     * 0 and it continues at once.
     */
    private void deleteSelected(CameraFileAdapter adapter, Activity a) {
        Semaphore replies = new Semaphore(0);
        int sent = 0;
        for (int i = adapter.getItems().size(); i > 0; i--) {
            MstarCameraDevice mstarCameraDevice = adapter.getItems().get(i - 1);
            if (mstarCameraDevice.getSelect()) {
                if (adapter.getItems().get(i - 1).getSelect()) {
                    disposableRegistry.add(
                            model
                                    .setMstarConfig(
                                            "del", mstarCameraDevice.getStrNamePath())
                                    .doFinally(replies::release)
                                    .subscribe(
                                            res -> onItemDeleted(adapter, mstarCameraDevice, res),
                                            ee -> onDeleteError(a, ee)
                                    )
                    );
                    sent++;
                    // Deselected as soon as the request is sent, before its reply, so a failed
                    // delete leaves the item in the list unselected.
                    adapter.getItems().get(i - 1).setSelect(false);
                }

                // spaces out the delete requests to the camera
                try {
                    // Only selected items incur this pause, so n selected items add about n × 200
                    // ms before the wait begins.
                    Thread.sleep(200);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }

        // Returns to the main thread for view calls, 200 ms after the last reply has arrived.
        replies.acquireUninterruptibly(sent);
        mainHandler.postDelayed(()-> onDeleteFinished(a), 200);
    }

    private void onDeleteFinished(Activity a) {
        // Holds the outcome of whichever reply of this batch arrived last: a success sets it, an
        // error clears it.
        if(deleted){
            RxBus.getDefault().post(10004, 996);

            view.showError(a.getResources().getString(R.string.dash_del_success));
            // Reloads from page 0 so the list matches what is left on the camera.
            refresh();
        }

        // Runs whatever the outcome, after any success message.
        TipDialog.dismiss();
    }

    /**
     * Clearing deleted means a failure that arrives last suppresses the success message and the
     * refresh. Each failing item shows its own error.
     */
    private void onDeleteError(Activity a, Throwable throwable) {
        deleted = false;
        view.showError(a.getResources().getString(R.string.dash_del_error));
    }

    /**
     * Removes the item by object rather than by position, so earlier removals cannot change which
     * entry this reply refers to.
     */
    private void onItemDeleted(CameraFileAdapter adapter, MstarCameraDevice mstarCameraDevice, String res){
        deleted = true;
        adapter.getItems().remove(mstarCameraDevice);
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests the rear-directory page at the same offset as the front page, using the listing
     * call with the extra 0 argument. It does nothing once reachedEnd is set.
     */
    private void loadRearPage(int count) {
        if (reachedEnd){
            return;
        }

        disposableRegistry.add(
                model.getMstarConfig(
                        "reardir",
                        "photo",
                        "all",
                        20,
                        count,
                        0
                )
                        .subscribe(this::onRearPage, this::onRearPageError)
        );
    }

    private void onRearPage(MStarCamBean items) {
        // A reply whose amount is under 20, e.g. 7, marks the rear listing as exhausted, so the
        // next loadPage() skips it.
        if (items.getAmount() < 20){
            reachedEnd = true;
        }

        for (MStarCamItemBean mStarCamItemBean :items.getFile()){
            if (Long.parseLong(mStarCamItemBean.getSize_()) != 0)
            {
                MstarCameraDevice mstarCameraDevice = new MstarCameraDevice("Photo", mStarCamItemBean.getName_(), mStarCamItemBean.getSize_(), mStarCamItemBean.getTime_());
                downloadThumbnail(mStarCamItemBean.getName_());
                photos.add(mstarCameraDevice);
            }
        }
        publishResult();
    }

    /**
     * A failed rear page ends rear paging until the next refresh. Runtime errors and socket
     * timeouts still publish everything gathered so far. Any other error only shows a toast, so
     * this page's front items stay unpublished.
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
     * Front-directory page through the paged listing call. Its reply goes to onMstarPage()
     * together with the same offset, so the rear request can reuse it.
     */
    private void loadMstarPage(int count) {
        disposableRegistry.add(
                model.getMstarConfigPage(
                        "dir",
                        "Photo",
                        "all",
                        20,
                        count
                )
                    .subscribe(items -> onMstarPage(count, items), this::onMstarPageError)
                );
    }

    /**
     * Rear counterpart of loadMstarPage(), answered by addRearPage() or onRearLoadError().
     */
    private void loadMstarRearPage(int count){
        if (reachedEnd){
            return;
        }

        disposableRegistry.add(
                model.getMstarConfigPage(
                        "reardir",
                        "Photo",
                        "all",
                        20,
                        count
                )
                    .subscribe(this::addRearPage, this::onRearLoadError)
                );
    }

    /**
     * A short front page stops the view's loading indicator, but the rear directory is still
     * queried at this offset unless reachedEnd is already set. In that case publishing happens in
     * addRearPage() or its error handler.
     */
    private void onMstarPage(int count, MStarCamBean items) {
        if (items.getAmount() < 20){
            view.stopLoading();
        }

        for (MStarCamItemBean mStarCamItemBean :items.getFile()){
            MstarCameraDevice mstarCameraDevice = new MstarCameraDevice("Photo", mStarCamItemBean.getName_(), mStarCamItemBean.getSize_(), mStarCamItemBean.getTime_());
            downloadThumbnail(mStarCamItemBean.getName_());
            photos.add(mstarCameraDevice);
        }

        if (reachedEnd){
            publishResult();
        }else {
            loadMstarRearPage(count);
        }
    }

    /**
     * Unlike the rear handlers, this leaves reachedEnd alone, so the next page still tries the
     * rear directory.
     */
    private void onMstarPageError(Throwable throwable){
        view.stopLoading();
        if (throwable instanceof RuntimeException) {
            publishResult();
        } else if (throwable instanceof SocketTimeoutException) {
            publishResult();
        } else {
            ToastUtil.showShortRes(R.string.dash_setting_error);
        }
    }

    private void onRearLoadError(Throwable throwable){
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
     * Front-directory page through the listing call with the extra 0 argument. position is an item
     * offset, not a page number.
     */
    private void loadPhotoPage(int position) {
        disposableRegistry.add(
                model.getMstarConfig(
                        "dir",
                        "photo",
                        "all",
                        20,
                        position,
                        0
                ).subscribe(res -> onPhotoPage(position, res), this::onPhotoPageError)
               );
    }

    /**
     * Keeps only entries whose size string parses to a non-zero number, then chains the rear
     * request at the same offset, as onMstarPage() does.
     */
    private void onPhotoPage(int position, MStarCamBean items){
        if (items.getAmount() < 20){
            view.stopLoading();
        }
        for (MStarCamItemBean mStarCamItemBean :items.getFile()){
            if (Long.parseLong(mStarCamItemBean.getSize_()) != 0)
            {
                MstarCameraDevice mstarCameraDevice = new MstarCameraDevice("Photo", mStarCamItemBean.getName_(), mStarCamItemBean.getSize_(), mStarCamItemBean.getTime_());
                downloadThumbnail(mStarCamItemBean.getName_());
                photos.add(mstarCameraDevice);
            }
        }
        if (reachedEnd){
            publishResult();
        }else {
            loadRearPage(position);
        }
    }

    private void onPhotoPageError(Throwable throwable){
        view.stopLoading();
        if (throwable instanceof RuntimeException) {
            publishResult();
        } else if (throwable instanceof SocketTimeoutException) {
            publishResult();
        } else {
            ToastUtil.showShortRes(R.string.dash_setting_error);
        }
    }

    /**
     * Keeps the application context rather than the caller's, since the presenter holds it for
     * Glide downloads and the media-scan broadcast.
     */
    public static MstarPhotoPresenter newInstance(Context context) {
        return new MstarPhotoPresenter(context.getApplicationContext());
    }

    /**
     * The file name is taken from "IMG" onward, or from the last path part for a path without
     * "IMG".
     */
    private void downloadThumbnail(String url){
        String thumbnailUrl = "http://192.72.1.1"+url;
        // For example, "/DCIM/Photo/IMG_0001.JPG" gives "IMG_0001.JPG", and "/a/b.jpg" gives
        // "b.jpg", because lastIndexOf('/') + 1 wins when indexOf returns -1.
        String fileName = url.substring(Math.max(url.indexOf("IMG"), url.lastIndexOf('/') + 1));
        Runnable task = ()-> saveFile(thumbnailUrl, fileName);
        // saveFile() blocks on the download, so it runs on TaskExecutor rather than on the
        // caller's thread.
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Fetches the file through Glide's download cache and copies it into photoDir under name. Any
     * failure is only printed, which leaves either no thumbnail or a partly written one.
     */
    private void saveFile(String url, String name) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            File target = new File(photoDir, name);
            // Stops before any network work if name would resolve outside photoDir, e.g. through
            // ".." parts.
            if (!isInsideDir(photoDir, target)) {
                return;
            }

            // get() blocks this worker thread until Glide has the file on disk.
            File file = Glide
                                .with(context)
                                .download(url)
                            .submit()
                                .get();

            inputStream = new FileInputStream(file);
            outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;

            // read() returns -1 at the end of the stream, which ends the loop.
            while ((read = inputStream.read(buffer)) > 0){
                outputStream.write(buffer, 0, read);
            }
        } catch (ExecutionException | InterruptedException | IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (inputStream != null) {
                    inputStream.close();}

                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, so ".." parts are resolved first. The trailing separator stops a
     * sibling such as "/cache/Photo2/x" from matching the base "/cache/Photo/", and the folder
     * itself never matches.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Sends a media-scanner request for photoDir and sorts all photos with MStarSortClass. It then
     * hands the whole accumulated list to the view, not just the new page: showItems() on the
     * first publish after refresh(), appendItems() after that.
     */
    @Override
    public void publishResult() {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoDir)));
        if (null != photos && photos.size() > 1) {
            MStarSortClass mStarSortClass = new MStarSortClass();
            Collections.sort(photos, mStarSortClass);

        }

        if (refreshing){
            refreshing = false;
            view.showItems(photos);
        }else {
            view.appendItems(photos);
        }
    }

    @Override
    public void refresh(){
        if (mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }

        photos.clear();
        reachedEnd = false;
        refreshing = true;
        loadPage(0);
    }

    @Override
    public void release() {

    }

    @Override
    public void loadPage(int page) {
        // The offset is page × 20, e.g. 2 -> 40. It neither clears photos nor resets
        // reachedEnd. This model uses the other listing call, which takes an extra 0 argument and
        // drops zero-size files, on every page.
        if ("KPT1024_Dynamic".equals(AppConstants.deviceName)){
            loadPhotoPage(page*20);
            return;
        }
        loadMstarPage(page*20);
    }

    @Override
    public void downloadFiles(FragmentManager manager, CameraFileAdapter cameraFileAdapter) {
        List<DataFile> list = new ArrayList<>();
        for (int i = cameraFileAdapter.getItems().size(); i > 0; i--){
            MstarCameraDevice mstarCameraDevice = cameraFileAdapter.getItems().get(i-1);
            if (mstarCameraDevice.getSelect()){
                if (!FileUtil.fileExists(AppConstants.CamPathConstants.photoPath+mstarCameraDevice.getStrFileName()))
                    list.add(new DataFile(mstarCameraDevice.getStrFileName(), mstarCameraDevice.getStrUrlPath()));
            }
        }
        if (list.size() >= 1){
            Fragmentdialog_Downloading fragmentDownloading = new Fragmentdialog_Downloading();
            fragmentDownloading.setDataFiles(list, "photo");
            fragmentDownloading.setAdapter(cameraFileAdapter);
            fragmentDownloading.setDownloadListener(new Fragmentdialog_Downloading.OnDownloadListener() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {
                    ToastUtil.showShortRes(R.string.success_saved);
                }
            });
            fragmentDownloading.show(manager, "dialog");
        }

    }

    @Override
    public void deleteFiles(CameraFileAdapter cameraFileAdapter, Activity a) {
        new TipToast.Builder(a)
                .setIcon(R.mipmap.snack_bar_warning)
                .setText(R.string.x_snack_delete)
                .setDuration(5000)
                .setBackgroundColor(R.color.domestic_main_red)
                .setGravity(Gravity.BOTTOM)
                .setAction(R.string.Yes, ()-> confirmDelete(a,cameraFileAdapter))
                .show();
    }

    @Override
    public MStarApi createModel() {
        return MStarRemote.create();
    }
}
