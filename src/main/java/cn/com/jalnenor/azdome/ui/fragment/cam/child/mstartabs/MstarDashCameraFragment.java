/*
 * Supplies the photo tab of the Mstar browser. It provides the photo presenter and the "Photo"
 * mode and folder, turns on delete, and opens photos in the browse activity. It relies on
 * MstarDashFragment for the list, paging and edit mode.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs;

import android.content.Intent;

import app.cam.files.MstarPhotoPresenter;
import app.presenter.mstar.BasePhotoPresenter;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraImageBrowseActivity;
import cn.com.privemex.mvp.BasePresenter;

/**
 * Mstar file tab 0: the photos, opened in MstarCameraImageBrowseActivity.
 */
public class MstarDashCameraFragment extends MstarDashFragment<BasePhotoPresenter> {

    public static MstarDashCameraFragment newInstance() {
        return new MstarDashCameraFragment();
    }

    @Override
    public BasePresenter initPresenter() {
        return MstarPhotoPresenter.newInstance(context);
    }

    @Override
    protected String getMode() {
        return "Photo";
    }

    @Override
    protected String getFolder() {
        return "Photo";
    }

    @Override
    protected void delete() {
        // Overrides the base class's empty hook so this tab's delete button works.
        presenter.deleteFiles(adapter, activity);
    }

    @Override
    protected void open(MstarCameraDevice device) {
        Intent intent = new Intent(activity, MstarCameraImageBrowseActivity.class);
        // The position is looked up in the presenter's static photo list, not in the grid, because
        // the grid also holds date title rows. indexOf gives -1 if the device is not there.
        intent.putExtra("arg_key_file_browse_file_pos", MstarPhotoPresenter.photos.indexOf(device));
        startActivityForResult(intent, 23);
    }
}
