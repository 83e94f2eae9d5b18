/*
 * Creates the background HandlerThread that MeasureManager's measurement runs on. The thread is
 * started before being returned because getLooper needs a started thread to give back a looper.
 */
package com.transsion.ad.strategy;

import android.os.HandlerThread;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WorkerThreadInitializer extends Lambda<HandlerThread> implements Function0<HandlerThread> {
   public static final WorkerThreadInitializer INSTANCE = new WorkerThreadInitializer();

   public WorkerThreadInitializer() {
      super(0);
   }

   @Override
   public final HandlerThread invoke() {
      HandlerThread thread = new HandlerThread("MyHandlerThread");
      thread.start();
      return thread;
   }
}
