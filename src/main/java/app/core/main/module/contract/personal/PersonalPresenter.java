package app.core.main.module.contract.personal;

import cn.com.privemex.mvp.BasePresenter;
import cn.com.privemex.mvp.IBaseView;

/**
 * Presenter of the personal (sign-in and register) tabs; the screens call none of its members.
 */
public abstract class PersonalPresenter extends BasePresenter<Object, IBaseView> {
}
