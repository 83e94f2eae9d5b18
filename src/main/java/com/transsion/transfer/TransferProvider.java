/*
 * Exposes the transfer feature through a routed service that opens the Wi-Fi create and connect
 * screens and logs when initialized. Each open method null-checks its owner, casts it to an
 * Activity and starts the matching screen from it.
 */
package com.transsion.transfer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.transsion.transfer.itransfer.ITransferApi;
import com.transsion.transfer.wifi.ui.WifiConnectActivity;
import com.transsion.transfer.wifi.ui.WifiCreateActivity;
import com.transsion.transfer.wifi.util.LogUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * The route path lets callers get this implementation from the router by path instead of
 * referencing the class.
 */
@Route(path = "/transfer/transfer_provider")
public final class TransferProvider implements ITransferApi {
    /**
     * Gives the log prefix, here "TransferProvider".
     */
    private final String getSimpleClassName() {
        String simpleName = TransferProvider.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        return simpleName;
    }

    @Override
    public void openCreateWifi(LifecycleOwner ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // The owner must be an Activity; a Fragment passed as a LifecycleOwner would fail this
        // cast with ClassCastException.
        Activity activity = (Activity) ctx;
        Intent intent = new Intent(activity, WifiCreateActivity.class);
        // The create screen always starts as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void openConnectWifi(LifecycleOwner ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Activity activity = (Activity) ctx;
        Intent intent = new Intent(activity, WifiConnectActivity.class);
        if (ctx instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    public void init(Context context) {
        // Writes "TransferProvider --> init()"; the trailing 2 and null are Kotlin's
        // default-argument call form.
        LogUtil.log(LogUtil.INSTANCE, getSimpleClassName() + " --> init()", false, 2, null);
    }
}
