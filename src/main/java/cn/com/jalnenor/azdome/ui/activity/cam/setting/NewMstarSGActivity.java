/*
 * Shows either live GPS readings with a bar chart or storage card sizes with a pie chart, picked
 * by the title string in the launching intent. In GPS mode, initView fills the text fields from
 * cached camera values with command 1026. In either mode, initData starts a poll. loadGpsInfo
 * fetches a comma-separated reply, updates the text fields and posts the per-channel list to
 * messageHandler, which splits it into bar values and axis labels and redraws the chart.
 * refreshTask repeats this every 3 seconds until onDestroy removes it. In storage mode, sizes come
 * either from a summary query or from the cached command 1028 entry.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;

import app.calverel.client.core.util.ByteFormatter;
import app.util.FeatureChecker;
import app.util.HiFileParser;

import butterknife.BindView;

import cn.com.jalnenor.azdome.constant.CamConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.ui.widgets.XAxisLabelFormatter;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.rxbus.RxBus;
import cn.com.privemex.util.Logger;

import com.blackview.kapture.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Also acts as the value-selection listener for both charts.
 */
public class NewMstarSGActivity extends BaseCompatActivity implements OnChartValueSelectedListener {
    @BindView(R.id.ijk_back)
    RelativeLayout mBack;
    @BindView(R.id.hi_setting_text)
    TextView mHiText;
    @BindView(R.id.gps_line)
    LinearLayout mGPS_Line;
    @BindView(R.id.gps_number)
    TextView mNumber;
    @BindView(R.id.gps_long)
    TextView mLong;
    @BindView(R.id.gps_latitude)
    TextView mLatitude;
    @BindView(R.id.gps_speed)
    TextView mSpeed;
    @BindView(R.id.sd_line)
    LinearLayout mSD_Line;
    @BindView(R.id.sd_space)
    TextView mSpace;
    @BindView(R.id.sd_used)
    TextView mUsed;
    @BindView(R.id.sd_available)
    TextView mAvailable;
    @BindView(R.id.sg_chart)
    BarChart mBarChart;
    @BindView(R.id.sd_chart)
    PieChart mPieChart;

    /**
     * xLabels and gpsValues are rebuilt on every poll: loadGpsInfo clears both just before
     * posting, and messageHandler refills them from gpsStates.
     */
    public List<String> xLabels = new ArrayList<>();
    public List<String> gpsValues = new ArrayList<>();
    /**
     * Holds every reply field after index 6; it is also the message payload, so the handler reads
     * this same list object.
     */
    public List<String> gpsStates = new ArrayList<>();

    private CamApiClient client;
    /**
     * The last parsed readings, kept as display strings.
     */
    private String number;
    private String longitude;
    private String latitude;
    private String speed;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * activity, and only what == 1 is handled. Example: a 24-item list puts items 0 to 11 into
     * gpsValues and items 12 to 23 into xLabels, giving 12 bars.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                List values = (List) msg.obj;
                // An empty list leaves the chart with its previous data.
                if (values.size() == 0) {
                    return;
                }
                // The first 12 entries are bar values, the rest are x-axis labels
                for (int i = 0; i < values.size(); i++) {
                    if (i < 12) {
                        gpsValues.add((String) values.get(i));
                    } else {
                        xLabels.add((String) values.get(i));
                    }
                }

