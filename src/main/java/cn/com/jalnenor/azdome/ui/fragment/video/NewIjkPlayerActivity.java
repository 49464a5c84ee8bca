/*
 * Plays one video, streamed from a camera or read from local storage as chosen by the int extra
 * arg_key_device, and offers delete, download and share. initView reads the extras into the path
 * fields, then setupPlayer picks IjkPlayer or ExoMediaPlayer, sets the URL and starts playback;
 * when the state listener reports play state 117 it clears useIjkPlayer and runs setupPlayer
 * again. A camera delete goes to one of three camera HTTP APIs picked by AppConstants.cameraType
 * and, on success, returns the list position with result code -8. A local delete removes the file
 * and posts on RxBus. Downloads run through FileDownloader, with progress shown in loadingDialog.
 */
package cn.com.jalnenor.azdome.ui.fragment.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.net.CamApi;
import app.core.main.module.util.PathNameUtils;
import share.intent.helper.ShareHelper;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.jalnenor.azdome.ui.widgets.dialog.LoadingDialog;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.download.DownloadListener;
import cn.com.privemex.download.FileDownloader;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.FileUtil;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.MediaUtilsKt;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.ExoMediaPlayer;
import com.dueeeke.videoplayer.player.IjkPlayer;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;

public class NewIjkPlayerActivity extends BaseCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.video_view)
    IjkVideoView videoView;
    @BindView(R.id.ijk_path_name)
    TextView tvPathName;

    @BindView(R.id.video_del)
    RelativeLayout mVideoDel;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;
    @BindView(R.id.video_down)
    RelativeLayout video_down;
    @BindView(R.id.video_down_textimage)
    TextImageView downloadLabel;
    @BindView(R.id.ijk_share)
    RelativeLayout ijk_share;


    //视频播放需要的参数
    private String name;//下载的名称
    /**
     * Only set for camera files; passed as the file argument to whichever camera delete call
     * onRemoteDeleteConfirm makes.
     */
    private String localFile;//删除文件名
    /**
     * Read for both device types. For camera files it names the download subfolder, and
     * setupPlayer scans it for .mov or .ts when choosing IjkPlayer.
     */
    private String fileName;
    private String localDir;//下载存储的位置
    private String videoUrl;//播放文件的位置
    /**
     * Only filled from the local-file bundle, so it stays 0 for camera files; the share click
     * compares it against 15.
     */
    private int duration;
    //是否第一次播放视频
    private boolean firstStart = true;
    //是否使用IjkPlayer
    private boolean useIjkPlayer = true;
    //视频位置
    private int position;
    //下载进度的弹框
    private  LoadingDialog loadingDialog ;
    /**
     * A static field, so the value is shared by every instance and stays set after the activity
     * finishes; a missing extra gives 0.
     */
    public static int deviceType; //0 相机文件  1 本地文件
    /**
     * Used only to delay closing the download dialog after a finished download.
     */
    private      Handler handler = new Handler();

    private void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_ijkplayer;
    }



    /**
     * Registers with RxBus, which onDestroy undoes. It then greys the download label with
     * mask_color when a copy exists at localDir + name, the same path downloadVideo checks before
     * downloading.
     */
    @Override
    protected void initData() {
        super.initData();
        RxBus.getDefault().register(this);
        if (FileUtil.fileExists(localDir + name)) {
            downloadLabel.setTextColor(getResources().getColor(R.color.mask_color));
        }
    }

    /**
     * Status bar text is dark exactly when AppConstants.isDarkMode is false; the bar keeps the
     * ic_toolbar_ color in both modes.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //将布局文件移动到状态栏下面
        //设置状态栏字体颜色
        //设置状态栏背景颜色

        immersionBar = ImmersionBar.with(this);
        immersionBar
                .statusBarDarkFont(!AppConstants.isDarkMode)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    /**
     * Reads the extras into the fields before setupPlayer runs, since both the player choice and
     * the URL come from deviceType, videoUrl, fileName and, for camera files, localDir + name.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = getIntent().getExtras();
        //在播放的过程中取消息屏幕
        //不锁屏
        getWindow().addFlags(

                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (intent != null) {
            //设备确认
            deviceType = intent.getIntExtra("arg_key_device",0);
            // Any deviceType other than 0 or 1 sets none of the path fields.
            switch (deviceType) {
                case 0:
                    videoUrl = intent.getStringExtra("arg_key_file_browse_url");
                    fileName = intent.getStringExtra("arg_key_file_browse_file");
                    localFile = intent.getStringExtra("arg_key_file_browse_local_file");
                    name = intent.getStringExtra("arg_key_file_browse_name");
                    // Kept so a successful remote delete can report this position back as the
                    // index extra.
                    position = intent.getIntExtra("arg_key_file_browse_file_pos", 0);
                    videoUrl.toUpperCase().contains("EMER");
                    // Downloads go into one folder per fileName under FileUtil.externalDir. The
                    // existence checks and the download target all use localDir + name, so they
                    // must build it the same way.
                    localDir = FileUtil.externalDir + "/KONNECT/" + fileName + "/";
                    // The title shows a display path that PathNameUtils derives from videoUrl.
                    tvPathName.setText(PathNameUtils.getPathName(videoUrl));
                    Log.d("ltnq url",videoUrl);
                    break;
                case 1:
                    // Path and duration come from the extras bundle, and fileName straight from
                    // the intent; both read the same extras.
                    if (bundle != null) {
                        videoUrl = bundle.getString("arg_key_file_browse_local");
                        fileName = intent.getStringExtra("arg_key_file_browse_file");
                        duration = bundle.getInt("arg_key_file_browse_videotime");
                    }
                    // Local files can be shared but not downloaded, so share is shown and download
                    // hidden.
                    ijk_share.setVisibility(View.VISIBLE);
                    tvPathName.setText(PathNameUtils.getPathName(videoUrl));
                    video_down.setVisibility(View.GONE);
                    break;
            }
        }

        //初始化视频播放的文件
        videoView.setKeepScreenOn(true);//如果设置为true, 则在播放该VideoView的时候屏幕将一直处于点亮状态
        initViews();
        // The path fields must be filled before this call, because setupPlayer reads them to
        // choose both the player and the URL.
        setupPlayer();
        //隐藏删除
        if (deviceType == 0 && fileName.equals("Ro") || videoUrl.startsWith("back_emr") || videoUrl.startsWith("front_emr")) {
            // The condition groups as (deviceType 0 and fileName equal to Ro) or a videoUrl
            // starting with back_emr or front_emr, whatever the device type. Example: a local
            // videoUrl back_emr_001.mp4 also hides delete.
            mVideoDel.setVisibility(View.GONE);
        }
        // Cancelling the dialog runs hideLoading, which stops the FileDownloader transfer as well
        // as dismissing the dialog.
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this);
        builder.setStyle(0);
        builder.setCancelable(true);
        loadingDialog = builder.create();
        loadingDialog.setOnCancelCallback(() -> hideLoading());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Undoes initData's RxBus registration and the listener added in setupPlayer, then releases
     * the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
        videoView.removeOnVideoViewStateChangeListener(stateChangeListener);
        releasePlayer();
    }

    /**
     * On back, the player is released before finish and the method returns false without calling
     * super.onKeyDown. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoView != null) {
                releasePlayer();
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Restarts playback whenever the activity starts again, pairing with the pause in onPause.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (videoView != null) {
            videoView.start();
        }
    }

    @OnClick({R.id.video_del, R.id.ijk_back, R.id.video_down, R.id.ijk_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_del:
                showDeleteDialog();
                break;
            case R.id.ijk_back:
                finish();
                break;
            // Playback is paused first; downloadVideo then either starts the transfer or shows a
            // toast that the file already exists.
            case R.id.video_down:
                if (videoView != null) {
                    videoView.pause();
                }
                downloadVideo();
                break;
            // Example: duration 20 with videoUrl /x/A.mov, upper-cased to contain MOV, opens
            // VideoShareActivity with the path. Duration 10, or a .mp4 path, shares the file
            // directly through ShareHelper.
            case R.id.ijk_share:
                videoView.pause();
                //当视频的时间大于15s
                if ((duration>15) &&(videoUrl.toUpperCase().contains("MOV"))){
                    Intent intent =new Intent();
                    intent.putExtra("arg_key_file_browse_url", videoUrl);
                    startActivity(VideoShareActivity.class,intent);
                }else {
                    ShareHelper mShareHelper = new ShareHelper(this);
                    mShareHelper.shareFile(new File(videoUrl), "", "");
                }
                break;
        }
    }
    //视频的删除
    private void showDeleteDialog() {
        // Local and camera files get different confirmation messages and confirm handlers. For any
        // other deviceType no dialog is shown.
        switch (deviceType) {
            case 1:
                AlertDialog.Builder mBuilder;
                mBuilder = new AlertDialog.Builder(this);
                mBuilder.setMessage(getString(R.string.cam_album_confirm_del));
                mBuilder.setPositiveButton(getString(R.string.Delete), (d, i) -> onLocalDeleteConfirm(d, i));
                mBuilder.setNegativeButton(getString(R.string.Cancel), null);
                mBuilder.create().show();
                break;
            case 0:
                mBuilder = new AlertDialog.Builder(this);
                mBuilder.setMessage(getString(R.string.album_del_undone));
                mBuilder.setPositiveButton(getString(R.string.Delete), (d, i) -> onRemoteDeleteConfirm(d, i));
                mBuilder.setNegativeButton(getString(R.string.Cancel), null);
                mBuilder.create().show();
                break;
        }
    }

    /**
     * Downloads only when localDir + name is missing, which is also the copy setupPlayer plays in
     * place of the stream. FileDownloader writes name into localDir and reports progress into
     * loadingDialog, which starts at 0.
     */
    private void downloadVideo() {
        if (!FileUtil.fileExists(localDir + name)) {
            loadingDialog.showProgress(0, R.string.cam_album_loading, true);
            FileDownloader.download(videoUrl, localDir, name, new DownloadListener() {

                private void dismissLoading() {
                    loadingDialog.dismiss();
                }

                @Override
                public void onProgress(int progress, long downloadLength, long totalLength) {
                    loadingDialog.showProgress(progress, R.string.Downloading, true);
                }
                @Override
                public void onComplete(File file) {
                    // The downloaded file is added to the gallery under its own name before the
                    // dialog shows 100 percent and the saved message.
                    MediaUtilsKt.saveToGallery(file, file.getName());
                    //导入到相册中,
                    loadingDialog.showProgress(100, R.string.album_download_saved, true);
                    // The saved state stays on screen for 2000 ms before the dialog closes.
                    handler.postDelayed(() -> dismissLoading(), 2000);
                }

                @Override
                public void onError(Throwable e) {
                    loadingDialog.dismiss();
                }
            });
        } else {
            ToastUtil.showShort(getString(R.string.album_file_exist));
        }
    }

    /**
     * Playback is stopped before any request. AppConstants.cameraType picks the API, each with its
     * own fixed base address and call, and all three pass localFile. With a value other than 1, 2
     * or 3 no request is sent and the stopped player stays on screen.
     */
    private void onRemoteDeleteConfirm(DialogInterface dialog, int which) {
        videoView.pause();
        videoView.stopPlayback();
        switch (AppConstants.cameraType) {
            case 1:

                RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                        .deleteFile(localFile)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(reply -> onHisnetDeleteSuccess(reply), error -> onHisnetDeleteError(error));
                break;
            case 2:

                // This camera deletes through getCamListByStr with 1, 4003 and localFile, and its
                // reply is parsed as XML into CamListCmdBean.
                RetrofitHelper.createXmlService("http://192.168.1.254", CamApi.class)
                        .getCamListByStr(1, 4003, localFile)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(reply -> onNovaDeleteSuccess(reply), error -> onNovaDeleteError(error));
                break;
            case 3:
                RetrofitHelper.createScalarsService("http://192.72.1.1/cgi-bin/", CamApi.class)
                        .getConfigValue("del", localFile)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(reply -> onCgiDeleteSuccess(reply), error -> onCgiDeleteError(error));
                break;

        }
    }
    /**
     * Deletes the file at the cache-mapped form of videoUrl, posts 6 under code 10008 on RxBus for
     * any subscriber, and finishes without setting a result.
     */
    private void onLocalDeleteConfirm(DialogInterface dialog, int which) {
        FileUtil.deleteMediaFile(this,FileUtil.mapToCachePath(videoUrl));
        RxBus.getDefault().post(10008, 6);
        finish();
    }
    /**
     * Each of the three success handlers finishes with result code -8 and the index extra set to
     * position.
     */
    private void onHisnetDeleteSuccess(String reply) {
        Logger.error("nq", String.valueOf(reply));
        ToastUtil.showShort(getString( R.string.album_del_done));
        Intent intent = new Intent();
        intent.putExtra("index", position);
        setResult(-8, intent);
        finish();
    }
    /**
     * On error each handler only logs and shows a toast; the activity stays open with playback
     * stopped.
     */
    private void onHisnetDeleteError(Throwable throwable) {
        Logger.error("nq", String.valueOf(throwable));
        ToastUtil.showShort(getString(R.string.album_del_failed));

    }
    private void onNovaDeleteSuccess(CamListCmdBean camListCmdBean) {
        Logger.error("ltnq", String.valueOf(camListCmdBean));
        ToastUtil.showShort(getString(R.string.album_del_done));
        Intent intent = new Intent();
        intent.putExtra("index", position);
        setResult(-8, intent);
        finish();
    }
    private void onNovaDeleteError(Throwable throwable) {
        Logger.error("ltnq", String.valueOf(throwable));
        ToastUtil.showShort(getString(R.string.album_del_failed));

    }

    /**
     * Unlike the other two success handlers, this one pauses and stops the player again before
     * finishing.
     */
    private void onCgiDeleteSuccess(String reply) {
        Logger.error("nq", String.valueOf(reply));
        videoView.pause();
        videoView.stopPlayback();
        ToastUtil.showShort(getString(R.string.album_del_done));
        Intent intent = new Intent();
        intent.putExtra("index", position);
        setResult(-8, intent);
        finish();
    }

    private void onCgiDeleteError(Throwable throwable) {
        Logger.error("nq", String.valueOf(throwable));
        ToastUtil.showShort(getString(R.string.album_del_failed));

    }

    /**
     * Runs when the user cancels the dialog: the download is cancelled first, then the dialog is
     * dismissed.
     */
    private void hideLoading() {
        FileDownloader.cancel();
        loadingDialog.dismiss();
    }
    //释放视频的播放器
    private void releasePlayer() {
        // Pauses, stops, then releases; both onKeyDown and onDestroy call this.
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
            videoView.release();
        }
    }

    /**
     * For camera files with useIjkPlayer set, IjkPlayer is used when videoUrl contains .MOV or .TS
     * or fileName contains .mov or .ts; otherwise ExoMediaPlayer. Example: videoUrl ending A.MP4
     * with fileName Normal gets ExoMediaPlayer.
     */
    private void setupPlayer() {
        //创建视频播放的controller
        StandardVideoController controller = new StandardVideoController(this);
        if (deviceType == 0) {
            if (useIjkPlayer) {
                if ((useIjkPlayer && videoUrl.contains(".MOV"))||
                        (fileName.contains(".mov"))||
                        (useIjkPlayer && videoUrl.contains(".TS"))||
                        (fileName.contains(".ts"))) {
                    videoView.setPlayerConfig(new PlayerConfig.Builder()
                            .autoRotate()
                            .setCustomMediaPlayer(new IjkPlayer(this))
                            .build());
                } else {
                    ExoMediaPlayer exoMediaPlayer = new ExoMediaPlayer(this);
                    PlayerConfig playerConfig = new PlayerConfig.Builder()
                            .autoRotate()
                            .setCustomMediaPlayer(exoMediaPlayer)
                            .build();
                    videoView.setPlayerConfig(playerConfig);
                }
            } else {
                // Only reached once the fallback has cleared useIjkPlayer, so this test is false
                // and ExoMediaPlayer is used.
                if (useIjkPlayer) {
                    videoView.setPlayerConfig(new PlayerConfig.Builder()
                            .autoRotate()
                            .setCustomMediaPlayer(new IjkPlayer(this))
                            .build());
                } else {
                    ExoMediaPlayer exoMediaPlayer = new ExoMediaPlayer(this);
                    PlayerConfig playerConfig = new PlayerConfig.Builder()
                            .autoRotate()
                            .setCustomMediaPlayer(exoMediaPlayer)
                            .build();
                    videoView.setPlayerConfig(playerConfig);
                }
            }
        } else {
            // Every test needs useIjkPlayer, so after the error fallback the player is rebuilt with
            // ExoMediaPlayer.
            if ((useIjkPlayer && videoUrl.contains(".MOV"))||
                    (useIjkPlayer && fileName.contains(".mov"))||
                    (useIjkPlayer && videoUrl.contains(".TS"))||
                    (useIjkPlayer && fileName.contains(".ts"))) {
                videoView.setPlayerConfig(new PlayerConfig.Builder()
                        .autoRotate()
                        .setCustomMediaPlayer(new IjkPlayer(this))
                        .build());
            } else {
                ExoMediaPlayer exoMediaPlayer = new ExoMediaPlayer(this);
                PlayerConfig playerConfig = new PlayerConfig.Builder()
                        .autoRotate()
                        .setCustomMediaPlayer(exoMediaPlayer)
                        .build();
                videoView.setPlayerConfig(playerConfig);
            }
        }

        videoView.setVideoController(controller);
        // firstStart keeps the listener from being added a second time when the error fallback
        // reruns this method.
        if (firstStart) {
            videoView.addOnVideoViewStateChangeListener(stateChangeListener);
            firstStart = false;
        }
        Logger.debug("ltnq videourl", videoUrl);
        switch (deviceType) {
            case 0:
                if (FileUtil.fileExists(localDir + name)) {
                    videoView.setUrl("file://" + localDir + name);
                } else {
                    videoView.setUrl(videoUrl);
                }
                videoView.start();
                break;
            case 1:
                videoView.setUrl("file://" + videoUrl);
                videoView.start();
                break;
        }
        videoView.setScreenScale(3);
    }



    /**
     * Only onPlayStateChanged acts. The switch away from IjkPlayer is one-way, since nothing sets
     * useIjkPlayer back to true.
     */
    private OnVideoViewStateChangeListener stateChangeListener = new OnVideoViewStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
            Logger.errorWithDefaultTag("onPlayerStateChanged:" + playerState);
        }

        @Override
        public void onPlayStateChanged(int playState) {
            Logger.errorWithDefaultTag("onPlayerStateChanged:" + playState);
            //播放出错时重新配置播放器
            if (playState == 117) {
                // Clearing the flag before setupPlayer makes the rebuild choose ExoMediaPlayer;
                // releasing the view first drops the failed player.
                useIjkPlayer = false;
                videoView.release();
                setupPlayer();
            }
        }
    };
}
