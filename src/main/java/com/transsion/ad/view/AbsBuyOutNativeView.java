/*
 * A FrameLayout base for native ad views that reacts to visibility reports from MeasureManager. On
 * a visible report it stamps a start time and calls display() the first time, guarded by an atomic
 * flag. Each hidden report calls adShowTime() instead. Subclasses supply both hooks, and the
 * listener and scene id are set through setters.
 */
package com.transsion.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.transsion.ad.middle.WrapperAdListener;
import com.transsion.ad.strategy.MeasureManager;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Metadata;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public abstract class AbsBuyOutNativeView extends FrameLayout implements MeasureManager.VisibilityListener {
    public WrapperAdListener callback;
    public AtomicBoolean displayed;
    public long showStartTime;
    public String sceneId;

    @JvmOverloads
    public AbsBuyOutNativeView(Context context) {
        // Kotlin default-argument path: mask bit 2 marks attributeSet as defaulted, so it is
        // passed as null.
        this(context, null, 2, null);
    }

    @JvmOverloads
    public AbsBuyOutNativeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The flag starts false so the first visible report triggers display().
        this.displayed = new AtomicBoolean(false);
    }

    public final String getClassTag() {
        return getClass().getSimpleName();
    }

    public final WrapperAdListener getMCallback() {
        return this.callback;
    }

    public final String getSceneId() {
        String str = this.sceneId;
        // A null sceneId is returned as an empty string, so callers never get null.
        return str == null ? "" : str;
    }

    public final WrapperAdListener getWrapperAdListener() {
        return this.callback;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // Zero means unset, so only the first visible report stamps the time and later ones
            // keep it.
            if (this.showStartTime == 0) {
                this.showStartTime = System.currentTimeMillis();
            }
            if (!this.displayed.get()) {
                this.displayed.set(true);
                display();
            }
            return;
        }
        // Runs on every hidden report, even one before any visible report while showStartTime is
        // still 0.
        adShowTime();
    }

    public final void setCallback(WrapperAdListener wrapperAdListener) {
        this.callback = wrapperAdListener;
    }

    public final void setMCallback(WrapperAdListener wrapperAdListener) {
        this.callback = wrapperAdListener;
    }

    public final void setSceneId(String str) {
        this.sceneId = str;
    }

    public abstract void adShowTime();

    public abstract void display();

    public /* synthetic */ AbsBuyOutNativeView(Context context, AttributeSet attributeSet, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // When bit 2 of i is set, the given attributeSet is ignored and null is used.
        this(context, (i & 2) != 0 ? null : attributeSet);
    }

    @Override
    public double getVisibilityThreshold() {
        return MeasureManager.VisibilityListener.DefaultImpls.getVisibilityThreshold(this);
    }

    @Override
    public View getVisibilityView() {
        // MeasureManager measures this view itself.
        return this;
    }
}
