/*
 * Movie tab for the Nova camera. DashCameraFragment supplies the list behaviour and
 * MovieFilePresenter the data. A tap on a movie with a URL, outside edit mode, opens
 * NewIjkPlayerActivity on that file instead of the parent's handling.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs;

import android.content.Intent;
import android.widget.ImageView;

import app.cam.file.action.MovieFilePresenter;

import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.ui.fragment.video.NewIjkPlayerActivity;
import cn.com.privemex.mvp.BasePresenter;

import com.blackview.kapture.R;

import java.util.List;

/**
 * The Nova camera's movies: the photo tab's grid, selection, download and delete over
 * MovieFilePresenter; a tap plays the movie, and a delete in the player removes its row.
 */
public class DashVideoFragment extends DashCameraFragment {

    public static DashVideoFragment newInstance() {
        return new DashVideoFragment();
    }

    @Override
    public BasePresenter initPresenter() {
        return MovieFilePresenter.create();
    }

    @Override
    public void onFileAction(int position, List<?> dataList, ImageView thumbView, ImageView actionView) {
        CalveRelFile file = (CalveRelFile) dataList.get(position);
        // Files cannot be played in edit mode or without a URL, so the parent handles those taps
        // unchanged.
        if (editMode || file.getUrl() == null) {
            super.onFileAction(position, dataList, thumbView, actionView);
            return;
        }
        Intent intent = new Intent(getActivity(), NewIjkPlayerActivity.class);
        // The extras give the player the device index 0, the stream URL, the display name, the
        // local copy's path, the folder "Movie" and the row position.
        intent.putExtra("arg_key_device", 0);
        intent.putExtra("arg_key_file_browse_url", file.getUrl());
        intent.putExtra("arg_key_file_browse_name", file.getFileName());
        intent.putExtra("arg_key_file_browse_local_file", file.getFilePath());
        intent.putExtra("arg_key_file_browse_file", "Movie");
        intent.putExtra("arg_key_file_browse_file_pos", position);
        // The player's outcome comes back to onActivityResult with request code 23.
        startActivityForResult(intent, 23);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }
}
