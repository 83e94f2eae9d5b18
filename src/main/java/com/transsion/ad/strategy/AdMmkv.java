/*
 * Gives shared access to one MMKV store; both getters return the same lazily opened instance,
 * created by MmkvWithIdInitializer on first access.
 */
package com.transsion.ad.strategy;

import com.tencent.mmkv.MMKV;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class AdMmkv {
   public static final AdMmkv INSTANCE = new AdMmkv();
   public static final Lazy mmkvWithID$delegate = LazyKt.lazy(MmkvWithIdInitializer.INSTANCE);

   public final MMKV getMmkv() {
      return this.getMmkvWithID();
   }

   public final MMKV getMmkvWithID() {
      // The default Kotlin lazy is synchronized, so the store is opened once even with concurrent
      // first calls.
      Object value = mmkvWithID$delegate.getValue();
      Intrinsics.checkNotNullExpressionValue(value, "<get-mmkvWithID>(...)");
      return (MMKV)value;
   }
}
