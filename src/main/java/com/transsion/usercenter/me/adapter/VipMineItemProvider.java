/*
 * Binds the membership row of the "me" list when the item's data is a MemberInfo. convert makes
 * the row open the member screen, sets the VIP icon, stores the title, description and button
 * views in fields, and then calls bindMemberInfo. bindMemberInfo picks texts by membership type
 * through WhenMappings and ends by calling showPoints, which shows a points badge capped at "999+"
 * or hides it. Both helpers act on whichever holder was bound last, and they skip views that are
 * still null.
 */
package com.transsion.usercenter.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.transsion.memberapi.MemberInfo;
import com.transsion.memberapi.MembershipDetailType;
import com.transsion.usercenter.R;
import com.transsion.usercenter.me.MeTracker;
import com.transsion.usercenter.profile.bean.MeItemInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import helper.DialogHelper;
import uikit.ViewUtils;

/**
 * vip显示类
 */
public final class VipMineItemProvider extends BaseItemProvider<MeItemInfo> {
    @Override
    public int getItemViewType() {
        // Value 2 links this provider to membership rows; the other providers here use 1 and 7.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_item_vip_layout;
    }

    /**
     * Assigned in convert just before bindMemberInfo, which reads these three fields instead of
     * taking the holder.
     */
    public TextView titleView;

    public TextView descView;

    public TextView btnView;

