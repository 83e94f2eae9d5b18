// Stand-in for the ad SDK (com.tornetra.common): the callbacks an ad reports to the app.
package com.tornetra.common.interfacz;

import com.tornetra.common.bean.TAdErrorCode;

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
}
