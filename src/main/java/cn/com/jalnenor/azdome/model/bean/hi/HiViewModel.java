package cn.com.jalnenor.azdome.model.bean.hi;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * Live state of the Hi screens; current is whether the camera's microphone is on.
 */
public class HiViewModel extends ViewModel {

    private final MutableLiveData<Boolean> current = new MutableLiveData<>();

    public MutableLiveData<Boolean> getCurrent() {
        return current;
    }
}
