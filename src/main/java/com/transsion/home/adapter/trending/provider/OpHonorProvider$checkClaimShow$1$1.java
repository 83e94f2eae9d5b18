package com.transsion.home.adapter.trending.provider;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import kktlin.Metadata;
import kktlin.Unit;
import kktlin.jvm.functions.Function0;
import kktlin.jvm.internal.Lambda;

@Metadata
final class OpHonorProvider$checkClaimShow$1$1 extends Lambda implements Function0<Unit> {
   public static final OpHonorProvider$checkClaimShow$1$1 INSTANCE = new OpHonorProvider$checkClaimShow$1$1();

   public OpHonorProvider$checkClaimShow$1$1() {
      super(0);
   }

   public static final void openMemberActivity() {
      ARouter.getInstance().build("/member/MemberActivity").navigation();
   }

   @Override
   public Unit invoke() {
      // opens the member page with a short delay on the main thread
      (new Handler(Looper.getMainLooper())).postDelayed(() -> openMemberActivity(), 1500L);
      return Unit.INSTANCE;
   }
}
