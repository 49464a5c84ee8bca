/*
 * onAttach stores the context and activity. onCreateView inflates getLayoutId() and binds it.
 * onViewCreated runs initData and then initView. onDestroyView unbinds. The startActivity helpers
 * build their intents from the stored activity, so they need the fragment to have been attached.
 */
package cn.com.privemex.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of every fragment: inflates the layout and binds it, then runs initData and initView on the
 * new view. initImmersionBar runs when the fragment is first seen.
 */
public abstract class BaseCompatFragment extends SupportFragment {
    /**
     * The simple name of the runtime subclass, not of this base class.
     */
    protected String tag = getClass().getSimpleName();
    protected Activity activity;
    protected Context context;
    protected ImmersionBar immersionBar;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here: the container only supplies layout params, and the fragment manager
        // adds the view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before the view is returned, so the bound fields are ready in
        // onViewCreated. Each new view replaces the unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs first so that initView can fill the views from the loaded data.
        initData();
        initView(view, savedInstanceState);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initImmersionBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound fields still point at the old view and must not be used.
        unbinder.unbind();
    }

    public abstract int getLayoutId();

    public void initData() {
    }

    public void initView(View view, Bundle savedInstanceState) {
    }

    protected void initImmersionBar() {
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(activity, cls));
    }

    protected void startActivity(Class<?> cls, Intent intent) {
        // setClass replaces any component already on the intent but keeps its action and extras.
        intent.setClass(activity, cls);
        startActivity(intent);
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(activity, cls).putExtras(bundle));
    }
}
