/*
 * Exposes the floating audio window through IFloatingApi, registered with ARouter under
 * "/audio/float", by forwarding each call to the shared FloatWindowManager instance. Activities
 * arrive as WeakReferences and are unwrapped with get() at call time, so the manager receives
 * whatever the reference still holds, possibly null. pauseAndHide and resumeAndShow also drive the
 * shared AudioPlayer, and the resumeOnShow flag links them so playback restarts after a hide that
 * paused it.
 */
package com.transsion.audio;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.transsion.audio.player.AudioPlayer;
import com.transsion.audio.view.FloatWindowManager;
import com.transsion.baselib.db.audio.AudioBean;
import com.transsion.room.api.IFloatingApi;

import java.lang.ref.WeakReference;

@Route(path = "/audio/float")
public class FloatingApiImpl implements IFloatingApi {

    // Set when playback was paused by pauseAndHide(), so resumeAndShow() can restart it.
    public boolean resumeOnShow;

    @Override
    public void init(Context context) {

    }

    @Override
    public void detach(WeakReference<Activity> refer) {
        FloatWindowManager.getInstance().detach(refer.get());
    }

    @Override
    public void close() {
        FloatWindowManager.getInstance().close();
    }

    @Override
    public void release() {
        FloatWindowManager.getInstance().release();
    }

    @Override
    public void attachAudio(WeakReference<Activity> refer, AudioBean audioBean) {
        // Binds the AudioBean before attaching; get() is called separately for each step.
        FloatWindowManager.getInstance().bind(refer.get(), audioBean);
        FloatWindowManager.getInstance().attach(refer.get());
    }

    @Override
    public void attach(WeakReference<Activity> refer) {
        FloatWindowManager.getInstance().attach(refer.get());
    }

    @Override
    public void show() {
        FloatWindowManager.getInstance().setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // GONE makes the window take no layout space, unlike INVISIBLE.
        FloatWindowManager.getInstance().setVisibility(View.GONE);
    }

    @Override
    public void addListener(IFloatingApi.Listener listener) {
        FloatWindowManager.getInstance().addListener(listener);
    }

    @Override
    public void removeListener(IFloatingApi.Listener listener) {
        FloatWindowManager.getInstance().removeListener(listener);
    }

    @Override
    public void pauseAndHide() {
        // Pauses only when playing, so stopped audio is not restarted later; the window is hidden
        // either way.
        if (AudioPlayer.Companion.getInstance().isPlaying()) {
            AudioPlayer.Companion.getInstance().pause();
            resumeOnShow = true;
        }
        hide();
    }

    @Override
    public void resumeAndShow() {
        // With the flag false this does nothing, not even show(), so the window stays hidden.
        if (resumeOnShow) {
            AudioPlayer.Companion.getInstance().resume();
            // Clearing the flag stops a second call from resuming again.
            resumeOnShow = false;
            show();
        }
    }

    @Override
    public void setName(String audioName) {
        FloatWindowManager.getInstance().setName(audioName);
    }
}
