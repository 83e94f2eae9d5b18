/*
 * Builds a trending header row that pairs an honor-level card with a horizontal strip of history
 * items, and handles taps on that strip. convert links the row to the view model: history and
 * honor info are buffered in shared Ref holders, and once both have arrived refreshHonorAdapter
 * loads the list into HonorAdapter and hands it a card built by createHonorView. A refresh signal
 * rebinds from whatever the holders last received, and a background-color stream repaints the
 * gradient behind the row. Taps go through onHistoryItemClick, which opens the history page, a
 * detail page or a downloaded file, then reports the click.
 */
package com.transsion.home.adapter.trending.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binding.ItemClaimBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.d0_2;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.transsion.baselib.db.video.VideoDetailPlayBean;
import com.transsion.baselib.utils.ListUtils;
import com.transsion.baselib.utils.PlayMode;
import com.transsion.baseui.image.ImageHelper;
import com.transsion.home.R;
import com.transsion.home.bean.HonorBackground;
import com.transsion.home.bean.HonorInfoBean;
import com.transsion.home.fragment.tab.BaseHomeSubFragment;
import com.transsion.home.view.VerticalRoundedRectView;
import com.transsion.home.viewmodel.TrendingViewModel;
import com.transsion.memberapi.IMemberApi;
import com.transsion.memberapi.MemberTaskItem;
import com.transsion.moviedetailapi.SubjectType;
import com.transsion.moviedetailapi.bean.Cover;
import com.transsion.moviedetailapi.bean.OperateItem;
import com.transsion.moviedetailapi.bean.PostItemType;
import com.transsion.moviedetailapi.bean.Subject;
import com.galviza.downloader.DownloadManagerApi;

import decoration.SpacingItemDecoration;

import drawable.GradientUtils;

import extensions.ViewExt;

import history.HistoryItem;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.flow.f1_2;

import report.HonorReporter;

@Metadata
public final class OpHonorProvider extends BaseItemProvider<OperateItem> {
   public static final OpHonorProvider.Companion Companion = new OpHonorProvider.Companion(null);
   public static final int itemSpacing;
   /**
    * Serves as the LifecycleOwner for every observer registered in convert. It also supplies the
    * activity for local playback and the top space height for the spacer.
    */
   public final BaseHomeSubFragment<?> fragment;
   /**
    * May be null. Every LiveData hookup in convert is then skipped, so nothing is ever loaded into
    * the new adapter.
    */
   public final TrendingViewModel viewModel;

   static {
      itemSpacing = 8;
   }

   public OpHonorProvider(BaseHomeSubFragment<?> fragment, TrendingViewModel viewModel) {
      this.fragment = fragment;
      this.viewModel = viewModel;
   }

