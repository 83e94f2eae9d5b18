// Stand-in for the ad SDK: the base of its full-screen ads (the callers also name it bn.AdInstance
// and bn.b_2). A plain fill: loadAd fills at once and reports onLoad; show reports onShow, then
// (rewarded) onRewarded, then onClosed. It decides nothing for the app.
package mediation;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdListener;

/** T is the ad's own type. */
public abstract class AdInstance<T extends AdInstance<T>> {
    /** Network source reported with each show, click and close. */
    public static final int SOURCE = 1;
    protected final String placementId;
    private TAdRequestBody requestBody;
    private boolean loaded;
    private boolean containVulgarContent;
    private String sceneId;

    protected AdInstance(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setContainVulgarContent(boolean containVulgarContent) {
        this.containVulgarContent = containVulgarContent;
    }

    public boolean hasAd() {
        return loaded;
    }

    public void enterScene(String sceneId, int type) {
        this.sceneId = sceneId;
    }

    public void loadAd() {
        loaded = true;
        TAdListener listener = listener();
        if (listener != null) {
            listener.onLoad();
        }
    }

    public void show(Activity activity) {
        TAdListener listener = listener();
        if (!loaded) {
            if (listener != null) {
                listener.onShowError(new TAdErrorCode(1, "no ad loaded for " + placementId));
            }
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onShow(SOURCE);
            onShown(listener);
            listener.onClosed(SOURCE);
        }
    }

    /** Called between show and close. */
    protected void onShown(TAdListener listener) {
    }

    public void destroy() {
        loaded = false;
        requestBody = null;
    }

    protected TAdListener listener() {
        return requestBody == null ? null : requestBody.getAdListener();
    }
}
