package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.transsion.commercialization.R;

/** View binding of layout layout_ps_link_loading, the app center's loading page. */
public final class LayoutPsLinkLoadingBinding {
    private final View rootView;
    public final TextView ivBack;

    private LayoutPsLinkLoadingBinding(View rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.ivBack);
    }

    public View getRoot() {
        return rootView;
    }

    public static LayoutPsLinkLoadingBinding inflate(LayoutInflater inflater) {
        return new LayoutPsLinkLoadingBinding(inflater.inflate(R.layout.layout_ps_link_loading, null, false));
    }
}
