package com.transsion.subroom.activity;

import android.view.View;

/** The guide button's click listener. */
public final class GuideClickListener implements View.OnClickListener {
    private final GuideFragment fragment;

    public GuideClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        GuideFragment.onGuideClick(fragment, view);
    }
}