   /**
    * Reads the tapped item from the same holder that convert fills, so it uses the latest
    * delivered list, not the adapter's own copy. If no list has arrived yet, item is null and only
    * a subject click with a null subject is reported. The view type is checked at position + 1 but
    * the list is read at position; keep that pairing when changing either side.
    */
   public static final void onHistoryItemClick(HonorAdapter honorAdapter, Ref.ObjectRef historyList, OpHonorProvider provider, BaseQuickAdapter adapter, View view, int position) {
      if(honorAdapter.getItemViewType(position + 1) == 100) {
         ARouter.getInstance().build("/download/play_history").navigation();
         HonorReporter.INSTANCE.reportMoreClick(position);
      } else {
         List list = (List)historyList.element;
         HistoryItem item;
         if(list != null) {
            item = (HistoryItem)list.get(position);
         } else {
            item = null;
         }

         // The stream branch breaks out of this labeled block. That skips the download and subject
         // branches below and goes straight to the click report.
         openDetail: {
            if((item != null ? item.getPlayBean() : null) != null) {
               VideoDetailPlayBean playBean = item.getPlayBean();
               // streamed entries always open the detail page
               if(Objects.equals(playBean != null ? playBean.getPlayMode() : null, PlayMode.STREAM.getValue())) {
                  VideoDetailPlayBean typeBean = item.getPlayBean();
                  Integer type = typeBean != null ? typeBean.getSubjectType() : null;
                  VideoDetailPlayBean idBean = item.getPlayBean();
                  String id = idBean != null ? idBean.getSubjectId() : null;
                  Subject subject = item.getSubject();
                  provider.openSubjectDetail(type, id, subject != null ? subject.getOps() : null);
                  break openDetail;
               }
            }

            // Reached for play beans that are not streamed. A usable file plays locally; otherwise
            // the detail page opens with empty ops, unlike the stream and subject branches, which
            // pass the subject's ops.
            if((item != null ? item.getPlayBean() : null) != null) {
               VideoDetailPlayBean playBean = item.getPlayBean();
               boolean downloaded = provider.hasDownloadedFile(playBean != null ? playBean.getDownloadFilePath() : null);
               String downloadId = "";
               if(!downloaded) {
                  VideoDetailPlayBean typeBean = item.getPlayBean();
                  Integer type = typeBean != null ? typeBean.getSubjectType() : null;
                  VideoDetailPlayBean idBean = item.getPlayBean();
                  provider.openSubjectDetail(type, idBean != null ? idBean.getSubjectId() : null, "");
               } else {
                  VideoDetailPlayBean idBean = item.getPlayBean();
                  // Local playback needs both a bean id and an attached activity. If either is
                  // missing, the tap does nothing except the report below.
                  if((idBean != null ? idBean.getId() : null) != null && provider.fragment.getActivity() != null) {
                     DownloadManagerApi api = DownloadManagerApi.Companion.getInstance();
                     FragmentActivity activity = provider.fragment.getActivity();
                     VideoDetailPlayBean currentBean = item.getPlayBean();
                     if(currentBean != null) {
                        String currentId = currentBean.getId();
                        if(currentId != null) {
                           downloadId = currentId;
                        }
                     }

                     api.playDownloadedVideo(activity, downloadId, "Trending");
                  }
               }
            } else if((item != null ? item.getSubject() : null) != null) {
               Subject typeSubject = item.getSubject();
               Integer type = typeSubject != null ? typeSubject.getSubjectType() : null;
               Subject idSubject = item.getSubject();
               String id = idSubject != null ? idSubject.getSubjectId() : null;
               Subject opsSubject = item.getSubject();
               provider.openSubjectDetail(type, id, opsSubject != null ? opsSubject.getOps() : null);
            }
         }

         // Runs after every tap that is not the more tile, whichever branch ran. It reports by
         // play bean when there is one and by subject otherwise.
         if((item != null ? item.getPlayBean() : null) != null) {
            HonorReporter.INSTANCE.reportPlayBeanClick(item.getPlayBean(), position);
         } else {
            HonorReporter.INSTANCE.reportSubjectClick(item != null ? item.getSubject() : null, position);
         }
      }

   }

   /**
    * Static entry used by the LiveData callbacks in convert. It only forwards to
    * refreshHonorAdapter.
    */
   public static final void bindHonorList(OpHonorProvider provider, RecyclerView view, HonorAdapter adapter, List historyList, HonorInfoBean honorData) {
      provider.refreshHonorAdapter(view, adapter, historyList, honorData);
   }

   /**
    * Looks up IMemberApi through ARouter on each tap and calls claimTask with ClaimCallback as the
    * callback.
    */
   public static final void onClaimButtonClick(View view) {
      IMemberApi memberApi = ARouter.getInstance().navigation(IMemberApi.class);
      IMemberApi.DefaultImpls.claimTask$default(memberApi, null, ClaimCallback.INSTANCE, 1, null);
   }

