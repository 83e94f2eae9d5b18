package com.transsion.subroom.provider;

import com.transsion.subroom.R;

public class ProviderHelper {
    public static Object boxInt(int value) {
        return value;
    }

    /** The guide's first picture, a placeholder: the real one is in a hidden place. */
    public static int firstImage() {
        return R.drawable.guide_first_image;
    }
}
