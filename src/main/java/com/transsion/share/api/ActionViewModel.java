/*
 * Holds share results for a screen. reportShare sends uid, post type, scene and subject id as a
 * JSON body to the share endpoint on the current host. The returned ShareBean is tagged with the
 * caller's ShareType and handed to shareData, which observers read through getShareLiveData. The
 * ActionApi service is built on the first getActionApi call and reused after that.
 */
package com.transsion.share.api;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.tn.lib.net.manager.NetServiceGenerator;
import com.transsion.share.bean.ShareBean;
import com.transsion.share.bean.ShareType;

import api.ActionApi;

import hostconfig.HostProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rxhelper.BaseObserver;
import rxhelper.SchedulerTransformers;

public final class ActionViewModel extends AndroidViewModel {
    public final String TAG;

    public final MutableLiveData<ShareBean> shareData;

    public final MutableLiveData<Object> actionData;

    /**
     * Kotlin lazy holder, so createService runs once, on the first getActionApi call, and every
     * later call returns that same instance.
     */
    public final Lazy actionApiLazy;

    public ActionViewModel(Application application) {
        super(application);
        this.TAG = "ActionViewModel";
        this.shareData = new MutableLiveData<>();
        this.actionData = new MutableLiveData<>();
        this.actionApiLazy = LazyKt.lazy(() -> NetServiceGenerator.Companion.getInstance().createService(ActionApi.class));
    }

    /**
     * Static accessor that lets the anonymous observer in reportShare reach shareData through the
     * enclosing instance.
     */
    public static final MutableLiveData getShareDataOf(ActionViewModel actionViewModel) {
        return actionViewModel.shareData;
    }

    public final ActionApi getActionApi() {
        return (ActionApi) this.actionApiLazy.getValue();
    }

    public final LiveData<ShareBean> getShareLiveData() {
        return this.shareData;
    }

    // Requests the share info for the subject; publishes the result, or null on failure.
    public final void reportShare(ShareType shareType, String postType, String subjectId, String uid, String scene) {
        // A null or empty subjectId sends no request and leaves shareData untouched, so observers
        // keep whatever value they last saw.
        if (!TextUtils.isEmpty(subjectId)) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("uid", uid);
            jsonObject.addProperty("type", postType);
            jsonObject.addProperty("scene", scene);
            jsonObject.addProperty("id", subjectId);
            RequestBody requestBody = RequestBody.Companion.create(jsonObject.toString(), MediaType.Companion.parse("application/json"));
            // The host is looked up on every call, not cached, so a host change applies to the
            // next share request.
            getActionApi().postShare(HostProvider.INSTANCE.getHost(), requestBody).compose(SchedulerTransformers.INSTANCE.applySchedulers()).subscribe(new BaseObserver<ShareBean>() {
                @Override
                public void onFailure(String code, String message) {
                    ActionViewModel.getShareDataOf(ActionViewModel.this).q(null);
                }

                @Override
                public void onSuccess(ShareBean bean) {
                    // A null bean is still forwarded, so observers see null both on failure and on
                    // an empty success.
                    if (bean != null) {
                        bean.setShareType(shareType);
                    }
                    ActionViewModel.getShareDataOf(ActionViewModel.this).q(bean);
                }
            });
        }
    }
}
