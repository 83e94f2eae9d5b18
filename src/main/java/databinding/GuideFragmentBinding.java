package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.transsion.subroom.R;

/** View binding of layout guide_fragment. */
public final class GuideFragmentBinding implements ViewBinding {
    private final View rootView;
    public final AppCompatImageView imageView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView buttonView;
    public final View indicatorView;
    public final LinearLayoutCompat contentLayout;

    private GuideFragmentBinding(View rootView) {
        this.rootView = rootView;
        imageView = rootView.findViewById(R.id.image_view);
        titleView = rootView.findViewById(R.id.title_view);
        subtitleView = rootView.findViewById(R.id.subtitle_view);
        buttonView = rootView.findViewById(R.id.button_view);
        indicatorView = rootView.findViewById(R.id.indicator_view);
        contentLayout = rootView.findViewById(R.id.content_layout);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static GuideFragmentBinding inflate(LayoutInflater inflater) {
        return new GuideFragmentBinding(inflater.inflate(R.layout.guide_fragment, null, false));
    }
}
