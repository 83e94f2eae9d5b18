/*
 * Polls registered views for visibility on a background HandlerThread. Listeners are added and
 * removed by posting to the worker handler, so list changes and measurement passes run in order on
 * one thread. Adding the first listener starts measure, which measures each listener's view, feeds
 * the visible percentage to a MeasureVisibilityCallback, and reposts itself every 500 ms. When the
 * list is empty a pass logs and does not repost, so polling stops until a listener is added again.
 */
package com.transsion.ad.strategy;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.transsion.ad.AdLogger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MeasureManager {
   public static final MeasureManager INSTANCE = new MeasureManager();
   public static final Lazy mainHandler$delegate = LazyKt.lazy(MeasureHandlerInitializer.INSTANCE);
   /**
    * One shared Runnable instance, so removeCallbacks can find and drop a pending pass before
    * another is posted.
    */
   public static final Runnable measureTask = () -> runMeasureTask();
   /**
    * Iteration in measure works on a snapshot, so listeners added or removed during a pass don't
    * disturb it.
    */
   public static final CopyOnWriteArrayList<VisibilityListener> listeners = new CopyOnWriteArrayList<>();
   public static final Lazy workerHandler$delegate = LazyKt.lazy(WorkerHandlerInitializer.INSTANCE);
   /**
    * Unsynchronized lazy; it is reached through obtainWorkerThread when the worker handler is
    * first built.
    */
   public static final Lazy workerThread$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, WorkerThreadInitializer.INSTANCE);
   /**
    * One Rect reused by every measurement and overwritten by each getGlobalVisibleRect call.
    */
   public static final Rect visibleRect = new Rect();

   public static final HandlerThread obtainWorkerThread(MeasureManager manager) {
      return manager.getWorkerThread();
   }

   public static final void cancelScheduledMeasure() {
      INSTANCE.getWorkerHandler().removeCallbacks(measureTask);
   }

   /**
    * Returns true when the window is visible, the view is shown, has a non-zero size and any part
    * of it lies on screen.
    */
   public final boolean isViewVisible(View view) {
      boolean visible = false;
      if (view != null && view.getWindowVisibility() == View.VISIBLE) {
         Rect rect = visibleRect;
         if (view.getGlobalVisibleRect(rect) && view.isShown()) {
            double visibleHeight = rect.height();
            double visibleWidth = rect.width();
            double height = view.getHeight();
            double width = view.getWidth();
            // A zero-width or zero-height view would divide by zero, so it counts as not visible.
            if (height * width <= 0.0) {
               return false;
            } else {
               if (visibleHeight * visibleWidth * 100 / (height * width) > 0.0) {
                  visible = true;
               }

               return visible;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Runs on the worker thread; a listener already in the list is not added twice.
    */
   public static final void doAddListener(VisibilityListener listener) {
      Intrinsics.checkNotNullParameter(listener, "$listener");
      if (!listeners.contains(listener)) {
         listeners.add(listener);
      }

      // the first listener starts the periodic measuring
      if (listeners.size() == 1) {
         INSTANCE.scheduleMeasure();
      }
   }

   public static final void doRemoveListener(VisibilityListener listener) {
      Intrinsics.checkNotNullParameter(listener, "$listener");
      // Polling is not stopped here; the next pass finds the list empty and does not repost.
      listeners.remove(listener);
   }

   public final String getTagName() {
      String simpleName = MeasureManager.class.getSimpleName();
      Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
      return simpleName;
   }

   public final Handler getWorkerHandler() {
      return (Handler)workerHandler$delegate.getValue();
   }

   public final HandlerThread getWorkerThread() {
      return (HandlerThread)workerThread$delegate.getValue();
   }

   public final void measure() {
      // Dropping any queued pass first keeps at most one measureTask pending.
      this.getWorkerHandler().removeCallbacks(measureTask);
      Iterator<VisibilityListener> iterator = listeners.iterator();

      while(iterator.hasNext()) {
         VisibilityListener listener = iterator.next();
         INSTANCE.measureVisibility(listener.getVisibilityView(), new MeasureVisibilityCallback(listener));
      }

      // An empty list ends polling; a later first add calls scheduleMeasure to restart it.
      if (listeners.isEmpty()) {
         AdLogger.INSTANCE.printLog(this.getTagName() + " --> measure() --> true = sessionList.isEmpty()", false);
      } else {
         this.getWorkerHandler().postDelayed(measureTask, 500L);
      }
   }

   public static final void runMeasureTask() {
      INSTANCE.measure();
   }

   public static final void runScheduledMeasure() {
      INSTANCE.measure();
   }

   /**
    * Posting keeps list changes on the worker thread, ordered with measurement passes.
    */
   public static void addListener(VisibilityListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      INSTANCE.getWorkerHandler().post(() -> doAddListener(listener));
   }

   // reports the visible share of the view in percent
   public final void measureVisibility(View view, Function1<? super Double, Unit> callback) {
      // A null view gets no callback at all.
      if (view != null) {
         // A view whose window is not visible reports 0.
         if (view.getWindowVisibility() != View.VISIBLE) {
            if (callback != null) {
               callback.invoke(0.0);
            }
         } else {
            Rect rect = visibleRect;
            if (view.getGlobalVisibleRect(rect) && view.isShown()) {
               double visibleHeight = rect.height();
               double visibleWidth = rect.width();
               double height = view.getHeight();
               double width = view.getWidth();
               if (height * width <= 0.0) {
                  if (callback != null) {
                     callback.invoke(0.0);
                  }
               } else {
                  // Example: a 1080 by 600 view with 1080 by 300 on screen gives
                  // 1080*300*100/(1080*600) = 50.0.
                  double percent = visibleHeight * visibleWidth * 100 / (height * width);
                  if (callback != null) {
                     callback.invoke(percent);
                  }
               }
            } else if (callback != null) {
               callback.invoke(0.0);
            }
         }
      }
   }

   public static void removeListener(VisibilityListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      INSTANCE.getWorkerHandler().post(() -> doRemoveListener(listener));
   }

   /**
    * Posted rather than run inline, so the pass runs on the worker thread after earlier posted
    * list changes.
    */
   public final void scheduleMeasure() {
      this.getWorkerHandler().post(() -> runScheduledMeasure());
   }

   public final void restartMeasure() {
      // The cancel and the new pass are posted in that order, so an older pending task is dropped
      // before the fresh pass starts.
      this.getWorkerHandler().post(() -> cancelScheduledMeasure());
      this.scheduleMeasure();
   }

   /**
    * Implemented by views that want visibility callbacks; getVisibilityView supplies the view to
    * measure and the threshold is in percent.
    */
   public interface VisibilityListener {
      View getVisibilityView();

      default double getVisibilityThreshold() { return DefaultImpls.getVisibilityThreshold(this); }

      void onVisibilityChanged(boolean isVisible);

      final class DefaultImpls {
         public static double getVisibilityThreshold(VisibilityListener listener) {
            // Default threshold of 10 percent used when an implementation does not override it.
            return 10.0;
         }
      }
   }
}
