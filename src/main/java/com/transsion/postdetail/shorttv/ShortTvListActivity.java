/*
 * Hosts one ShortTvListFragment that shows a short-TV subject, opened through the "/shorts/detail"
 * route or through Launcher.start, which packs the subject and an optional episode, position and
 * history flag into intent extras. onCreate sets the style provider, preloads ads, fills the
 * @Autowired fields from the intent and adds the fragment, which gets the same extras as its
 * arguments. onNewIntent compares the old and new subject ids: the same subject only jumps to the
 * requested episode, while a different one replaces the fragment. The fragment's player is
 * released when the activity finishes, when the subject changes, or when the floating-window side
 * calls stopPlayback.
 */
package com.transsion.postdetail.shorttv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.transsion.ad.bidding.interstitial.InterstitialAdScene;
import com.transsion.ad.bidding.video.VideoAdScene;
import com.transsion.baselib.report.PageReportable;
import com.transsion.baseui.activity.BaseActivity;
import com.transsion.baseui.music.MusicFloatManager;
import com.transsion.moviedetailapi.bean.Subject;
import com.transsion.player.mediasession.MediaSessionManager;
import com.transsion.postdetail.R;
import com.transsion.postdetail.shorttv.vskitstyle.ShortTvListFragment;
import com.transsion.postdetail.shorttv.vskitstyle.ShortTvStyleProvider;
import com.transsion.shorttv.utils.ShortTvDispatcher;
import com.transsion.videofloat.manager.FloatWindowHost;
import databinding.ShortTvListBinding;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Route(path = "/shorts/detail")
public final class ShortTvListActivity extends BaseActivity<ShortTvListBinding> implements PageReportable, FloatWindowHost {

    public static final Launcher launcher = new Launcher(null);

    /**
     * Starts at -1; Launcher.start writes "ep" only when an episode is given.
     */
    @Autowired(name = "ep")
    public int episodeIndex = -1;

    /**
     * The key must match the one Launcher.start writes, spelled exactly as it stands.
     */
    @Autowired(name = "historyFist")
    public boolean historyFirst;

    /**
     * Null until showListFragment runs, so every later use checks for null.
     */
    public ShortTvListFragment listFragment;

    @Autowired(name = "ms")
    public long positionMs;

    @Autowired(name = "item_object")
    public Subject subject;

    /**
     * Only used as the subject id when subject is null.
     */
    @Autowired(name = "id")
    public String subjectId;

    public static final class Launcher {
        public Launcher() {
        }

        public /* synthetic */ Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Applies the default values for the arguments whose bits are set in mask
        public static void start$default(Launcher launcher, Context context, Subject subject, Integer episode,
                long positionMs, boolean historyFirst, int mask, Object marker) {
            // Each mask bit picks a default: 4 nulls episode, 8 zeroes positionMs, 0x10 clears
            // historyFirst; mask 0x1C opens the subject with no episode.
            launcher.start(context, subject, (mask & 4) != 0 ? null : episode, (mask & 8) != 0 ? 0L : positionMs,
                    (mask & 0x10) != 0 ? false : historyFirst);
        }

        /**
         * The three episode extras are written only together. For example, start(ctx, s, 3, 5000,
         * true) sends ep=3, ms=5000 and historyFist=true, while a null episode sends only
         * item_object and ignores positionMs and historyFirst.
         */
        public final void start(Context context, Subject subject, Integer episode, long positionMs, boolean historyFirst) {
            Intent intent = new Intent(context, ShortTvListActivity.class);
            Bundle bundle = androidx.core.os.BundleKt.bundleOf();
            bundle.putSerializable("item_object", subject);
            if (episode != null) {
                bundle.putInt("ep", episode);
                bundle.putLong("ms", positionMs);
                bundle.putBoolean("historyFist", historyFirst);
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Called from onCreate, before the list fragment exists.
     */
    public final void preloadAds() {
        InterstitialAdScene.Companion.preload("ShortTvInterstitialScene");
        VideoAdScene.Companion.preload("ShortTvVideoScene");
    }

    public final void showListFragment() {
        // After the activity is recreated, the fragment manager already holds the tagged fragment;
        // reusing it avoids a second list.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ShortTvListFragment");
        this.listFragment = fragment instanceof ShortTvListFragment ? (ShortTvListFragment) fragment : null;
        if (this.listFragment == null) {
            ShortTvListFragment newFragment = new ShortTvListFragment();
            // Reads the current intent, so after onNewIntent's setIntent the new fragment gets the
            // new extras.
            newFragment.setArguments(getIntent().getExtras());
            this.listFragment = newFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // commitNow attaches the fragment before the method returns; allowing state loss lets
            // it run even after state was saved.
            transaction.replace(R.id.fl, this.listFragment, "ShortTvListFragment").commitNowAllowingStateLoss();
        }
    }

    @Override // com.transsion.baseui.activity.BaseActivity
    public ShortTvListBinding getViewBinding() {
        ShortTvListBinding binding = ShortTvListBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        return binding;
    }

    @Override
    public boolean isMusicFloatingAttach() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before showListFragment creates the fragment that uses this style.
        ShortTvDispatcher.INSTANCE.setStyleProvider(new ShortTvStyleProvider());
        preloadAds();
        // Fills the @Autowired fields from the intent extras.
        ARouter.getInstance().inject(this);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        showListFragment();
        MusicFloatManager.Companion.getInstance().attach(null);
        MediaSessionManager.INSTANCE.release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        String previousSubjectId;
        super.onNewIntent(intent);
        Serializable serializable = null;
        // The new ids are read before inject, because inject overwrites subject and subjectId with
        // the new intent's values.
        int episode = intent != null ? intent.getIntExtra("ep", -1) : -1;
        String extraId = intent != null ? intent.getStringExtra("id") : null;
        if (intent != null) {
            serializable = intent.getSerializableExtra("item_object");
        }
        Subject newSubject = serializable instanceof Subject ? (Subject) serializable : null;
        // The subject's id wins, and the "id" extra is the fallback.
        String newSubjectId = newSubject != null ? newSubject.getSubjectId() : extraId;
        Subject previousSubject = this.subject;
        if (previousSubject != null) {
            previousSubjectId = previousSubject.getSubjectId();
        } else {
            previousSubjectId = this.subjectId;
        }
        // areEqual treats two nulls as equal, so intents with no id at all count as the same
        // subject.
        boolean sameSubject = Intrinsics.areEqual(previousSubjectId, newSubjectId);
        // Must come before showListFragment so that a replacement fragment gets the new extras.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        if (sameSubject) {
            // A missing "ep" gives -1, which keeps the current episode.
            if (episode >= 0) {
                if (this.listFragment != null) {
                    this.listFragment.selectEpisode(episode);
                }
            }
        } else {
            // Another subject gets a new list: the old one stops playing and is removed first.
            if (this.listFragment != null) {
                this.listFragment.releasePlayer();
                getSupportFragmentManager().beginTransaction().remove(this.listFragment).commitNowAllowingStateLoss();
            }
            // The synchronous removal leaves no tagged fragment, so this builds a fresh one.
            showListFragment();
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        // An ordinary pause keeps the player; it is released only when the activity is finishing.
        if (isFinishing()) {
            if (this.listFragment != null) {
                this.listFragment.releasePlayer();
            }
        }
    }

    @Override // com.transsion.videofloat.manager.FloatWindowHost
    public void stopPlayback() {
        if (this.listFragment != null) {
            this.listFragment.releasePlayer();
        }
    }
}
