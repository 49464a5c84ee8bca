/*
 * Builds a list of locked and front photos held on a remote device, and downloads or deletes the
 * user's selection. refresh clears the shared devices list and starts a chain for the first
 * capability folder: first a file count, then a listing of that many entries, then onPhotosLoaded,
 * which appends entries and calls loadFrontPhotos. loadFrontPhotos repeats the same two steps for
 * the third capability folder. onFrontPhotosLoaded then appends those entries and hands the whole
 * list to the view, in the layout chosen by selectMode. Listing requests run on the io scheduler
 * and the callbacks that touch the view run on the Android main thread.
 */
package app.dash.settings.photo;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import app.net.CamApi;
import app.presenter.calverel.CalveRelFileRemote;
import app.presenter.calverel.CalveRelFileRemotePresenter;
import app.util.HiFileParser;
import app.ui.list.FileListHolder;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.FileUtil;
import cn.com.privemex.util.Logger;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;

import calverel.remote.hisnet.HisnetCgiSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LockedPhotoListPresenter extends CalveRelFileRemotePresenter {
	/**
	 * Static, so every instance shares one list; refresh empties it, then the locked pass appends
	 * its entries first and the front pass appends after them.
	 */
	private static List<HiCameraDevice> devices = new ArrayList<>();
	/**
	 * Written by each chain's count step and read by the listing request right after it; being
	 * static, a load started by any instance overwrites it.
	 */
	private static String photoCount;
	/**
	 * Read only at the end of a load: true makes the view show the list through showSelected,
	 * false through showAll.
	 */
	private boolean selectMode = false;


	@Override
	public CalveRelFileRemote createModel() {
		return HisnetCgiSource.create();
	}

	@Override
	public void refresh() {
		// The only place the list is emptied; a second call to loadFrontPhotos without refresh
		// appends its entries again.
		devices.clear();
		String dir1 = AppConstants.capabilities[0];
		// Stored globally because the listing request and onPhotosLoaded, which rebuilds the path
		// prefix, both read lockedDir from there.
		AppConstants.PhotoDirs.lockedDir = dir1;
		disposableRegistry.add(model
				.getDirFileCount(dir1)
				.doOnNext(s -> {
					TreeMap<String, String> mKeyValue = new TreeMap<>();
					// The count reply is parsed into key/value pairs and only the "count" entry is
					// kept.
					HiFileParser.parse(s, mKeyValue);
					photoCount = mKeyValue.get("count");
				})
				.observeOn(Schedulers.io())
				.flatMap(s -> {
					// Passes 0 and count minus one, so a count of 5 gives 0 and 4; a missing or
					// non-numeric count makes parseInt throw, and that error reaches
					// onPhotosFailed.
					return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
							.getDirFileList(AppConstants.PhotoDirs.lockedDir,0, Integer.parseInt(photoCount)-1);
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> onPhotosLoaded(s),
						throwable -> onPhotosFailed(throwable)));
	}

	@Override
	public void loadFrontPhotos() {
		String dir = AppConstants.capabilities[2];
		AppConstants.PhotoDirs.frontDir = dir;
		// Does not clear devices, so the front entries follow the locked ones already gathered by
		// onPhotosLoaded.
		disposableRegistry.add(model
				.getDirFileCount(dir)
				.doOnNext(s -> {
					TreeMap<String, String> mKeyValue = new TreeMap<>();
					HiFileParser.parse(s, mKeyValue);
					photoCount = mKeyValue.get("count");
				})
				.observeOn(Schedulers.io())
				.flatMap(s -> {
					// Same bounds rule as the locked request, using the count just parsed for the
					// front folder.
					return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
							.getDirFileList(AppConstants.PhotoDirs.frontDir, 0, Integer.parseInt(photoCount)-1);
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> onFrontPhotosLoaded(s),
						throwable -> onFrontPhotosFailed(throwable)));
	}

	@Override
	public void downloadFiles(FragmentManager fragmentManager, FileListHolder fileList) {
		// Walks the holder from its last item to its first, so files ends up in reverse list
		// order.
		List<DataFile> files = new ArrayList<>();
		for (int i = fileList.getItems().size(); i > 0; i--) {
			HiCameraDevice h1 = fileList.getItems().get(i - 1);
			if (h1.getSelect()) {
				// Checks roPath, not the folder used for ordinary photos.
				if (!FileUtil.fileExists(AppConstants.CamPathConstants.roPath + h1.getStrFileName())) {
					files.add(new DataFile(h1.getStrFileName(), h1.getStrUrlPath()));
				}
			}
		}
		// No dialog opens when nothing is selected or when every selected file already exists
		// locally.
		if (files.size() >= 1) {
			Fragmentdialog_Downloading dialog = new Fragmentdialog_Downloading();
			// Passes the "Ro" tag, where the ordinary photo list passes "photo".
			dialog.setDataFiles(files,"Ro");
			dialog.setDownloadListener(new Fragmentdialog_Downloading.OnDownloadListener() {
				@Override
				public void onSuccess() {
					// Posts the same event pair as deleteFiles, after the dialog reports success.
					RxBus.getDefault().post(10004,996);
					ToastUtil.showShortRes(R.string.success_saved);
				}

				// A failed download gets no message from this presenter.
				@Override
				public void onFailure() {

				}
			});
			dialog.show(fragmentManager, "dialog");
		}
	}

	@Override
	public void deleteFiles(FileListHolder fileList, Activity activity) {
		for (int i = fileList.getItems().size(); i > 0; i--) {
			HiCameraDevice h1 = fileList.getItems().get(i - 1);
			if (h1.getSelect()) {
				if (fileList.getItems().get(i - 1).getSelect()) {
					// Each selected item gets its own delete request; only its success callback
					// removes the item from the holder and redraws it, and a failure leaves the
					// item in place and shows the delete error.
					disposableRegistry.add(model.deleteFile(h1.getStrNamePath())
							.subscribe(s -> {
								fileList.getItems().remove(h1);
								fileList.notifyDataChanged();
							}, (e -> {
								onDeleteFailed(activity,e);
							})));
					// Cleared at once rather than in the callback, so an item whose delete fails
					// stays in the list but is no longer selected.
					fileList.getItems().get(i - 1).setSelect(false);
				}
			}
		}
		// Runs as soon as the requests are issued, so the success text appears before any delete
		// has finished.
		RxBus.getDefault().post(10004,996);
		view.notifyDataChanged();
		view.showError(activity.getResources().getString(R.string.dash_del_success));
	}

	/**
	 * The folder argument is ignored; the folders always come from AppConstants.capabilities.
	 */
	@Override
	public void setFolder(String folder) {

	}

	@Override
	public void setEditable(boolean isEditMode) {
		// Reloading from the start is what applies the mode, since only the final load callback
		// reads selectMode.
		selectMode = isEditMode;
		refresh();
	}

	private void onDeleteFailed(Activity activity, Throwable error) {
		view.showError(activity.getResources().getString(R.string.dash_del_error));
	}

	@Override
	public void release() {

	}

	private void onPhotosLoaded(String result) {
		if (result != null) {
			// The prefix length strips the folder part: with a lockedDir of "abc", the prefix
			// "sd//abc/" is 8 characters long, so "sd//abc/x.jpg" becomes the file name "x.jpg".
			String dir2 = "sd//"+ AppConstants.PhotoDirs.lockedDir + "/";
			ArrayList<String> photoInfo = new ArrayList<String>();
			HiFileParser.parseList(result, photoInfo);
			for (String strFilePath:photoInfo) {
				HiCameraDevice h1 = new HiCameraDevice();
				String Sdir = strFilePath.substring(dir2.length());
				h1.setStrFileName(Sdir);
				String Durl = "http://192.168.0.1/" + strFilePath;
				h1.setStrUrlPath(Durl);
				// The last four characters are replaced, so a path ending in "x.jpg" gives a
				// thumbnail URL ending in "x.THM".
				String Rurl =  "http://192.168.0.1/" + strFilePath.substring(0, strFilePath.length() - 4) + ".THM";
				h1.setStrUrlImg(Rurl);
				h1.setStrNamePath(strFilePath);
				String strPathTime = h1.getStrFileName().toString();
				// The file name needs at least 17 characters: the first 10 become the name time
				// and characters 11 to 16 become the live time; a shorter name makes substring
				// throw.
				strPathTime = strPathTime.substring(0,10);
				h1.setStrNameTime(strPathTime);
				// Locked entries are kind 0 and front entries kind 1, and both are marked locked.
				h1.setFolderKind(0);
				h1.setLock(true);
				String strLiveTime = h1.getStrFileName().toString();
				strLiveTime = strLiveTime.substring(11,17);
				StringBuilder sb = new StringBuilder(strLiveTime);
				// Inserting at 4 before 2 keeps the second index valid: "123456" becomes "1234:56"
				// and then "12:34:56".
				sb.insert(4, ":");
				sb.insert(2, ":");
				strLiveTime = sb.toString();
				h1.setStrLiveTime(strLiveTime);
				devices.add(h1);
			}
		// The chain goes on to the front folder only for a non-null result.
		loadFrontPhotos();
		}

	}
	private void onPhotosFailed(Throwable throwable) {
		ToastUtil.showShortRes(R.string.dash_setting_error);
		Logger.error("ltnq error", throwable.toString());
		// A failure in either the count step or the listing step ends here, and the front folder
		// is then not requested.
		view.stopLoading();
	}
	private void onFrontPhotosLoaded(String result) {

		if (result != null) {
			String dir2 = "sd//"+ AppConstants.PhotoDirs.frontDir + "/";
			ArrayList<String> photoInfo = new ArrayList<String>();
			HiFileParser.parseList(result, photoInfo);
			for (String strFilePath:photoInfo) {
				HiCameraDevice h1 = new HiCameraDevice();
				String Sdir = strFilePath.substring(dir2.length());
				h1.setStrFileName(Sdir);
				String Durl = "http://192.168.0.1/" + strFilePath;
				h1.setStrUrlPath(Durl);
				String Rurl =  "http://192.168.0.1/" + strFilePath.substring(0, strFilePath.length() - 4) + ".THM";
				h1.setStrUrlImg(Rurl);
				h1.setStrNamePath(strFilePath);
				String strPathTime = h1.getStrFileName().toString();
				strPathTime = strPathTime.substring(0,10);
				h1.setStrNameTime(strPathTime);
				h1.setFolderKind(1);
				h1.setLock(true);
				String strLiveTime = h1.getStrFileName().toString();
				strLiveTime = strLiveTime.substring(11,17);
				StringBuilder sb = new StringBuilder(strLiveTime);
				sb.insert(4, ":");
				sb.insert(2, ":");
				strLiveTime = sb.toString();
				h1.setStrLiveTime(strLiveTime);
				devices.add(h1);
			}
		}
		// Shows locked and front entries together, since devices holds both passes.
		if (selectMode) {
			view.showSelected(devices);
		} else {
			view.showAll(devices);
		}
	}
	private void onFrontPhotosFailed(Throwable throwable) {
		ToastUtil.showShortRes(R.string.dash_setting_error);
		Logger.error("ltnq error", throwable.toString());
		view.stopLoading();
	}

	public static LockedPhotoListPresenter create() {
		return new LockedPhotoListPresenter();
	}
}
