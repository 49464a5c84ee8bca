package cn.com.jalnenor.azdome.global;

import android.content.Context;

import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingBean;
import cn.com.privemex.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. Besides the instance it holds the camera lists the screens hand to each other.
 */
public class CalveRelApplication extends MyApp {

    // Hi: values of getcameravalues.cgi and the menu tree of getcameracapability.cgi
    public static List<HiGetSettingBean.CurrentValuesBean> currentValues = new ArrayList<>();
    public static List<HiSettingListBean.MainTopicBean> menuTopics = new ArrayList<>();
    // Nova: the settings of cmd 3031
    public static List<NovaCamSettingBean> novaSettingMenus;
    // Nova: the camera's files split by kind
    public static List<CalveRelFile> photoList = new ArrayList<>();
    public static List<CalveRelFile> videoList = new ArrayList<>();
    public static List<CalveRelFile> eventList = new ArrayList<>();
    // Local album
    public static List<CalveRelFile> imageList = new ArrayList<>();
    public static List<CalveRelFileLocal> mediaList = new ArrayList<>();

    public static CalveRelApplication getInstance() {
        return (CalveRelApplication) instance;
    }

    public static Context getContext() {
        return instance;
    }

    public void setPhotos(List<CalveRelFile> photos) {
        photoList = photos;
    }

    public void setMovies(List<CalveRelFile> movies) {
        videoList = movies;
    }

    public void setRoFiles(List<CalveRelFile> roFiles) {
        eventList = roFiles;
    }
}
