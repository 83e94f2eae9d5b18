/*
 * Turns a measured visible percentage into a boolean for one listener. MeasureManager builds one
 * per listener on each pass, so the listener hears true or false every pass, not only when
 * visibility changes.
 */
package com.transsion.ad.strategy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MeasureVisibilityCallback extends Lambda implements Function1 {
   final MeasureManager.VisibilityListener $listener;

   public MeasureVisibilityCallback(MeasureManager.VisibilityListener listener) {
      super(1);
      this.$listener = listener;
   }

   @Override
   public Object invoke(Object value) {
      // Unboxes the Number argument and delegates to the double overload.
      invoke(((Number) value).doubleValue());
      return Unit.INSTANCE;
   }

   public final void invoke(double visiblePercent) {
      // Example: 10.0 percent with a 10.0 threshold counts as visible; 9.9 does not.
      if (visiblePercent >= this.$listener.getVisibilityThreshold()) {
         this.$listener.onVisibilityChanged(true);
      } else {
         this.$listener.onVisibilityChanged(false);
      }
   }
}
