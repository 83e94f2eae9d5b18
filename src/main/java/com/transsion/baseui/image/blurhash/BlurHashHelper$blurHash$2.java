package com.transsion.baseui.image.blurhash;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.transsion.baseui.dialog.DialogFlags;
import com.transsion.baseui.image.ImageLoader;
import com.transsion.baseui.widget.WidgetKeys;
import com.transsion.baseui.widget.jumpingbeans.JumpingBeansFlags;
import com.transsion.spwaitkiller.ProxyBWork;
import com.transsion.subroom.deeplink.DeeplinkDecoder;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Factory for the shared BlurHash; it captures no state, so the single INSTANCE serves every use.
 */
@Metadata
final class BlurHashHelper$blurHash$2 extends Lambda implements Function0 {
    private static final short[] encodedChars = {2721, 2723, 2738, 2695, 2742, 2742, 2798, 2799};
    public static final BlurHashHelper$blurHash$2 INSTANCE = new BlurHashHelper$blurHash$2();

    public BlurHashHelper$blurHash$2() {
        super(0);
    }

    public static BlurHash createFrom(Object lambda) {
        return DialogFlags.flag() < 0 ? ((BlurHashHelper$blurHash$2) lambda).createBlurHash() : null;
    }

    public static Application getApp() {
        return DialogFlags.flag() <= 0 ? Utils.getApp() : null;
    }

    public static short[] getEncodedChars() {
        return JumpingBeansFlags.flag() > 0 ? encodedChars : null;
    }

    public static void checkExpression(Object value, Object name) {
        if (WidgetKeys.flag() <= 0) {
            Intrinsics.checkNotNullExpressionValue(value, (String) name);
        }
    }

    public final BlurHash createBlurHash() {
        Application app = getApp();
        checkExpression(app, DeeplinkDecoder.decode(getEncodedChars(), 0, ProxyBWork.seed ^ 0xffffff6a, 2758));
        // Built on the application context rather than an activity, so the long-lived instance
        // does not keep any screen alive.
        return new BlurHash(app, ImageLoader.seed ^ 0x218, 0.6F);
    }

    @Override
    public Object invoke() {
        return createFrom(this);
    }
}
