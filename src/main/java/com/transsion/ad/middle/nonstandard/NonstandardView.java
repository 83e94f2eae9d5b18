/*
 * Shows one ad image in a FrameLayout and reports its show, click and show-duration events.
 * bindNonstandardView stores the scene and plan, picks the plan's first material, loads its image
 * with Glide and registers the view with MeasureManager. MeasureManager then calls
 * onVisibilityChanged on its worker thread about every 500 ms. A pass at or above 10 percent
 * visible opens a timing window and sends the one show report; a hidden pass or destroy closes the
 * window with a duration report. Call destroy when done so the view is unregistered and any open
 * window is reported.
 */
package com.transsion.ad.middle.nonstandard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.transsion.ad.AdLogger;
import com.transsion.ad.monopoly.intercept.NonAdShowedTimesManager;
import com.transsion.ad.monopoly.model.AdMaterialList;
import com.transsion.ad.monopoly.model.AdPlans;
import com.transsion.ad.monopoly.model.MbAdImage;
import com.transsion.ad.monopoly.plan.AdPlanUtil;
import com.transsion.ad.strategy.AdClickHandler;
import com.transsion.ad.strategy.MeasureManager;
import adstatus.AdShowStatus;
import adreport.AdReporter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NonstandardView extends FrameLayout implements MeasureManager.VisibilityListener {
   /**
    * First material of the bound plan, or null when the plan is null or has no materials; every
    * report and the click read ids and links from it.
    */
   public AdMaterialList adMaterialList;
   public AdPlans adPlans;
   public String sceneId;
   /**
    * Never reset, so a view sends at most one show report and one shown-times count, however often
    * it becomes visible again.
    */
   public boolean hasShown;
   /**
    * Start of the current visible stretch in epoch milliseconds; 0 means no stretch is open.
    */
   public long showStartTime;

   public NonstandardView(Context context) {
      super(context, null);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   public NonstandardView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet, 0);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   public NonstandardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
      super(context, attributeSet, defStyleAttr);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   /**
    * Static target of the image's click lambda; the clicked view is not used.
    */
   public static final void handleClick(NonstandardView nonstandardView, View clickedView) {
      Intrinsics.checkNotNullParameter(nonstandardView, "this$0");
      nonstandardView.reportClick();
   }

   /**
    * Runs on every hidden pass, but reportShowDuration only reports when a stretch is open.
    */
   private final void onHidden() {
      this.reportShowDuration();
   }

   /**
    * Runs on every visible measurement pass, not only when the view first becomes visible.
    */
   private final void onShown() {
      // Only the first visible pass of a stretch sets the start; later passes keep it so the
      // duration covers the whole stretch.
      if (this.showStartTime == 0L) {
         this.showStartTime = System.currentTimeMillis();
      }

      // The show report, log line and shown-times count happen once per view.
      if (!this.hasShown) {
         this.hasShown = true;
         String currentSceneId = this.sceneId;
         AdReporter.reportShow$default(
            AdReporter.INSTANCE, null, currentSceneId, adPlans != null ? adPlans.getId() : null, 104, adMaterialList != null ? adMaterialList.getId() : null, 7, AdShowStatus.INSTANCE.isAdShowFinal(adPlans), null,
            AdPlanUtil.INSTANCE.getReportParam(adPlans), null, null, null, 3713, null
         );
         AdLogger logger = AdLogger.INSTANCE;
         String className = this.getClass().getSimpleName();

         logger.log(
            className
               + " --> \u5e7f\u544a\u5c55\u793a --> sceneId = "
               + this.sceneId
               + " --> isAdShowFinal = "
               + AdShowStatus.INSTANCE.isAdShowFinal(this.adPlans),
            false
         );
         NonAdShowedTimesManager.INSTANCE.addShowedTimes(this.adPlans);
      }
   }

   /**
    * Passes the material's deeplink and H5 link (null when there is no material) to
    * AdClickHandler, then logs and sends the click report with the same ids as the show report.
    */
   private final void reportClick() {
      AdClickHandler.INSTANCE.handle(
         this.adMaterialList != null ? this.adMaterialList.getDeeplink() : null,
         this.adMaterialList != null ? this.adMaterialList.getH5Link() : null,
         this.adPlans
      );
      AdLogger logger = AdLogger.INSTANCE;
      String className = this.getClass().getSimpleName();
      String currentSceneId = this.sceneId;
      AdShowStatus.ShowStatusChecker showStatus = AdShowStatus.INSTANCE;
      logger.log(className + " --> \u5e7f\u544a\u70b9\u51fb\u4e86 --> sceneId = " + currentSceneId + " --> isAdShowFinal = " + showStatus.isAdShowFinal(this.adPlans), false);
      AdReporter.reportClick$default(
         AdReporter.INSTANCE,
         null,
         this.sceneId,
         this.adPlans != null ? this.adPlans.getId() : null,
         104,
         this.adMaterialList != null ? this.adMaterialList.getId() : null,
         7,
         showStatus.isAdShowFinal(this.adPlans),
         null,
         AdPlanUtil.INSTANCE.getReportParam(this.adPlans),
         null,
         null,
         null,
         3713,
         null
      );
   }

   /**
    * Example: start 1000 and now 3500 report a duration of 2500 ms.
    */
   private final void reportShowDuration() {
      if (this.showStartTime > 0L) {
         AdReporter reporter = AdReporter.INSTANCE;
         String currentSceneId = this.sceneId;
         String planId = null;
         if (this.adPlans != null) {
            planId = adPlans.getId();
         }

         long now = System.currentTimeMillis();
         long startTime = this.showStartTime;
         String materialId = null;
         if (this.adMaterialList != null) {
            materialId = adMaterialList.getId();
         }

         AdReporter.reportShowDuration(reporter, null, currentSceneId, planId, now - startTime, materialId, 7, AdShowStatus.INSTANCE.isAdShowFinal(this.adPlans), 1, null);
         // Resetting to 0 closes the stretch, so repeated hidden passes or a later destroy do not
         // report the same time twice.
         this.showStartTime = 0L;
      }
   }

   /**
    * Call once after construction; each call adds a new ImageView and registers the listener
    * again.
    */
   public final void bindNonstandardView(String sceneId, AdPlans adPlans) {
      this.sceneId = sceneId;
      AdMaterialList firstMaterial = null;
      if (adPlans != null) {
         List<AdMaterialList> materials = adPlans.getAdMaterialList();
         // With a null or empty list the material stays null, and Glide is given a null model.
         if (materials != null && !materials.isEmpty()) {
            firstMaterial = materials.get(0);
         }
      }

      this.adMaterialList = firstMaterial;
      this.adPlans = adPlans;
      ImageView imageView = new ImageView(this.getContext());
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      AdMaterialList material = this.adMaterialList;
      MbAdImage image;
      if (material != null) {
         image = material.getImage();
      } else {
         image = null;
      }

      // A non-empty local path is loaded; otherwise the image's URL is used.
      if (TextUtils.isEmpty(image != null ? image.getPath() : null)) {
         material = this.adMaterialList;
         image = null;
         if (material != null) {
            image = material.getImage();
         }

         Glide.with(this.getContext()).load(image != null ? image.getUrl() : null).into(imageView);
      } else {
         material = this.adMaterialList;
         image = null;
         if (material != null) {
            image = material.getImage();
         }

         Glide.with(this.getContext()).load(image != null ? image.getPath() : null).into(imageView);
      }

      imageView.setOnClickListener(clickedView -> handleClick(this, clickedView));
      this.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      // Registration is posted to MeasureManager's worker thread, so visibility callbacks start
      // only after that runs.
      MeasureManager.INSTANCE.addListener(this);
   }

   /**
    * Listener removal is posted and runs later, so the duration is reported here directly instead
    * of waiting for a hidden pass.
    */
   public final void destroy() {
      AdLogger logger = AdLogger.INSTANCE;
      String className = this.getClass().getSimpleName();
      String currentSceneId = this.sceneId;
      AdShowStatus.ShowStatusChecker showStatus = AdShowStatus.INSTANCE;
      logger.log(className + " --> destroy() --> sceneId = " + currentSceneId + " --> isAdShowFinal = " + showStatus.isAdShowFinal(this.adPlans), false);
      this.removeAllViews();
      MeasureManager.INSTANCE.removeListener(this);
      this.reportShowDuration();
   }

   @Override
   public double getVisibilityThreshold() {
      // Ten percent of the view's area must be on screen for a pass to count as shown.
      return 10.0;
   }

   @Override
   public View getVisibilityView() {
      // The whole frame is measured, not just the image inside it.
      return this;
   }

   @Override
   public void onVisibilityChanged(boolean isVisible) {
      if (isVisible) {
         this.onShown();
      } else {
         this.onHidden();
      }
   }
}