                ArrayList<BarEntry> values1 = new ArrayList<>();
                // Makes one bar per label, with its height taken from the value at the same index,
                // so there must be no more labels than the 12 values, and each value must parse as
                // a float.
                for (int i = 0; i < xLabels.size(); i++) {
                    float Y = Float.parseFloat(gpsValues.get(i));
                    Log.d("hiphop", "GpsY 1111 -->" + Y);
                    Log.d("hiphop", "GpsY 222 -->" + gpsValues.get(i));
                    values1.add(new BarEntry(i,
                            Y
                    ));
                }
                // Each update binds a fresh label formatter over xLabels, using the same axis
                // settings as initBarChart.
                mBarChart.animateY(1000, Easing.Linear);
                XAxisLabelFormatter xAxisValueFormatter = new XAxisLabelFormatter(mBarChart, xLabels);
                XAxis xAxis = mBarChart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setGranularity(1f);
                xAxis.setLabelCount(15);
                xAxis.setValueFormatter(xAxisValueFormatter);
                setBarData(values1);
                mBarChart.invalidate();
            }
        }
    };

    /**
     * Reposts itself after each run, so polling continues every 3 seconds until onDestroy removes
     * it from messageHandler.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadGpsInfo();
            messageHandler.postDelayed(this, 3000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_sg;
    }

    @Override
    protected void initData() {
        super.initData();
        client = new CamApiClient();
        RxBus.getDefault().register(this);
        loadGpsInfo();
        // The first poll runs at once; the repeating task starts 3 seconds later.
        messageHandler.postDelayed(refreshTask, 3000);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Everything but the back button depends on the cached camera values; without them the
        // views stay as the layout declares them.
        if (CalveRelApplication.currentValues != null) {
            Intent intent = getIntent();
            String hiText = intent.getStringExtra("NEW_HI_SG");
            mHiText.setText(hiText);
            // The extra must be present, since its text picks the mode; any title other than the
            // GPS info string selects storage mode.
            if (hiText.equals(getResources().getString(R.string.settings_gps_info))) {
                mGPS_Line.setVisibility(View.VISIBLE);
                mBarChart.setVisibility(View.VISIBLE);
                mPieChart.setVisibility(View.GONE);
                mSD_Line.setVisibility(View.GONE);
                for (HiGetSettingBean.CurrentValuesBean bean : CalveRelApplication.currentValues) {
                    // Command 1026 entries carry the cached GPS readings, which stay on screen
                    // until the first poll reply replaces them.
                    if (bean.getCmd() == 1026) {
                        mNumber.setText(bean.getNumber());
                        mLong.setText(bean.getLongitude());
                        mLatitude.setText(bean.getLatitude());
                        mSpeed.setText(bean.getSpeed());
                    }
                }
                initBarChart();
            } else {
                mGPS_Line.setVisibility(View.GONE);
                mBarChart.setVisibility(View.GONE);
                mPieChart.setVisibility(View.GONE);
                mSD_Line.setVisibility(View.VISIBLE);
                // The feature flag picks where storage sizes come from: a summary fetched from the
                // camera, or the cached command 1028 entry.
                if (FeatureChecker.check(CamConstants.SD_QUERY_MODE)) {
                    new CamApiClient().fetchHiSummary(new ApiCallback<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            Map<String, String> map = new TreeMap<>();
                            // The reply is parsed into key/value pairs, and both keys read below
                            // must be present with numeric byte counts.
                            HiFileParser.parse(s, map);
                            mSpace.setText(ByteFormatter.format(Long.parseLong(map.get("sdtotalspace"))));
                            mAvailable.setText(ByteFormatter.format(Long.parseLong(map.get("sdfreespace"))));
                        }

                        // A failed fetch leaves the size fields as they were.
                        @Override
                        protected void onFailure(Throwable throwable) {

                        }
                    });
                } else {
                    for (HiGetSettingBean.CurrentValuesBean bean : CalveRelApplication.currentValues) {
                        if (bean.getCmd() == 1028) {
                            Logger.debug("ltnq getTotalSpace", bean.getTotalSpace());
                            Logger.debug("ltnq getUsed", bean.getUsed());
                            Logger.debug("ltnq getAvailable", bean.getAvailable());
                            // This path hides the used-space row and shows only the total and
                            // available sizes.
                            mUsed.setVisibility(View.GONE);
                            mSpace.setText(ByteFormatter.format(Long.parseLong(bean.getTotalSpace())));
                            mAvailable.setText(ByteFormatter.format(Long.parseLong(bean.getAvailable())));
                        }
                    }
                    initPieChart();
                }
            }
        }
        mBack.setOnClickListener(view -> onBackClick(view));
    }

    /**
     * Styles a two-line literal for the pie chart's center. The first 14 characters are enlarged
     * 1.5 times. The middle run is grey, normal and scaled to 0.65. The last 14 characters are
     * italic in holo blue. The middle span ends 15 characters before the end, so it stops one
     * character short of the final run.
     */
    private SpannableString createCenterText() {
        SpannableString s = new SpannableString("MPAndroidChart\ndeveloped by Alex Sampleton");
        s.setSpan(new RelativeSizeSpan(1.5f), 0, 14, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 14, s.length() - 15, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 14, s.length() - 15, 0);
        s.setSpan(new RelativeSizeSpan(.65f), 14, s.length() - 15, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 14, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 14, s.length(), 0);
        return s;
    }

    /**
     * Sends a get request for the named value. On a reply containing OK, it handles each line that
     * carries the value's key. Failures are ignored, and the next refreshTask run asks again.
     */
    private void loadGpsInfo() {
        client.postCgiPair("get", "Camera.addEdoginfo", new ApiCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                if (s.contains("OK")) {
                    String[] result = s.split("\\n");
                    for (String data : result) {
                        if (data.contains("Camera.addEdoginfo=")) {
                            gpsStates.clear();
                            // After the key prefix is removed, the line is split on commas: index
                            // 1 feeds speed, indexes 3 and 4 feed longitude, indexes 5 and 6 feed
                            // latitude, and every field from index 7 on goes to gpsStates.
                            String[] gpsValue = data.replace("Camera.addEdoginfo=", "").split(",");
                            // Fields after index 6 hold the per-channel values and labels
                            for (int i = 0; i < gpsValue.length; i++) {
                                if (i > 6) {
                                    gpsStates.add(gpsValue[i]);
                                }
                            }
                            // Counts the non-zero entries among the first 12 states, so the line
                            // needs at least 19 fields (7 + 12). Example: first 12 states
                            // 0,5,0,3,0,0,0,0,0,0,0,0 give number "2".
                            int num = 0;
                            for (int i = 0; i < 12; i++) {
                                if (!gpsStates.get(i).equals("0")) {
                                    num++;
                                }
                            }
                            number = String.valueOf(num);
                            // Parts are joined with no separator, so fields "A" and "12.5" become
                            // "A12.5".
                            speed = gpsValue[1] + "KM/H";
                            longitude = gpsValue[3] + gpsValue[4];
                            latitude = gpsValue[5] + gpsValue[6];
                            mNumber.setText(number);
                            mLong.setText(longitude);
                            mLatitude.setText(latitude);
                            mSpeed.setText(speed);
                            // Clearing both lists here means the handler refills them from scratch
                            // instead of appending to the last poll's entries.
                            xLabels.clear();
                            gpsValues.clear();
                            Message msg = Message.obtain();
                            msg.obj = gpsStates;
                            msg.what = 1;
                            messageHandler.sendMessage(msg);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(Throwable throwable) {

            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * When a data set exists, the chart's first one is reused: its entries are swapped, then both
     * the data and the chart are notified so bounds are recomputed. Otherwise it builds a single
     * set labelled with the GPS data string, in the primary color, with bars 0.6 of the slot
     * width.
     */
    private void setBarData(ArrayList<BarEntry> values) {
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();
        } else {
            Log.d("hiphop", "setPieData 6666666666 -->");
            BarDataSet set1;
            set1 = new BarDataSet(values, getResources().getString(R.string.settings_gps_data));
            set1.setColor(getResources().getColor(R.color.colorPrimary));
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.6f);
            mBarChart.setData(data);
        }
    }

    /**
     * Builds count slices named from a three-item array, so count must be 3 or less. Each value is
     * random in [range/5, range + range/5), so range 100 gives 20 up to just under 120. Values
     * show as black percentages outside the slices.
     */
    private void setPieData(int count, float range) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        String[] parties = new String[]{
                "Party A", "Party B", "Party C"};
        for (int i = 0; i < count; i++) {
            entries.add(new PieEntry((float) (Math.random() *
                    range) + range / 5,
                    parties[i]));
            Log.d("hiphop", "setPieData 5555555555 -->" + parties[i]);
        }
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(getResources().getColor(R.color.colorPrimary));
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mPieChart.setData(data);
        // Clears any highlight before redrawing.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    /**
     * Configures a bar chart that ignores touch, with both y axes fixed at 0 to 50, then loads one
     * bar per current label.
     */
    private void initBarChart() {
        mBarChart.setOnChartValueSelectedListener(this);
        // Returning true consumes every touch event, so the chart's own gesture handling,
        // including tap highlights, never runs.
        mBarChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawValueAboveBar(true);
        mBarChart.getDescription().setEnabled(false);
        mBarChart.setMaxVisibleValueCount(50);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setScaleXEnabled(false);
        mBarChart.setScaleYEnabled(false);
        Log.d("hiphop", "GpsX 00000 -->"+xLabels);
        XAxisLabelFormatter xAxisValueFormatter = new XAxisLabelFormatter(mBarChart, xLabels);
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(15);
        xAxis.setValueFormatter(xAxisValueFormatter);
        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(30f);
        leftAxis.setAxisMinimum(0f);
        // Both y axes keep this fixed 0 to 50 range whatever the values are.
        leftAxis.setAxisMaximum(50f);
        YAxis rightAxis = mBarChart.getAxisRight();

        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(30f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisMaximum(50f);
        Legend l = mBarChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        ArrayList<BarEntry> values = new ArrayList<>();
        if (xLabels != null && gpsValues != null) {
            // Uses whatever labels and values are present now; with empty lists the chart gets an
            // empty data set.
            for (int i = 0; i < xLabels.size(); i++) {
                values.add(new BarEntry(i, Float.parseFloat(gpsValues.get(i))));
                Log.d("hiphop", "GpsY 3333 -->" + gpsValues.get(i));
            }
            setBarData(values);

        } else {
            String empty[] = {"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
            for (int i = 0; i < 12; i++) {
                values.add(new BarEntry(i, Float.parseFloat(empty[i])));
                Log.d("hiphop", "GpsY 44444 -->" + empty[i]);
            }
            setBarData(values);
        }
    }

    /**
     * Sets up a ring-style pie: a white hole at 58% radius, a translucent ring out to 61%, percent
     * values and the styled center text. It then fills the pie with three slices.
     */
    private void initPieChart() {
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        mPieChart.setCenterText(createCenterText());
        // This later call replaces the offsets set just above.
        mPieChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);
        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);
        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);
        mPieChart.setDrawCenterText(true);
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);
        mPieChart.setOnChartValueSelectedListener(this);
        mPieChart.animateY(1400, Easing.EaseInOutQuad);
        Legend l = mPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);
        setPieData(3, 100);
    }

    /**
     * Dark status-bar icons on the toolbar color, with content kept clear of the system windows.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected void onDestroy() {
        // Removing refreshTask stops the 3-second poll started in initData.
        super.onDestroy();
        RxBus.getDefault().unregister(this);
        messageHandler.removeCallbacks(refreshTask);
    }

    /**
     * Selections are ignored; both callbacks exist because the charts register this activity as
     * their listener.
     */
    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
