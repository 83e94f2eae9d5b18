/*
 * Registers an IDownloadProvider under the ARouter path "/video/download"; its init takes a
 * Context and does no work.
 */
package com.transsion.postdetail.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galviza.downloader.provider.IDownloadProvider;

@Route(path = "/video/download")
public final class DownloadProvider implements IDownloadProvider {
    @Override // com.galviza.downloader.provider.IDownloadProvider
    public void init(Context context) {
    }
}
