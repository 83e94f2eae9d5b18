/*
 * Lazy factory that creates a Handler on the main looper; MeasureManager's mainHandler delegate
 * invokes it once on first access.
 */
package com.transsion.ad.strategy;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MeasureHandlerInitializer extends Lambda<Handler> implements Function0<Handler> {
   public static final MeasureHandlerInitializer INSTANCE = new MeasureHandlerInitializer();

   public MeasureHandlerInitializer() {
      super(0);
   }

   @Override
   public final Handler invoke() {
      return new Handler(Looper.getMainLooper());
   }
}
