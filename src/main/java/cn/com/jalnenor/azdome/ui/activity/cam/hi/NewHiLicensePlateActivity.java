/*
 * Edits the licence plate text for a camera setting and sends it to the device as CAR_NUM. The
 * current value arrives as an Intent extra. When the user backs out, that value is returned
 * unchanged under arg_key_hi_setting_result with result code 1. The input field rejects any
 * inserted text that contains one of the listed special characters, and shows a live count against
 * a limit of 10. Saving is allowed only up to 10 characters; when the device's reply contains
 * Success, the new text becomes the result and the screen closes.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.cam.api.ApiCallback;
import app.cam.api.CamApiClient;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewHiLicensePlateActivity extends BaseCompatActivity {


    @BindView(R.id.ijk_settings)
    RelativeLayout mComplete;
    @BindView(R.id.ijk_back)
    RelativeLayout mBack;
    @BindView(R.id.input_edit)
    EditText input_edit;
    @BindView(R.id.edit_text)
    TextView edit_text;


    /**
     * initView replaces this with the Intent extra, which is null when the extra is absent. It is
     * replaced by the typed text only after a successful save.
     */
    private String plateNumber = "null";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_car;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)//状态栏字体是深色，不写默认为亮色
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            plateNumber = intent.getStringExtra("arg_key_hi_setting_value");
        }
        // The filter tests the whole inserted chunk: returning "" rejects all of it, and returning
        // null keeps it as typed. For example, pasting "AB#12" is dropped entirely because of '#',
        // while "AB-12" passes because the ASCII hyphen is not in the set.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {

            String specialChars="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]";
            Pattern pattern = Pattern.compile(specialChars);
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.find())
                return "";
            else
                return null;
        };

        // setFilters replaces the field's filter array, so this is the only filter and nothing
        // caps the length. The 10-character limit is enforced by the counter colour and the save
        // check instead.
        input_edit.setFilters(new InputFilter[]{
                filter
        });

        edit_text.setText("0/10");
        input_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows s.length() over 10. At 11 characters it reads "11/10" in the
                // warning colour, and deleting back to 10 restores the normal colour.
                edit_text.setText(s.length() + "/10");

                if (s.length() > 10) {
                    edit_text.setTextColor(getResources().getColor(R.color.ic_editt_bar));
                } else {
                    edit_text.setTextColor(getResources().getColor(R.color.ic_bg_view));
                }
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back returns the unchanged plateNumber and finishes the screen; the super call
        // is skipped for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(plateNumber);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ijk_back, R.id.ijk_settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_back:
                finishWithResult(plateNumber);
                break;
            case R.id.ijk_settings:
                // The keyboard is hidden before the length check, so it closes whether or not the
                // save goes ahead.
                KeyboardUtils.hideSoftInput(this);
                // The length is checked here because the input filter does not limit it. More than
                // 10 characters shows an error on the field and sends nothing.
                if (input_edit.getText().length() <= 10) {
                    // plateNumber changes only on a reply containing Success, so after a failed
                    // save, backing out still returns the original value.
                    new CamApiClient().updateSetting("CAR_NUM", input_edit.getText().toString(), new ApiCallback<String>() {
                        @Override
                        protected void onFailure(Throwable t) {
                            ToastUtil.showShort(t.toString());
                        }

                        @Override
                        protected void onSuccess(String response) {

                            if (response.contains("Success")) {
                                plateNumber = input_edit.getText().toString();
                                finishWithResult(plateNumber);
                                ToastUtil.showShort(getResources().getString( R.string.dash_setting_toast));
                            } else if (response.contains("5555")) {
                                ToastUtil.showShort(getResources().getString(R.string.connect_device_does));
                            }
                        }
                    });
                } else {
                    input_edit.setError(getResources().getString(R.string.hi_dash_setting_caveat));
                }
                break;
        }
    }

    /**
     * Every exit in this class goes through here, returning the plate under
     * arg_key_hi_setting_result with result code 1 whether or not a save happened.
     */
    private void finishWithResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("arg_key_hi_setting_result", result);
        setResult(1, intent);
        finish();
    }
}
