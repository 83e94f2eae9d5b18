/*
 * Lazy factory for MeasureManager's worker Handler. It gets the worker thread first, which creates
 * and starts that thread, so its looper exists for this Handler.
 */
package com.transsion.ad.strategy;

import android.os.Handler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WorkerHandlerInitializer extends Lambda<Handler> implements Function0<Handler> {
   public static final WorkerHandlerInitializer INSTANCE = new WorkerHandlerInitializer();

   public WorkerHandlerInitializer() {
      super(0);
   }

   @Override
   public final Handler invoke() {
      return new Handler(MeasureManager.obtainWorkerThread(MeasureManager.INSTANCE).getLooper());
   }
}
