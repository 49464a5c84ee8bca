/*
 * Robolectric tests for NewMstarSGActivity, which shows one of two panels chosen by the text
 * passed in the NEW_HI_SG extra. One panel shows GPS data polled from the Mstar camera; the other
 * shows SD card space read from a Hi model. open resolves a string resource to that text, builds
 * the activity with it and keeps the controller. stop uses the controller to pause, stop and
 * destroy the activity, ending its polling before the camera is stopped.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import static cn.com.jalnenor.azdome.MstarCamera.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.calverel.client.core.util.ByteFormatter;
import camera.CameraStandIn;
import cn.com.jalnenor.azdome.MstarCamera;
import cn.com.jalnenor.azdome.Phone;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;

import com.blackview.kapture.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The GPS panel (J63, from the Mstar menu's GPS row) and the SD space panel (J64, from the Hi menu's storage row). */
@RunWith(RobolectricTestRunner.class)
public class NewMstarSGActivityTest {
    /**
     * The only request the GPS panel sends, once per poll.
     */
    private static final String GPS = "GET http://192.72.1.1/cgi-bin/Config.cgi?action=get&property=Camera.addEdoginfo";
    private CameraStandIn cam;
    /**
     * Set by open(); every test must call open() because stop() uses it unconditionally.
     */
    private ActivityController<NewMstarSGActivity> controller;

    @Before
    public void start() throws Exception {
        cam = MstarCamera.start();
        CalveRelApplication.currentValues = new ArrayList<>(); // as at start: no Hi camera values read
    }

    @After
    public void stop() {
        // Destroying the activity first ends its polling, so no request is left waiting on a
        // stopped camera.
        controller.pause().stop().destroy();
        cam.stop();
    }

    private NewMstarSGActivity open(int panel) {
        // The extra carries the displayed, localized text, not the resource id.
        String text = RuntimeEnvironment.getApplication().getString(panel);
        controller = Robolectric.buildActivity(NewMstarSGActivity.class, new Intent().putExtra("NEW_HI_SG", text));
        return controller.setup().get();
    }

    @Test
    public void gpsPanelShowsFixAndSatelliteBarsAndKeepsPolling() throws Exception {
        NewMstarSGActivity gps = open(R.string.settings_gps_info);
        BarChart chart = gps.findViewById(R.id.sg_chart);
        // The chart has no data until the first GPS reply has been parsed.
        until(() -> chart.getData() != null);

        // The panel title and the satellite, position and speed values from the camera's reply, as
        // the screen formats them.
        assertTrue(Phone.texts(gps).containsAll(List.of("GPS info", "7", "113.9E", "22.5N", "60KM/H")));
        BarData bars = chart.getData();
        assertEquals(12, bars.getDataSetByIndex(0).getEntryCount());
        // The fourth bar, index 3, carries the value 41 from the reply.
        assertEquals(41f, bars.getDataSetByIndex(0).getEntryForIndex(3).getY(), 0f);
        // sd_line belongs to the SD panel and stays hidden on the GPS panel.
        assertEquals(View.GONE, gps.findViewById(R.id.sd_line).getVisibility());

        // Three simulated seconds let the activity's polling fire again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        until(() -> cam.requests().size() == 2);
        // Exactly two requests, both the GPS query: the first load and one poll, with nothing else
        // sent.
        assertEquals(List.of(GPS, GPS), cam.requests());
    }

    @Test
    public void sdPanelOfAQueryingModelShowsCardSpace() throws Exception {
        String model = AppConstants.deviceModel;
        AppConstants.deviceModel = "GS63S-A"; // a Hi model that reports its card through getsdstatus
        try {
            NewMstarSGActivity sd = open(R.string.hi_setting_bean_storage_space);
            // 32L << 30 is 34,359,738,368 bytes, shown in the form ByteFormatter gives it, so the
            // wait ends once the card figure is on screen.
            until(() -> Phone.texts(sd).contains(ByteFormatter.format(32L << 30)));

            // The size comes from the Hi camera's getsdstatus query.
            assertTrue(cam.requests().contains("GET http://192.168.0.1/cgi-bin/hisnet/getsdstatus.cgi"));
            assertEquals(View.VISIBLE, sd.findViewById(R.id.sd_line).getVisibility());
            assertTrue(Phone.texts(sd).contains(ByteFormatter.format(32L << 30)));
        } finally {
            // Restored so the static model does not leak into later tests.
            AppConstants.deviceModel = model;
        }
    }
}
