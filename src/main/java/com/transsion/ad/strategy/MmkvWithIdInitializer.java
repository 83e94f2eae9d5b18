/*
 * Lazy factory for AdMmkv that opens the MMKV store with ID "one_room_advertising"; AdMmkv's lazy
 * delegate calls it once.
 */
package com.transsion.ad.strategy;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MmkvWithIdInitializer extends Lambda<MMKV> implements Function0<MMKV> {
   public static final MmkvWithIdInitializer INSTANCE = new MmkvWithIdInitializer();

   public MmkvWithIdInitializer() {
      super(0);
   }

   @Override
   public final MMKV invoke() {
      return MMKV.mmkvWithID("one_room_advertising");
   }
}
