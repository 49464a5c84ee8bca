/*
 * Lets the user edit the text of one camera setting, whose key arrives in the "property" extra and
 * whose starting text arrives in "value". Punctuation is filtered out as it is typed. Saving sends
 * a "set" request, and 1.5 s after the reply the code checks it for "OK". On success the new text
 * becomes currentValue and the screen closes. Every exit (toolbar back, hardware back, successful
 * save) goes through finishWithResult, which hands currentValue back to the caller.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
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
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.privemex.base.activity.BaseCompatActivity;
import cn.com.privemex.util.ToastUtil;

import com.blackview.kapture.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MstarLicensePlateActivity extends BaseCompatActivity {

    @BindView(R.id.ijk_settings)
    RelativeLayout mComplete;
    @BindView(R.id.input_edit)
    EditText input_edit;
    @BindView(R.id.edit_text)
    TextView edit_text;
    @BindView(R.id.ijk_back)
    RelativeLayout mBack;

    /**
     * Shared by the save request and onDestroy, which clears its subscriptions so no reply is
     * delivered to a destroyed screen.
     */
    protected CamApiClient api = new CamApiClient();
    /**
     * Setting key sent as the second argument of the "set" request; stays null when the extra is
     * absent.
     */
    private String property;
    /**
     * Last value known to be held by the camera; returned to the caller on every exit.
     */
    private String currentValue;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_car;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent!=null){
            property = intent.getStringExtra("property");
            currentValue = intent.getStringExtra("value");
        }

        // If any character in the inserted chunk matches the set, returning "" drops the whole
        // chunk. Pasting "AB.12" inserts nothing because '.' matches, while "AB12" is kept
        // unchanged because null means accept as is.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]"; //要过滤掉的字符
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(source.toString());
            if (m.find()) { //若包含特殊字符
                return "";
            }
            return null;  //若不包含特殊字符 这里返回null
        };
        // setFilters replaces the whole array, so each branch below that adds a LengthFilter must
        // list filter again.
        input_edit.setFilters(new InputFilter[]{filter});

        if (TextUtils.isEmpty(currentValue)){
            // Only for device "KPT1024_Dynamic" is the field capped at 6 characters, so typing a
            // seventh is refused.
            input_edit.setText("");
            //对于1024 需要设置长度
            if ("KPT1024_Dynamic".equals(AppConstants.deviceName)) {
                input_edit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(6)});
            }else {
                input_edit.setFilters(new InputFilter[]{filter});
            }
        }else {
            // setText passes through the filter installed above, so a stored value containing a
            // listed character shows up empty. The LengthFilter is added only after this call, so
            // a longer stored value is not cut.
            input_edit.setText(currentValue.trim());
            //对于1024 需要设置长度
            if ("KPT1024_Dynamic".equals(AppConstants.deviceName)) {
                input_edit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(6)});
            }
        }

        // Helper text view is never shown on this screen.
        edit_text.setVisibility(View.INVISIBLE);
        input_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.ijk_settings, R.id.ijk_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_settings:
                //修改车牌号
                KeyboardUtils.hideSoftInput(MstarLicensePlateActivity.this);
                // Text over 50 characters is not sent and the field shows an error instead. With
                // the 6-character cap this branch cannot be reached.
                if (input_edit.getText().length() <= 50) {
                    submitPlateNumber();
                }else {
                    input_edit.setError(getResources().getString(R.string.dialog_activity_title));
                }
                break;
            case R.id.ijk_back:
                // Returns the value from before any unsaved edits.
                finishWithResult(currentValue);
                break;
        }
    }

    private void submitPlateNumber(){
        // currentValue is replaced only when the camera accepts the text, so pressing back after a
        // failed save returns the value the camera still holds.
        String value = input_edit.getText().toString().trim();
        //loading
        SYSDiaLogUtils.showProgressDialog(MstarLicensePlateActivity.this,
                SYSDiaLogUtils.SYSDiaLogType.DefaultTpye, getResources().getString(R.string.loading));
        // Sends the trimmed text, so " AB12 " is stored as "AB12".
        api.postCgiTriple("set", property, value, new ApiCallback<String>() {
            @Override
            protected void onSuccess(final String response) {
                // The progress dialog stays up for a further 1500 ms before the reply is judged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any reply containing "OK" counts as accepted; anything else keeps the
                        // screen open with an error toast.
                        if (response.contains("OK")) {
                            currentValue = input_edit.getText().toString().trim();
                            finishWithResult(currentValue);
                            ToastUtil.showShort(getResources().getString(R.string.dash_setting_toast));
                        }else {
                            ToastUtil.showShort(getResources().getString(R.string.dash_setting_error));
                        }
                        SYSDiaLogUtils.dismissProgress();
                    }
                }, 1500);
            }

            @Override
            protected void onFailure(Throwable e) {
                // Shows the exception text at once; the dialog closes 1.5 s later and the field
                // keeps the user's text.
                ToastUtil.showShort(e.toString());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                    }
                }, 1500);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != api) {
            api.clearSubscriptions();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back returns currentValue like the toolbar back. Returning false skips super,
        // and finishWithResult has already finished the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(currentValue);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always uses RESULT_CANCELED, so the caller must read "arg_key_mstar_menu_item" without
     * relying on the result code.
     */
    private void finishWithResult(String select){
        Intent intent = new Intent();
        intent.putExtra("arg_key_mstar_menu_item", select);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }
}
