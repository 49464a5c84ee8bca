package calverel.app.module.cam.api.command;

import app.net.CamApi;

import cn.com.privemex.network.RetrofitHelper;
import cn.com.privemex.network.RxSchedulers;
import cn.com.privemex.util.Logger;

/**
 * Sends one setting of a menu-driven Hi camera, identified by its menu cmd: the picked option's
 * value, or for a switch (no value) "1" or "0". The reply is only logged.
 */
public class SettingSender {

    public void sendValue(int cmd, int index, String value, boolean on) {
        RetrofitHelper.createScalarsService("http://192.168.0.1/cgi-bin/hisnet/", CamApi.class)
                .setHiValue(cmd, value != null ? value : (on ? "1" : "0"))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(reply -> Logger.debug("SettingSender", cmd + " #" + index + ": " + reply),
                        error -> Logger.error("SettingSender", String.valueOf(error)));
    }
}
