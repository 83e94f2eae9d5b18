package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.commercialization.R;

/** View binding of layout fragment_ps_link, the page of BaseListFragment. */
public final class FragmentPsLinkBinding {
    private final FrameLayout rootView;
    public final ImageView bg;
    public final TextView ivBack;
    public final TextView tvTitle;
    public final RecyclerView rlContent;
    public final View llState;
    public final TextView tvStateTitle;
    public final TextView tvStateMessage;
    public final TextView tvStateRetry;

    private FragmentPsLinkBinding(FrameLayout rootView) {
        this.rootView = rootView;
        bg = rootView.findViewById(R.id.bg);
        ivBack = rootView.findViewById(R.id.ivBack);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        rlContent = rootView.findViewById(R.id.rlContent);
        llState = rootView.findViewById(R.id.llState);
        tvStateTitle = rootView.findViewById(R.id.tvStateTitle);
        tvStateMessage = rootView.findViewById(R.id.tvStateMessage);
        tvStateRetry = rootView.findViewById(R.id.tvStateRetry);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentPsLinkBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new FragmentPsLinkBinding((FrameLayout) inflater.inflate(R.layout.fragment_ps_link, parent, false));
    }
}