   /**
    * Inflates a fresh card on every call. The RecyclerView is passed as parent but the card is not
    * attached, so it comes back with layout params whose width can be set here. A null honorData
    * is accepted: title, subtitle and icon fall back to empty strings and the gradient to a flat
    * color.
    */
   public final View createHonorView(RecyclerView parent, HonorInfoBean honorData, int historyCount) {
      View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_home_honor, parent, false);
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // the card gets narrower as more history items are shown beside it
      int width;
      // The width is d0_2.e() minus an offset. With 0 history items the offset is
      // SizeUtils.dp2px(24), with 1 it is SizeUtils.dp2px(123), and with 2 or more it is
      // SizeUtils.dp2px(135).
      if(historyCount != 0) {
         if(historyCount != 1) {
            width = d0_2.e() - SizeUtils.dp2px(135.0F);
         } else {
            width = d0_2.e() - SizeUtils.dp2px(123.0F);
         }
      } else {
         width = d0_2.e() - SizeUtils.dp2px(24.0F);
      }

      layoutParams.width = width;
      view.setLayoutParams(layoutParams);
      ImageView iconImage = view.findViewById(R.id.item_honor_level_icon);
      ImageHelper.Companion imageHelper = ImageHelper.companion;
      Context context = this.getContext();
      String icon;
      if(honorData == null || (icon = honorData.getIcon()) == null) {
         icon = "";
      }

      // With no honor data the icon string is empty. It still goes to the loader together with the
      // ic_honor_default resource.
      ImageHelper.Companion.loadCached$default(imageHelper, context, iconImage, icon, R.mipmap.ic_honor_default, 0, 0, 0, false, null, false, false, false, false, false, 0, 32752, null);
      TextView titleText = view.findViewById(R.id.item_honor_level_title);
      String title;
      if(honorData == null || (title = honorData.getTitle()) == null) {
         title = "";
      }

      titleText.setText(title);
      TextView subtitleText = view.findViewById(R.id.item_honor_level_subtitle);
      String subtitle;
      if(honorData != null) {
         subtitle = honorData.getSubtitle();
         if(subtitle == null) {
            subtitle = "";
         }
      } else {
         subtitle = "";
      }

      // The subtitle is parsed as HTML, so tags in it style the text instead of showing up
      // literally.
      subtitleText.setText(Html.fromHtml(subtitle));
      View backgroundView = view.findViewById(R.id.item_honor_background);
      HonorBackground startBackground;
      String start;
      // Each gradient stop falls back to #202534 on its own. Missing background data gives a flat
      // fill, and partial data mixes server stops with the default. Color.parseColor throws
      // IllegalArgumentException for a string it can't parse, so every supplied color must be a
      // valid color string.
      if(honorData == null || (startBackground = honorData.getBackground()) == null || (start = startBackground.getStart()) == null) {
         start = "#202534";
      }

      int startColor = Color.parseColor(start);
      HonorBackground centerBackground;
      String center;
      if(honorData == null || (centerBackground = honorData.getBackground()) == null || (center = centerBackground.getCenter()) == null) {
         center = "#202534";
      }

      int centerColor = Color.parseColor(center);
      HonorBackground endBackground;
      String end;
      if(honorData != null && (endBackground = honorData.getBackground()) != null) {
         end = endBackground.getEnd();
         if(end == null) {
            end = "#202534";
         }
      } else {
         end = "#202534";
      }

      int endColor = Color.parseColor(end);
      GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
      backgroundView.setBackground(GradientUtils.gradientOf(new int[]{startColor, centerColor, endColor}, orientation));
      // Whether the claim card shows is decided each time a card is built, from the member
      // module's state at that moment.
      this.bindClaimView(view);
      // The two dots are recolored only when a dot color is supplied; otherwise they keep the
      // color set by the layout.
      if(honorData != null) {
         String dotColor = honorData.getDotColor();
         if(dotColor != null) {
            VerticalRoundedRectView startDotView = view.findViewById(R.id.item_honor_dot_start);
            VerticalRoundedRectView endDotView = view.findViewById(R.id.item_honor_dot_end);
            startDotView.setRectColor(Color.parseColor(dotColor));
            endDotView.setRectColor(Color.parseColor(dotColor));
         }
      }

