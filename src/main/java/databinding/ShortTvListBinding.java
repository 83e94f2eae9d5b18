package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.transsion.postdetail.R;

/** View binding of layout short_tv_list. */
public final class ShortTvListBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout fl;

    private ShortTvListBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.fl = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ShortTvListBinding inflate(LayoutInflater inflater) {
        return new ShortTvListBinding((FrameLayout) inflater.inflate(R.layout.short_tv_list, null, false));
    }
}
