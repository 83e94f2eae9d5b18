/*
 * Renders the novel row of the "me" list when the item's data is a MineNovel. bindView fills the
 * title, optional description, button text and icon, and makes the whole row open the novel
 * deeplink. It then calls bindSubItems, which keeps only sub-entries with a non-empty deeplink and
 * rebuilds the bottom strip from them. For each kept entry, addSubItemView builds an
 * icon-over-label cell, with 8dp spacers placed between cells. Tapping a cell goes through
 * onSubItemClick, which reports the tap and navigates.
 */
package com.transsion.usercenter.me.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tn.lib.widget.R;
import com.tn.lib.widget.TnTextView;
import com.transsion.baselib.utils.DeeplinkUtils;
import com.transsion.baseui.adapter.BaseItemBindingProvider;
import com.transsion.baseui.image.ImageHelper;
import com.transsion.usercenter.me.MeTracker;
import com.transsion.usercenter.profile.bean.MeItemInfo;
import com.transsion.usercenter.profile.bean.MineNovel;
import com.transsion.usercenter.profile.bean.MineNovelItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import compat.ColorUtils;
import databinding.ItemMineNovelBinding;
import dimens.DensityUtils;
import uikit.FontUtils;
import uikit.ViewUtils;

/**
 * 小说的Item
 */
public final class NovelMineItemProvider extends BaseItemBindingProvider<MeItemInfo, ItemMineNovelBinding> {
    @Override
    public int getItemViewType() {
        // Value 7 links this provider to novel rows in the multi-type adapter; the other providers
        // here use 1 (user header) and 2 (membership).
        return 7;
    }

