/*
 * Builds the ordinary photo list from a remote device and downloads or deletes the selected
 * entries. refresh clears the shared devices list and branches on FeatureChecker.isHiModel. When
 * that is true it loads a single "photo" folder, and onPhotosLoaded calls loadBackPhotos, which
 * then only shows the list. Otherwise it loads "front_photo", and onFrontPhotosLoaded calls
 * loadBackPhotos to fetch "back_photo", after which onBackPhotosLoaded shows everything. Each step
 * first asks for a file count, then lists that many entries on the io scheduler, and handles the
 * reply on the main thread.
 */
package app.dash.settings.photo;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import app.net.CamApi;
import app.presenter.calverel.CalveRelFileApi;
import app.presenter.calverel.CalveRelFileApiPresenter;
import app.util.FeatureChecker;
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

import calverel.remote.hisnet.HisnetCgiRemote;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PhotoListPresenter extends CalveRelFileApiPresenter {
	/**
	 * Written by each count step and read by the listing request that follows; being static, all
	 * instances and chains share it.
	 */
	private static String photoCount;
	/**
	 * Public and static, so every instance shares it and other classes can read it; refresh
	 * empties it and each load callback appends to it.
	 */
	public static List<HiCameraDevice> devices = new ArrayList<>();
	/**
	 * Read only at the end of a load to pick showSelected or showAll.
	 */
	private boolean selectMode = false;

	@Override
	public CalveRelFileApi createModel() {
		return HisnetCgiRemote.create();
	}

	@Override
	public void refresh() {
		devices.clear();
		// The device name picks the folder layout: either one "photo" folder, or a front folder
		// followed by a back folder.
		if (FeatureChecker.isHiModel(AppConstants.deviceName)) {
			disposableRegistry.add(model
					.getDirFileCount("photo")
					.doOnNext(s -> {
						TreeMap<String, String> mKeyValue = new TreeMap<>();
						HiFileParser.parse(s, mKeyValue);
						this.photoCount = mKeyValue.get("count");
					})
					.observeOn(Schedulers.io())
					.flatMap(s -> {
						// This branch passes the count itself as the upper bound, so a count of 5
						// gives 0 and 5; the front and back requests pass count minus one.
						return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
								.getDirFileList("photo", 0, Integer.parseInt(photoCount));
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(s -> onPhotosLoaded(s),
							throwable -> onPhotosFailed(throwable)));
		} else {
			disposableRegistry.add(model
					.getDirFileCount("front_photo")
					.doOnNext(s -> {
						TreeMap<String, String> mKeyValue = new TreeMap<>();
						HiFileParser.parse(s, mKeyValue);
						this.photoCount = mKeyValue.get("count");
					})
					.observeOn(Schedulers.io())
					.flatMap(s -> {
						// A missing or non-numeric count makes parseInt throw inside flatMap, and
						// that error reaches onFrontPhotosFailed.
						return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
								.getDirFileList("front_photo", 0, Integer.parseInt(photoCount)-1);
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(s -> onFrontPhotosLoaded(s),
							throwable -> onFrontPhotosFailed(throwable)));
		}
	}


	@Override
	public void downloadFiles(FragmentManager fragmentManager, FileListHolder fileList) {
		List<DataFile> files = new ArrayList<>();
		// Walks from the last item to the first, so files lists the selection in reverse order.
		for (int i = fileList.getItems().size(); i > 0; i--) {
			HiCameraDevice h1 = fileList.getItems().get(i - 1);
			if (h1.getSelect()) {
				// Files already stored under photoPath are skipped, so only the ones missing
				// locally are downloaded.
				if (!FileUtil.fileExists(AppConstants.CamPathConstants.photoPath + h1.getStrFileName())) {
					files.add(new DataFile(h1.getStrFileName(), h1.getStrUrlPath()));
				}
			}
		}
		// No dialog opens when nothing is selected or when every selected file already exists
		// locally.
		if (files.size() >= 1) {
			Fragmentdialog_Downloading dialog = new Fragmentdialog_Downloading();
			dialog.setDataFiles(files,"photo");
			dialog.setDownloadListener(new Fragmentdialog_Downloading.OnDownloadListener() {
				@Override
				public void onSuccess() {
					RxBus.getDefault().post(10004,996);
					ToastUtil.showShortRes(R.string.success_saved);
				}

				@Override
				public void onFailure() {

				}
			});
			dialog.show(fragmentManager, "dialog");
		}
	}

	@Override
	public void deleteFiles(FileListHolder fileList,Activity activity) {
		for (int i = fileList.getItems().size(); i > 0; i--) {
			HiCameraDevice h1 = fileList.getItems().get(i - 1);
			if (h1.getSelect()) {
				if (fileList.getItems().get(i - 1).getSelect()) {
					// One delete request per selected item; on success the item is removed from
					// the holder by identity and the holder is redrawn, and on failure the delete
					// error is shown.
					disposableRegistry.add(model.deleteFile(h1.getStrNamePath())
							.subscribe(s -> {
								fileList.getItems().remove(h1);
								fileList.notifyDataChanged();
							}, (e -> {
								onDeleteFailed(activity,e);
							})));
					// Cleared before the request completes, so an item whose delete fails remains
					// listed but unselected.
					fileList.getItems().get(i - 1).setSelect(false);
				}
			}
		}
		// Posted right after the requests are issued, like the success text below, without waiting
		// for any delete to finish.
		RxBus.getDefault().post(10004,996);
		view.notifyDataChanged();
		view.showError(activity.getResources().getString(R.string.dash_del_success));
	}

	@Override
	public void setEditable(boolean isEditMode) {
		// Reloading is what applies the mode, since only the last load callback reads selectMode.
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
			ArrayList<String> photoInfo = new ArrayList<String>();
			HiFileParser.parseList(result, photoInfo);
			for (String strFilePath:photoInfo) {
				HiCameraDevice h1 = new HiCameraDevice();
				// Drops the first 10 characters of the listed path to get the file name; the front
				// and back callbacks drop 16 and 15.
				String Sdir = strFilePath.substring(10);
				h1.setStrFileName(Sdir);
				String Durl = "http://192.168.0.1/" + strFilePath;
				h1.setStrUrlPath(Durl);
				// Swaps the last four characters for ".THM", so a path ending in "x.jpg" gives a
				// thumbnail ending in "x.THM".
				String Rurl =  "http://192.168.0.1/" + strFilePath.substring(0, strFilePath.length() - 4) + ".THM";
				h1.setStrUrlImg(Rurl);
				h1.setStrNamePath(strFilePath);
				String strPathTime = h1.getStrFileName().toString();
				// The file name must have at least 17 characters, because of this substring and
				// the live-time substring below.
				strPathTime = strPathTime.substring(0,10);
				h1.setStrNameTime(strPathTime);
				// Entries from the single photo folder are kind 3, front entries kind 0 and back
				// entries kind 1, all unlocked.
				h1.setFolderKind(3);
				h1.setLock(false);
				String strLiveTime = h1.getStrFileName().toString();
				strLiveTime = strLiveTime.substring(11,17);
				StringBuilder sb = new StringBuilder(strLiveTime);
				// Characters 11 to 16, for example "123456", become "12:34:56"; inserting at 4
				// first keeps index 2 valid.
				sb.insert(4, ":");
				sb.insert(2, ":");
				strLiveTime = sb.toString();
				h1.setStrLiveTime(strLiveTime);
				devices.add(h1);
			}
		}
		// Called even for a null result, so the list is still shown; on this branch loadBackPhotos
		// only displays devices.
		loadBackPhotos();

	}

	private void onPhotosFailed(Throwable throwable) {
		ToastUtil.showShortRes(R.string.dash_setting_error);
		Logger.error("ltnq error", throwable.toString());
		view.stopLoading();
	}

	private void onFrontPhotosLoaded(String result) {

		if (result != null) {
			ArrayList<String> photoInfo = new ArrayList<String>();
			HiFileParser.parseList(result, photoInfo);
			for (String strFilePath:photoInfo) {
				HiCameraDevice h1 = new HiCameraDevice();
				// Drops 16 characters of the path to get the front file name.
				String Sdir = strFilePath.substring(16);
				h1.setStrFileName(Sdir);
				String Durl = "http://192.168.0.1/" + strFilePath;
				h1.setStrUrlPath(Durl);
				String Rurl =  "http://192.168.0.1/" + strFilePath.substring(0, strFilePath.length() - 4) + ".THM";
				h1.setStrUrlImg(Rurl);
				h1.setStrNamePath(strFilePath);
				String strPathTime = h1.getStrFileName().toString();
				strPathTime = strPathTime.substring(0,10);
				h1.setStrNameTime(strPathTime);
				h1.setFolderKind(0);
				h1.setLock(false);
				String strLiveTime = h1.getStrFileName().toString();
				strLiveTime = strLiveTime.substring(11,17);
				StringBuilder sb = new StringBuilder(strLiveTime);
				sb.insert(4, ":");
				sb.insert(2, ":");
				strLiveTime = sb.toString();
				h1.setStrLiveTime(strLiveTime);
				devices.add(h1);
			}
			// The back folder is fetched only when the front result is non-null.
			loadBackPhotos();
		}
	}

	private void onFrontPhotosFailed(Throwable throwable) {
		ToastUtil.showShortRes(R.string.dash_setting_error);
		Logger.error("ltnq error", throwable.toString());
		// After a front failure the back folder is not requested.
		view.stopLoading();
	}

	private void onBackPhotosLoaded(String result) {

		if (result != null) {
			ArrayList<String> photoInfo = new ArrayList<String>();
			HiFileParser.parseList(result, photoInfo);
			for (String strFilePath:photoInfo) {
				HiCameraDevice h1 = new HiCameraDevice();
				// Drops 15 characters of the path to get the back file name.
				String Sdir = strFilePath.substring(15);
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
				h1.setLock(false);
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
		// Shows front and back entries together from devices.
		if (selectMode) {
			view.showSelected(devices);
		} else {
			view.showAll(devices);
		}
	}

	private void onBackPhotosFailed(Throwable throwable) {
		ToastUtil.showShortRes(R.string.dash_setting_error);
		Logger.error("ltnq error", throwable.toString());
		view.stopLoading();
	}

	@Override
	public void loadBackPhotos() {
		// On a Hi model no back folder is requested, and the entries gathered by onPhotosLoaded
		// are shown straight away.
		if (FeatureChecker.isHiModel(AppConstants.deviceName)) {
			if (selectMode) {
				view.showSelected(devices);
			} else {
				view.showAll(devices);
			}
		} else {
			disposableRegistry.add(model
					.getDirFileCount("back_photo")
					.doOnNext(s -> {
						TreeMap<String, String> mKeyValue = new TreeMap<>();
						HiFileParser.parse(s, mKeyValue);
						this.photoCount = mKeyValue.get("count");
					})
					.observeOn(Schedulers.io())
					.flatMap(s -> {
						// Same count-minus-one bound as the front request, using the count parsed
						// for "back_photo".
						return RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
								.getDirFileList("back_photo", 0, Integer.parseInt(photoCount)-1);
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(s -> onBackPhotosLoaded(s),
							throwable -> onBackPhotosFailed(throwable)));
		}
	}

	public static PhotoListPresenter create() {
		return new PhotoListPresenter();
	}
}
