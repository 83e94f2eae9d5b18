package com.transsion.web.activity;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

import kktlin.Metadata;
import kktlin.jvm.internal.DefaultConstructorMarker;
import kktlin.jvm.internal.Intrinsics;

/**
 * 路由路径替换
 */
@Metadata
@Route(path = "/web/replace_service")
public final class ARouterPathReplaceService implements PathReplaceService {

    public static final Companion Companion = new Companion(null);

    @Override
    public void init(Context context) {

    }

    @Override
    public String forString(String path) {
        Intrinsics.g(path, "path");
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {
        Intrinsics.g(uri, "uri");
        if (Intrinsics.b(uri.getScheme(), "oneroom")) {
            String queryParameter = uri.getQueryParameter("type");
            if (queryParameter == null) {
                queryParameter = "";
            }
            if (Intrinsics.b(uri.getScheme(), "oneroom") && queryParameter.length() > 0) {
                uri = uri.buildUpon().path(queryParameter).build();
                Intrinsics.f(uri, "uri.buildUpon().path(realPath).build()");
            }
        }
        return uri;
    }

    @Metadata
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