    @Override
    public ItemMineNovelBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflates with the provider's own context, not the passed inflater, and with attachToRoot
        // false so the list can attach the row itself.
        return ItemMineNovelBinding.inflate(LayoutInflater.from(getContext()), viewGroup, false);
    }

    @Override
    public void bindView(ItemMineNovelBinding itemMineNovelBinding, BaseViewHolder baseViewHolder, MeItemInfo meItemInfo) {
        Object data = meItemInfo.getData();
        // Data that is not a MineNovel skips all binding, so the row keeps whatever a previous
        // bind left on it.
        MineNovel novel = data instanceof MineNovel ? (MineNovel) data : null;
        if(novel != null) {
            // Runs on every bind, so a rebind or a recycled row reports another show event.
            MeTracker.reporter.reportShow("novel");
            final MineNovel mineNovel = novel;
            View itemView = baseViewHolder.itemView;
            // The listener is set again on every bind for the current novel; a null deeplink makes
            // the tap only report.
            ViewUtils.click(itemView, 0L, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    MeTracker.reporter.reportClick("novel");
                    String deeplink = mineNovel.getDeeplink();
                    if (deeplink != null) {
                        DeeplinkUtils.navigate(deeplink, null, 1, null);
                    }
                    return Unit.INSTANCE;
                }
            }, 1, (Object) null);
            itemMineNovelBinding.titleTv.setText(mineNovel.getTitle());
            String des = mineNovel.getDes();
            // Null and "" both count as empty, so the description view is hidden in either case.
            boolean desEmpty = des == null || des.length() == 0;
            View view = itemMineNovelBinding.desTv;
            boolean desVisible = !(desEmpty);
            view.setVisibility(desVisible ? View.VISIBLE : View.GONE);
            itemMineNovelBinding.desTv.setText(mineNovel.getDes());
            String buttonText = mineNovel.getButtonText();
            boolean buttonTextEmpty = buttonText == null || buttonText.length() == 0;
            // With no button text, btnTv keeps its layout text or the text from an earlier bind.
            if(!buttonTextEmpty) {
                itemMineNovelBinding.btnTv.setText(mineNovel.getButtonText());
            }
            String iconUrl = mineNovel.getIcUrl();
            boolean iconUrlEmpty = iconUrl == null || iconUrl.length() == 0;
            // A remote icon is loaded at 20x20dp; without a URL the bundled novel icon is shown
            // instead.
            if(!iconUrlEmpty) {
                ImageHelper.Companion companion = ImageHelper.Companion;
                Context context = getContext();
                ImageView imageView = itemMineNovelBinding.icIV;
                String icUrl = mineNovel.getIcUrl();
                ImageHelper.Companion.loadWithPlaceholder$default(companion, context, imageView, icUrl, DensityUtils.dp(20), DensityUtils.dp(20), false, false, false, false, false, false, 0, 4064, (Object) null);
            } else {
                itemMineNovelBinding.icIV.setImageResource(R.mipmap.ic_mine_novel);
            }
            bindSubItems(itemMineNovelBinding, mineNovel);
        }
    }

    public final void bindSubItems(ItemMineNovelBinding itemMineNovelBinding, MineNovel mineNovel) {
        List<MineNovelItem> subItems = mineNovel.getSubItems();
        // A null or empty list hides the whole bottom strip and leaves its old children in place.
        if (subItems == null || subItems.isEmpty()) {
            LinearLayout linearLayout = itemMineNovelBinding.llBottom;
            ViewUtils.hide(linearLayout);
            return;
        }
        // Clearing first matters because rows are recycled; without it each rebind would append
        // more cells and spacers.
        itemMineNovelBinding.llBottom.removeAllViews();
        LinearLayout bottomLayout = itemMineNovelBinding.llBottom;
        ViewUtils.show(bottomLayout);
        List<MineNovelItem> allSubItems = mineNovel.getSubItems();
        List<MineNovelItem> list = null;
        if (allSubItems != null) {
            // Entries with a null or empty deeplink are dropped, because their tap would have
            // nowhere to go.
            List<MineNovelItem> withDeeplink = new ArrayList<>();
            for (MineNovelItem next : allSubItems) {
                String deeplink = next.getDeeplink();
                boolean deeplinkEmpty = deeplink == null || deeplink.length() == 0;
                if (!deeplinkEmpty) {
                    withDeeplink.add(next);
                }
            }
            list = withDeeplink;
        }
        // If filtering removes every entry, the strip is hidden even though the raw list was not
        // empty.
        if (list == null || list.isEmpty()) {
            LinearLayout emptyLayout = itemMineNovelBinding.llBottom;
            ViewUtils.hide(emptyLayout);
            return;
        }
        int size = list.size();
        // Positions index the filtered list. For three kept entries the strip gets item0, spacer,
        // item1, spacer, item2, which is five children. If the original first entry was dropped,
        // the next entry takes position 0 and its defaults.
        for (int position = 0; position < size; position++) {
            addSubItemView(itemMineNovelBinding, list.get(position), position);
            if (position < list.size() - 1) {
                View view = new View(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp(8), ViewGroup.LayoutParams.MATCH_PARENT));
                itemMineNovelBinding.llBottom.addView(view);
            }
        }
    }

    public final void addSubItemView(ItemMineNovelBinding itemMineNovelBinding, final MineNovelItem mineNovelItem, final int position) {
        int iconRes;
        Context context = itemMineNovelBinding.getRoot().getContext();
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp(20), DensityUtils.dp(20));
        // Default icon by position: 1 gives history, 2 gives download, and 0 or anything past 2
        // gives library.
        if (position == 1) {
            iconRes = R.mipmap.ic_mine_novel_history;
        } else if (position != 2) {
            iconRes = R.mipmap.ic_mine_novel_library;
        } else {
            iconRes = R.mipmap.ic_mine_novel_download;
        }
        String icUrl = mineNovelItem.getIcUrl();
        boolean icUrlEmpty = icUrl == null || icUrl.length() == 0;
        // A non-empty icon URL replaces the position default with a remote 20x20dp image.
        if (!icUrlEmpty) {
            ImageHelper.Companion companion = ImageHelper.Companion;
            String url = mineNovelItem.getIcUrl();
            ImageHelper.Companion.loadWithPlaceholder$default(companion, context, imageView, url, DensityUtils.dp(20), DensityUtils.dp(20), false, false, false, false, false, false, 0, 4064, (Object) null);
        } else {
            imageView.setImageResource(iconRes);
        }
        TextView tnTextView = new TnTextView(context);
        tnTextView.setTypeface(FontUtils.getTypeface(context));
        tnTextView.setTextSize(14.0f);
        tnTextView.setTextColor(ColorUtils.getColor(context, R.color.white_80));
        // Default label follows the same position mapping: 1 is History, 2 is Downloads, and every
        // other position is Library. A non-empty title from the data always wins.
        int titleRes = com.transsion.baseui.R.string.Library;
        if (position == 1) {
            titleRes = com.transsion.baseui.R.string.History;
        } else if (position == 2) {
            titleRes = com.transsion.baseui.R.string.Downloads;
        }
        String title = mineNovelItem.getTitle();
        boolean titleEmpty = title == null || title.length() == 0;
        if (!titleEmpty) {
            tnTextView.setText(mineNovelItem.getTitle());
        } else {
            tnTextView.setText(context.getResources().getString(titleRes));
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = DensityUtils.dp(4);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(imageView, layoutParams);
        linearLayout.addView(tnTextView, layoutParams2);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOnClickListener(view -> onSubItemClick(mineNovelItem, position, view));
        // Width 0 with weight 1 makes the cells share the strip width equally, while the spacers
        // stay a fixed 8dp.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams3.weight = 1.0f;
        itemMineNovelBinding.llBottom.addView(linearLayout, layoutParams3);
    }

    public static final void onSubItemClick(MineNovelItem mineNovelItem, int position, View view) {
        // The event name is "novel_" plus the title, so a null title produces "novel_null". The
        // position sent is the filtered index.
        MeTracker.reporter.reportItemClick("novel_" + mineNovelItem.getTitle(), position);
        String deeplink = mineNovelItem.getDeeplink();
        if (deeplink != null) {
            DeeplinkUtils.navigate(deeplink, null, 1, null);
        }
    }
}
