/*
 * Passes the register call's success value to RegisterActivity.handlePhoneResponse, casting it to
 * ApiPhoneModel; a value of any other type throws ClassCastException.
 */
package cn.com.jalnenor.azdome.test;

import cn.com.jalnenor.azdome.test.model.ApiPhoneModel;

import io.reactivex.functions.Consumer;

public final class RegisterResultConsumer implements Consumer {
    public final RegisterActivity activity;

    public RegisterResultConsumer(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        activity.handlePhoneResponse((ApiPhoneModel) obj);
    }
}
