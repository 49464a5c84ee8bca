/*
 * Guide carousel that records "Guide" as 1 as soon as it is shown and loads three image resource
 * ids into a GlideViewPager through a PageBean. The PageBean also carries the page indicator and
 * the start button. Each page is bound by setting its id on the page layout's icon ImageView. The
 * start button, the skip layout and the back key each open MainActivity with a zoom transition and
 * finish this screen.
 */
package cn.com.jalnenor.azdome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.privemex.banner.pager.bean.PageBean;
import cn.com.privemex.banner.pager.listener.PageHelperListener;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.util.SharedPrefs;
import cn.com.privemex.widgets.viewpager.indicator.NormalIndicator;
import cn.com.privemex.widgets.viewpager.view.GlideViewPager;

import com.blackview.kapture.R;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseCompatActivity {
    /**
     * Array order is page order; adding or removing an id here changes the page count, because the
     * list below is built from this array's length.
     */
    private static final int[] guideImages = {
            R.mipmap.guide_image1,
            R.mipmap.guide_image2,
            R.mipmap.guide_image3};
    private SharedPrefs prefs;

    @BindView(R.id.splase_viewpager)
    GlideViewPager viewPager;/*轮播图*/
    @BindView(R.id.splase_bottom_layout)
    NormalIndicator indicator;/*滚动位置小点*/
    @BindView(R.id.splase_start_btn)
    Button button;/*开始启动按钮*/
    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        prefs = new SharedPrefs(this, true);
        // Written before any page is viewed, so leaving the guide at any point counts as having
        // seen it; FlashActivity reads this key.
        prefs.putInt("Guide", 1);
        List<Integer> mlist = new ArrayList<>();
        for (int i = 0;i < guideImages.length; i++) {
            mlist.add(guideImages[i]);
        }
        PageBean.Builder<Integer> builder = new PageBean.Builder<>();
        builder.setDataObjects(mlist);
        builder.setIndicator(indicator);
        builder.setOpenView(button);
        PageBean config = builder.build();
        viewPager.setPageListener(config, R.layout.image_layout, new PageHelperListener() {
            @Override
            public void bindView(View view, Object o) {
                ImageView imageView = view.findViewById(R.id.icon);
                // o is one of the Integer resource ids from mlist; the cast fails for any other
                // type.
                imageView.setImageResource((Integer) o);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
                finish();
            }
        });

        // ll_skip is assigned by GuideActivity_ViewBinding; this line throws NullPointerException
        // if binding has not run before initView.
        ll_skip.setOnClickListener(view->{
            skipToMain(view);
        });
    }

    @BindView(R.id.ll_skip)
    LinearLayout ll_skip;

    /**
     * Does the same as the start button's handler: open MainActivity, apply the zoom transition,
     * then finish.
     */
    private void skipToMain(View view) {
        startActivity(new Intent(GuideActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does not return to a previous screen; it goes forward to MainActivity like the
            // start button.
            startActivity(MainActivity.class);
            overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
            finish();
            // Returning before super.onKeyDown means the default back handling never runs for this
            // key.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
