// Stand-in for the ad SDK (com.tornetra.common): the callbacks an ad reports to the app.
package com.tornetra.common.interfacz;

import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;

public abstract class TAdListener {
    public void onLoad() {
    }

    public void onError(TAdErrorCode errorCode) {
    }

    public void onShow(int source) {
    }

    public void onShowError(TAdErrorCode errorCode) {
    }

    public void onClicked(int source) {
    }

    public void onClosed(int source) {
    }

    public void onRewarded() {
    }

    /** A native ad's view was clicked. */
    public void onNativeFeedClicked(int source, TAdNativeInfo info) {
    }

    /** A native ad's view was shown. */
    public void onNativeFeedShow(int source, TAdNativeInfo info) {
    }
}