    @Override
    public void convert(BaseViewHolder baseViewHolder, MeItemInfo meItemInfo) {
        Object data = meItemInfo.getData();
        MemberInfo memberInfo = null;
        if (data instanceof MemberInfo) {
            memberInfo = (MemberInfo) data;
        }
        // Any other data type skips binding, so the row keeps its previous state.
        if (memberInfo != null) {
            View itemView = baseViewHolder.itemView;
            ViewUtils.click(itemView, 0L, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it) {
                    MeTracker.reporter.reportClick("member");
                    // Opens the member screen by its ARouter path.
                    ARouter.getInstance().build("/member/MemberActivity").navigation();
                    return Unit.INSTANCE;
                }
            }, 1, (Object) null);
            ImageView imageView = baseViewHolder.getView(R.id.icIV);
            imageView.setImageResource(com.tn.lib.widget.R.mipmap.ic_vip_20);
            this.titleView = baseViewHolder.getView(R.id.titleTv);
            this.descView = baseViewHolder.getView(R.id.desTv);
            this.btnView = baseViewHolder.getView(R.id.btnTv);
            bindMemberInfo(memberInfo);
        }
    }

    public final void bindMemberInfo(MemberInfo memberInfo) {
        int points;
        DialogHelper.DialogBuilder.log(DialogHelper.instance, "member detail is " + memberInfo, false, 2, (Object) null);
        if (memberInfo != null) {
            // A null memberInfo counts as 0 points.
            points = memberInfo.getPoint();
        } else {
            points = 0;
        }
        // Stays 0 when the days value is null, and also when reading it throws, because the catch
        // swallows the failure.
        Integer daysLeft = 0;
        try {
            if ((memberInfo != null ? memberInfo.getDaysLeft() : null) != null) {
                daysLeft = memberInfo.getDaysLeft();
            }
        } catch (Throwable unused) {
        }
        // The resolved type is not used; any member is shown as a subscriber
        MembershipDetailType type;
        // Null input becomes GUEST, which has no entry in the mapping and so falls to the default
        // branch.
        if (memberInfo != null) {
            MembershipDetailType.Companion.fromMemberInfo(memberInfo);
            type = MembershipDetailType.SUBSCRIPTION_MEMBER;
        } else {
            type = MembershipDetailType.GUEST;
        }
        // Looks up the case by ordinal: TRIAL 1, SUBSCRIPTION_MEMBER 2, FINANCIAL_MEMBER 3,
        // EXPIRED 4. Any unmapped type reads 0 and takes the default branch.
        switch (WhenMappings.$EnumSwitchMapping$0[type.ordinal()]) {
            case 1:
                TextView trialTitle = this.titleView;
                if (trialTitle != null) {
                    trialTitle.setText(getContext().getString(R.string.user_premium_free_trial));
                }
                TextView trialDesc = this.descView;
                if (trialDesc != null) {
                    // The description fills the days-left format with daysLeft, which may be the
                    // fallback 0.
                    trialDesc.setText(getContext().getString(R.string.user_days_left, new Object[]{daysLeft}));
                }
                showPoints(points);
                return;
            case 2:
                TextView subscriptionTitle = this.titleView;
                if (subscriptionTitle != null) {
                    subscriptionTitle.setText(getContext().getString(R.string.user_premium));
                }
                TextView subscriptionDesc = this.descView;
                if (subscriptionDesc != null) {
                    Context context = getContext();
                    int dateLeftFormat = R.string.user_date_left;
                    Object[] args = new Object[2];
                    args[0] = daysLeft;
                    // The second format argument is the expiry date, or null when memberInfo is
                    // null.
                    args[1] = memberInfo != null ? memberInfo.getExpiryDate() : null;
                    subscriptionDesc.setText(context.getString(dateLeftFormat, args));
                }
                showPoints(points);
                return;
            case 3:
                TextView financialTitle = this.titleView;
                if (financialTitle != null) {
                    financialTitle.setText(getContext().getString(R.string.user_premium));
                }
                TextView financialDesc = this.descView;
                if (financialDesc != null) {
                    financialDesc.setText(getContext().getString(R.string.user_date_left, new Object[]{daysLeft, memberInfo != null ? memberInfo.getExpiryDate() : null}));
                }
                showPoints(points);
                return;
            case 4:
                TextView expiredTitle = this.titleView;
                // Expired members see the same get-premium title and redeem tips as a guest who
                // has points.
                if (expiredTitle != null) {
                    expiredTitle.setText(getContext().getString(R.string.user_premium_get));
                }
                TextView expiredDesc = this.descView;
                if (expiredDesc != null) {
                    expiredDesc.setText(getContext().getString(R.string.user_premium_redeem_tips));
                }
                showPoints(points);
                return;
            default:
                TextView guestTitle = this.titleView;
                if (guestTitle != null) {
                    guestTitle.setText(getContext().getString(R.string.user_premium_get));
                }
                // Guest with points, for example 5: the redeem tips are shown along with a "5"
                // badge. With 0 points the purchase tips are shown and the badge is hidden.
                if (points > 0) {
                    TextView redeemDesc = this.descView;
                    if (redeemDesc != null) {
                        redeemDesc.setText(getContext().getString(R.string.user_premium_redeem_tips));
                    }
                    showPoints(points);
                    return;
                }
                TextView purchaseDesc = this.descView;
                if (purchaseDesc != null) {
                    purchaseDesc.setText(getContext().getString(R.string.user_premium_purchase_tips));
                }
                // Passing -1 forces the badge hidden whatever the point count.
                showPoints(-1);
                return;
        }
    }

    public final void showPoints(int points) {
        TextView textView = this.btnView;
        if (textView != null) {
            // For 1200 points the badge reads "999+", and for 42 it reads "42". For 0 or below the
            // view is only hidden, so its old text and icon stay until the next positive value.
            if (points > 0) {
                String pointsText;
                if (points > 999) {
                    pointsText = "999+";
                } else {
                    pointsText = String.valueOf(points);
                }
                textView.setText(pointsText);
                textView.setCompoundDrawablesWithIntrinsicBounds(com.tn.lib.widget.R.mipmap.ic_poins_new, 0, 0, 0);
            }
            textView.setVisibility(points > 0 ? View.VISIBLE : View.GONE);
        }
    }

    // Maps membership types to the switch cases in bindMemberInfo
    public static final class WhenMappings {
        /**
         * Indexed by MembershipDetailType ordinal; entries not set below stay 0.
         */
        public static final int[] $EnumSwitchMapping$0;

        static {
            int[] mapping = new int[MembershipDetailType.values().length];
            try {
                // If a constant is missing from the enum at runtime, the NoSuchFieldError is
                // swallowed and that slot stays 0, so the type falls to the default branch.
                mapping[MembershipDetailType.TRIAL.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                mapping[MembershipDetailType.SUBSCRIPTION_MEMBER.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                mapping[MembershipDetailType.FINANCIAL_MEMBER.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                mapping[MembershipDetailType.EXPIRED.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$0 = mapping;
        }
    }
}
