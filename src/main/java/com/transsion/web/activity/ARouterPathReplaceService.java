/*
 * Routing path replacement for ARouter, registered at "/web/replace_service": string paths pass
 * through unchanged, while URIs with the "oneroom" scheme have their path replaced by their "type"
 * query parameter.
 */
package com.transsion.web.activity;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 路由路径替换
 */
@Metadata
@Route(path = "/web/replace_service")
public final class ARouterPathReplaceService implements PathReplaceService {

    public static final Companion Companion = new Companion(null);

    /**
     * Needs no setup, and the context is ignored.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public String forString(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        if (Intrinsics.areEqual(uri.getScheme(), "oneroom")) {
            String queryParameter = uri.getQueryParameter("type");
            // A missing type counts as empty, so such URIs are returned unchanged.
            if (queryParameter == null) {
                queryParameter = "";
            }
            if (Intrinsics.areEqual(uri.getScheme(), "oneroom") && queryParameter.length() > 0) {
                uri = uri.buildUpon().path(queryParameter).build();
                Intrinsics.checkNotNullExpressionValue(uri, "uri.buildUpon().path(realPath).build()");
            }
        }
        return uri;
    }

    /**
     * Holds no members, and the synthetic constructor only delegates to the no-argument one.
     */
    @Metadata
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