      return view;
   }

   /**
    * A null type falls back to SubjectType.MOVIE's value. id and ops are passed as given, null
    * included, and module_name is always op_honor.
    */
   public final void openSubjectDetail(Integer type, String id, String ops) {
      ARouter.getInstance().build("/movie/detail").withInt("subject_type", type != null ? type.intValue() : SubjectType.MOVIE.getValue()).withString("id", id).withString("ops", ops).withString("module_name", "op_honor").navigation();
   }

   /**
    * Runs whenever both streams have delivered, and on every refresh signal. The list goes to w0,
    * then j0 runs, then p receives a newly built card whose width input is the list size, with a
    * null list counting as 0. For example, a list of 5 items gives the 2-or-more card width.
    */
   public final void refreshHonorAdapter(RecyclerView parent, HonorAdapter adapter, List<HistoryItem> historyList, HonorInfoBean honorData) {
      adapter.w0((Collection)historyList);
      adapter.j0();
      adapter.p(this.createHonorView(parent, honorData, historyList != null ? historyList.size() : 0), 0, 0);
   }

   /**
    * Decides whether a tapped play bean can be played from a local file. A null or empty path
    * always gives false.
    */
   public final boolean hasDownloadedFile(String filePath) {
      boolean exists = false;
      if(filePath != null && filePath.length() != 0) {
         // content:// paths are checked through the document provider
         if(filePath.startsWith("content")) {
            l3.a_2 documentFile = l3.a_2.g(Utils.getApp(), Uri.parse(filePath));
            if(documentFile != null) {
               return documentFile.e();
            }
         } else {
            // A plain path counts only when the file exists and holds at least one byte, so a
            // zero-length file is treated as missing.
            File file = new File(filePath);
            if(!file.exists() || file.length() <= 0L) {
               return exists;
            }
         }

         exists = true;
      }

      return exists;
   }

   /**
    * Identifies this provider by PostItemType.HONOR's ordinal, so reordering that enum changes the
    * value.
    */
   @Override
   public int getItemViewType() {
      return PostItemType.HONOR.ordinal();
   }

   @Override
   public int getLayoutId() {
      return R.layout.post_list_item_op_honor;
   }

   /**
    * Reads the member module's current values once, without subscribing. Later changes to either
    * flow show only when a card is built again. The claim card and the honor content replace each
    * other, and exactly one of them is visible after this runs.
    */
   public final void bindClaimView(View view) {
      LinearLayout honorLayout = view.findViewById(R.id.item_honor_content);
      ItemClaimBinding claimBinding = ItemClaimBinding.bind(view.findViewById(R.id.itemClaimLayout));
      f1_2<Boolean> showClaim = ARouter.getInstance().navigation(IMemberApi.class).getShowClaimFlow();
      MemberTaskItem taskInfo = (MemberTaskItem)ARouter.getInstance().navigation(IMemberApi.class).getTaskItemFlow().getValue();
      // Both conditions must hold: the show flag is set and a task is present. If either fails,
      // the honor content shows instead.
      if(showClaim.getValue().booleanValue() && taskInfo != null) {
         TextView buttonText = claimBinding.claimButton;
         String buttonName = taskInfo.getButtonName();
         buttonText.setText(buttonName == null ? "" : buttonName);
         TextView titleText = claimBinding.titleText;
         String title = taskInfo.getTitle();
         titleText.setText(title == null ? "" : title);
         TextView subtitleText = claimBinding.subtitleText;
         String subTitle = taskInfo.getSubTitle();
         subtitleText.setText(subTitle == null ? "" : subTitle);
         Glide.with(this.getContext()).load(taskInfo.getIcon()).into(claimBinding.iconImage);
         claimBinding.claimButton.setOnClickListener(v -> onClaimButtonClick(v));
         LinearLayout root = claimBinding.getRoot();
         ViewExt.visible(root);
         ViewExt.gone(honorLayout);
      } else {
         LinearLayout root = claimBinding.getRoot();
         ViewExt.gone(root);
         ViewExt.visible(honorLayout);
      }

   }

   @Override
   public void convert(BaseViewHolder helper, OperateItem item) {
      final RecyclerView recyclerView = helper.itemView.findViewById(R.id.op_item_honor_recycler);
      recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
      // The decoration is added only once, so rebinding the same RecyclerView does not stack extra
      // spacing.
      if(recyclerView.getItemDecorationCount() == 0) {
         recyclerView.addItemDecoration(new SpacingItemDecoration(8.0F, 0.0F, 12.0F, 2, null));
      }

      final HonorAdapter adapter = new HonorAdapter(0, 1, null);
      recyclerView.setAdapter(adapter);
      // history and honor info arrive separately; the list is rebuilt once both have arrived
      final Ref.BooleanRef isHistoryFinish = new Ref.BooleanRef();
      final Ref.BooleanRef isHonorFinish = new Ref.BooleanRef();
      // Every callback below and the click handler capture these holders, so they keep the latest
      // data between deliveries.
      final Ref.ObjectRef<List<HistoryItem>> historyList = new Ref.ObjectRef<>();
      final Ref.ObjectRef<HonorInfoBean> honorData = new Ref.ObjectRef<>();
      // removeObservers(fragment) drops every observer this fragment owns on the LiveData,
      // including those from an earlier bind that still point at an old adapter and holders.
      // Without it, each rebind would add one more callback. The same step is repeated for the
      // honor and refresh streams.
      if(this.viewModel != null) {
         LiveData liveData = this.viewModel.getHistoryLiveData();
         if(liveData != null) {
            liveData.removeObservers(this.fragment);
         }
      }

      if(this.viewModel != null) {
         LiveData liveData = this.viewModel.getHistoryLiveData();
         if(liveData != null) {
            liveData.observe(this.fragment, new FunctionObserver(new Function1<List<HistoryItem>, Unit>() {
               @Override
               public Unit invoke(List<HistoryItem> list) {
                  isHistoryFinish.element = true;
                  historyList.element = list;
                  // For example, history arrives first and only sets its flag. When honor info
                  // follows, the list is built and both flags are cleared, so the next build waits
                  // until both streams deliver again.
                  if(isHonorFinish.element) {
                     bindHonorList(OpHonorProvider.this, recyclerView, adapter, historyList.element, honorData.element);
                     isHonorFinish.element = false;
                     isHistoryFinish.element = false;
                  }

                  return Unit.INSTANCE;
               }
            }));
         }
      }

      if(this.viewModel != null) {
         LiveData liveData = this.viewModel.getHonorInfoLiveData();
         if(liveData != null) {
            liveData.removeObservers(this.fragment);
         }
      }

      if(this.viewModel != null) {
         LiveData liveData = this.viewModel.getHonorInfoLiveData();
         if(liveData != null) {
            liveData.observe(this.fragment, new FunctionObserver(new Function1<HonorInfoBean, Unit>() {
               @Override
               public Unit invoke(HonorInfoBean bean) {
                  isHonorFinish.element = true;
                  honorData.element = bean;
                  if(isHistoryFinish.element) {
                     bindHonorList(OpHonorProvider.this, recyclerView, adapter, historyList.element, honorData.element);
                     isHonorFinish.element = false;
                     isHistoryFinish.element = false;
                  }

                  return Unit.INSTANCE;
               }
            }));
         }
      }

      if(this.viewModel != null) {
         LiveData liveData = this.viewModel.getRefreshLiveData();
         if(liveData != null) {
            liveData.removeObservers(this.fragment);
         }
      }

      if(this.viewModel != null) {
         LiveData liveData = this.viewModel.getRefreshLiveData();
         if(liveData != null) {
            liveData.observe(this.fragment, new FunctionObserver(new Function1<Boolean, Unit>() {
               @Override
               public Unit invoke(Boolean refresh) {
                  // A refresh rebuilds from the last stored pair without waiting for either flag.
                  // A stream that has not delivered yet still contributes null.
                  bindHonorList(OpHonorProvider.this, recyclerView, adapter, historyList.element, honorData.element);
                  return Unit.INSTANCE;
               }
            }));
         }
      }

      // The spacer takes the fragment's top space. The gradient background covers that height plus
      // SizeUtils.dp2px(130).
      int spaceHeight = this.fragment.getTopSpaceHeight();
      ViewGroup.LayoutParams spaceParams = helper.getView(R.id.op_item_honor_space).getLayoutParams();
      spaceParams.height = spaceHeight;
      final View gradientBg = helper.getViewOrNull(R.id.op_item_honor_gradient_bg);
      ViewGroup.LayoutParams gradientParams;
      if(gradientBg != null) {
         gradientParams = gradientBg.getLayoutParams();
      } else {
         gradientParams = null;
      }

      // The gradient view is optional in the layout. When it is absent, its height and color
      // updates are skipped.
      if(gradientParams != null) {
         gradientParams.height = spaceHeight + SizeUtils.dp2px(130.0F);
      }

      if(this.viewModel != null) {
         LiveData liveData = this.viewModel.getBgColorLiveData();
         if(liveData != null) {
            liveData.observe(this.fragment, new FunctionObserver(new Function1<String, Unit>() {
               @Override
               public Unit invoke(String color) {
                  if(gradientBg != null) {
                     // The color string is expected as # followed by six hex digits. For example,
                     // #123456 becomes #ff123456 (fully opaque) and #00123456 (fully transparent)
                     // as ARGB values, so the same hue fades out across the gradient.
                     gradientBg.setBackground(GradientUtils.twoColorGradient$default(color.replace("#", "#ff"), color.replace("#", "#00"), null, 4, null));
                  }

                  return Unit.INSTANCE;
               }
            }));
         }
      }

      // The lambda given to B0 forwards each tap, together with this adapter and the shared
      // history holder, to onHistoryItemClick.
      adapter.B0((quickAdapter, itemView, position) -> onHistoryItemClick(adapter, historyList, this, quickAdapter, itemView, position));
   }

   /**
    * Shows HistoryItem entries in the strip. Data index 10 gets view type 100 and is drawn as the
    * more tile.
    */
   @Metadata
   public static final class HonorAdapter extends BaseQuickAdapter<HistoryItem, BaseViewHolder> {
      public HonorAdapter(int layoutId) {
         super(layoutId, null, 2, null);
      }

      /**
       * When bit 1 of mask is set, the layoutId argument is ignored and
       * item_main_operation_honor_more is used. convert builds the adapter this way with mask 1.
       */
      public HonorAdapter(int layoutId, int mask, DefaultConstructorMarker marker) {
         this((mask & 1) != 0 ? R.layout.item_main_operation_honor_more : layoutId);
      }

      /**
       * Play-bean items load the bean's cover and thumbnail at the view's width; subject items
       * load the subject's cover and thumbnail. Any missing URL becomes an empty string.
       */
      public static final void loadCover(HistoryItem item, ShapeableImageView imageView) {
         if(item.getPlayBean() != null) {
            VideoDetailPlayBean coverBean = item.getPlayBean();
            String coverUrl;
            if(coverBean == null || (coverUrl = coverBean.getCoverUrl()) == null) {
               coverUrl = "";
            }

            VideoDetailPlayBean thumbnailBean = item.getPlayBean();
            String thumbnail;
            if(thumbnailBean == null || (thumbnail = thumbnailBean.getThumbnail()) == null) {
               thumbnail = "";
            }

            ImageHelper.Companion imageHelper = ImageHelper.companion;
            Context context = imageView.getContext();
            ImageHelper.Companion.loadWithThumbnail$default(imageHelper, context, imageView, coverUrl, imageView.getWidth(), 0, false, thumbnail, false, false, false, false, false, 0, 8112, null);
         } else {
            Subject urlSubject = item.getSubject();
            Cover urlCover;
            String imageUrl;
            if(urlSubject == null || (urlCover = urlSubject.getCover()) == null || (imageUrl = urlCover.getUrl()) == null) {
               imageUrl = "";
            }

            Subject thumbnailSubject = item.getSubject();
            Cover thumbnailCover;
            String thumbnail;
            if(thumbnailSubject == null || (thumbnailCover = thumbnailSubject.getCover()) == null || (thumbnail = thumbnailCover.getThumbnail()) == null) {
               thumbnail = "";
            }

            Subject widthSubject = item.getSubject();
            int coverHeight = 0;
            Cover widthCover;
            Integer width;
            int coverWidth;
            // A missing width or height counts as 0. For example, 1280 by 720 is landscape and
            // loads at the view's height, while a cover with no size data (0 by 0) is not, so it
            // loads at the view's width.
            if(widthSubject != null && (widthCover = widthSubject.getCover()) != null && (width = widthCover.getWidth()) != null) {
               coverWidth = width;
            } else {
               coverWidth = 0;
            }

            Subject heightSubject = item.getSubject();
            if(heightSubject != null) {
               Cover heightCover = heightSubject.getCover();
               if(heightCover != null) {
                  Integer height = heightCover.getHeight();
                  if(height != null) {
                     coverHeight = height;
                  }
               }
            }

            // landscape covers are sized by the view's height, others by its width
            int imageSize = coverWidth > coverHeight ? imageView.getHeight() : imageView.getWidth();
            ImageHelper.Companion imageHelper = ImageHelper.companion;
            Context context = imageView.getContext();
            ImageHelper.Companion.loadWithThumbnail$default(imageHelper, context, imageView, imageUrl, imageSize, 0, false, thumbnail, false, false, false, false, false, 0, 8112, null);
         }

      }

      @Override
      public int getDefItemViewType(int position) {
         int type;
         // Only position 10 is special. A list of 10 or fewer items never gets the more tile, and
         // items after index 10 keep the default type.
         if(position == 10) {
            type = 100;
         } else {
            type = super.getDefItemViewType(position);
         }

         return type;
      }

      @Override
      public void convert(BaseViewHolder helper, HistoryItem item) {
         // This data index drives both the view-type check and the exposure reports below.
         int index = ListUtils.indexOf(this.getData(), item);
         ShapeableImageView coverImage = helper.getViewOrNull(R.id.main_op_honor_image);
         if(coverImage != null) {
            // Loading is posted, so the view's width and height are read on a later main-thread
            // turn instead of during binding.
            coverImage.post(() -> loadCover(item, coverImage));
         }

         View moreMask = helper.getViewOrNull(R.id.main_op_honor_more_mask);
         View moreText = helper.getViewOrNull(R.id.main_op_honor_more_text);
         // Every bind sends an exposure report, so rebinding the same position reports it again.
         if(this.getDefItemViewType(index) == 100) {
            if(moreMask != null) {
               ViewExt.visible(moreMask);
            }

            if(moreText != null) {
               ViewExt.visible(moreText);
            }

            HonorReporter.INSTANCE.reportMoreShow(index);
         } else {
            if(moreMask != null) {
               ViewExt.gone(moreMask);
            }

            if(moreText != null) {
               ViewExt.gone(moreText);
            }

            if(item.getPlayBean() != null) {
               HonorReporter.INSTANCE.reportPlayBeanShow(item.getPlayBean(), index);
            } else {
               HonorReporter.INSTANCE.reportSubjectShow(item.getSubject(), index);
            }
         }

      }
   }

   /**
    * A single shared instance passed to claimTask. Invoking it only schedules navigation to the
    * member page on the main looper, 1500 ms later.
    */
   @Metadata
   static final class ClaimCallback extends Lambda implements Function0<Unit> {
      public static final ClaimCallback INSTANCE = new ClaimCallback();

      public ClaimCallback() {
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

   @Metadata
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
