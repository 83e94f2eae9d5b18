package com.galviza.downloader.provider

import com.alibaba.android.arouter.facade.template.IProvider

/** The router provider of the video download module. */
interface IDownloadProvider : IProvider
