package androidx.viewbinding;

import android.view.View;

/** Stand-in for AndroidX's ViewBinding (androidx.databinding:viewbinding, not served here). */
public interface ViewBinding {
    View getRoot();
}
