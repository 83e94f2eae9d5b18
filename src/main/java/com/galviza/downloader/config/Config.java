/*
 * Holds the settings for a download run: HTTP method, connect and read timeouts, concurrency,
 * retry count, queue size and range size. threadCount is derived from the CPU count divided by
 * concurrency, and setConcurrency recomputes it so the two stay in step. The range size is read
 * from remote config on first use and then cached.
 */
package com.galviza.downloader.config;

import com.transsion.mb.config.manager.ConfigBean;
import com.transsion.mb.config.manager.ConfigManager;
import com.galviza.downloader.core.thread.DownloadExecutor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

@Metadata
public final class Config {
    public final int defaultValue;
    public final String httpMethod;
    public int connectTimeout;
    public int readTimeout;
    public int concurrency;
    public int threadCount;
    /**
     * Resolved on the first getRangeSize call and cached, so later remote config changes do not
     * affect this instance.
     */
    public final Lazy rangeSize$delegate;
    public int maxQueueSize;
    public int retryCount;

    public Config() {
        this.httpMethod = "GET";
        this.connectTimeout = 60000;
        this.readTimeout = 60000;
        this.concurrency = 1;
        // Computed while concurrency is 1 and again when it changes. Example: 8 CPUs give (4 + 2) / 1 = 6.
        this.threadCount = ((DownloadExecutor.Companion.getCpuCount() / 2) + 2) / this.concurrency;
        this.retryCount = 3;
        this.maxQueueSize = 5;
        // Range size comes from remote config, falling back to 5 MiB when missing or invalid
        this.rangeSize$delegate = LazyKt.lazy(new Function0<Long>() {
            @Override
            public final Long invoke() {
                String value;
                ConfigBean bean = ConfigManager.Companion.getInstance().getConfig("downloadRangeSize", true);
                if (bean != null) {
                    value = bean.getValue();
                } else {
                    value = null;
                }
                // Null, empty or non-numeric values such as "5MB" fall back to 5242880. A parsed
                // number is returned without a range check, so zero or negative values pass
                // through.
                if (value != null && value.length() != 0) {
                    Long parsed = StringsKt.toLongOrNull(value);
                    if (parsed != null) {
                        return parsed;
                    }
                    return 5242880L;
                }
                return 5242880L;
            }
        });
        // Always -1 for every instance.
        this.defaultValue = -1;
    }

    public final int getConcurrency() {
        return this.concurrency;
    }

    public final int getDefaultValue() {
        return this.defaultValue;
    }

    public final int getMaxQueueSize() {
        return this.maxQueueSize;
    }

    /**
     * The first call performs the remote config lookup.
     */
    public final long getRangeSize() {
        return ((Number) this.rangeSize$delegate.getValue()).longValue();
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final int getThreadCount() {
        return this.threadCount;
    }

    /**
     * threadCount is recomputed for the new concurrency.
     */
    public final void setConcurrency(int concurrency) {
        this.concurrency = concurrency;
        // Integer division, so concurrency must not be 0. With 8 CPUs, concurrency 4 gives 6 / 4 =
        // 1, and any concurrency above 6 gives 0 threads.
        this.threadCount = ((DownloadExecutor.Companion.getCpuCount() / 2) + 2) / this.concurrency;
    }
}
