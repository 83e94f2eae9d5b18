/*
 * Binds the header cell of the "me" list. convert stores the item's UserInfo in userInfo, reports
 * a show event with the user id, and asks isVisitor which branch to use. showVisitor shows a login
 * button and a login prompt, with no row-level tap action. showUser shows the nickname with an
 * arrow, the id, a gender/age badge and the avatar, and makes the row open profile editing. Both
 * branches change the same view ids, so each one resets the visibility the other may have set on a
 * recycled holder.
 */
package com.transsion.usercenter.me.adapter;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.transsion.baseui.image.ImageHelper;
import com.transsion.moviedetailapi.helper.SpanHelper;
import com.transsion.usercenter.R;
import com.transsion.usercenter.edit.ProfileEditCenterActivity;
import com.transsion.usercenter.me.MeTracker;
import com.transsion.usercenter.profile.bean.MeItemInfo;
import com.galviza.loginapi.ILoginApi;
import com.galviza.loginapi.bean.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import uikit.ViewUtils;

/**
 * 用户信息cell
 */
public final class UserMineItemProvider extends BaseItemProvider<MeItemInfo> {
    /**
     * Holds the most recently bound user, replaced on every convert and read by isVisitor; it is
     * null when the item data is not a UserInfo.
     */
    public UserInfo userInfo;

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_item_header_layout;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MeItemInfo meItemInfo) {
        Object data = meItemInfo.getData();
        this.userInfo = data instanceof UserInfo ? (UserInfo) data : null;
        // A null userInfo reports a show with a null id.
        MeTracker.reporter.reportUserShow(this.userInfo != null ? this.userInfo.getUserId() : null);
        if (isVisitor()) {
            showVisitor(baseViewHolder, this.userInfo);
        } else {
            showUser(baseViewHolder, this.userInfo);
        }
    }

    public final void showVisitor(BaseViewHolder baseViewHolder, UserInfo info) {
        String username;
        // Gender badge and avatar belong to the signed-in layout, so they are hidden here.
        baseViewHolder.getView(R.id.genderTv).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.avatarIV).setVisibility(View.GONE);
        final TextView textView = baseViewHolder.getView(R.id.loginTv);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.user_login);
        ViewUtils.click(textView, 0L, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                MeTracker.reporter.reportClick("login");
                ILoginApi iLoginApi = ARouter.getInstance().navigation(ILoginApi.class);
                // The login entry point is looked up through ARouter by interface and opened with
                // the provider's context.
                iLoginApi.navigation(UserMineItemProvider.this.getContext());
                return Unit.INSTANCE;
            }
        }, 1, (Object) null);
        TextView view = baseViewHolder.getView(R.id.nameTv);
        view.setText(R.string.user_login_title);
        // Removes the right-arrow drawable that showUser adds to the name.
        view.setCompoundDrawables(null, null, null, null);
        // Drops the row-level listener so a visitor row does nothing when tapped outside the login
        // button.
        baseViewHolder.itemView.setOnClickListener(null);
        TextView idView = baseViewHolder.getView(R.id.idTv);
        Resources resources = Utils.getApp().getResources();
        int idFormat = R.string.user_id_show;
        Object[] args = new Object[1];
        if (info != null) {
            username = info.getUsername();
        } else {
            username = null;
        }
        args[0] = username;
        // The id line is still filled for visitors, using the visitor's username when info exists.
        idView.setText(resources.getString(idFormat, args));
    }

    public final void showUser(BaseViewHolder baseViewHolder, final UserInfo info) {
        int genderIcon;
        baseViewHolder.getView(R.id.loginTv).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.avatarIV).setVisibility(View.VISIBLE);
        View view = baseViewHolder.itemView;
        ViewUtils.click(view, 0L, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                MeTracker.reporter.reportClick("editinfo");
                // Only reached through convert when isVisitor is false, which requires userInfo to
                // be non-null, so info is set here.
                ProfileEditCenterActivity.Companion.launch(UserMineItemProvider.this.getContext(), info);
                return Unit.INSTANCE;
            }
        }, 1, (Object) null);
        if (info != null) {
            TextView textView = baseViewHolder.getView(R.id.nameTv);
            textView.setText(info.getNickname());
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.tn.lib.widget.R.mipmap.ic_arrow_right, 0);
            ((TextView) baseViewHolder.getView(R.id.idTv)).setText(Utils.getApp().getResources().getString(R.string.user_id_show, new Object[]{info.getUsername()}));
            TextView genderView = baseViewHolder.getView(R.id.genderTv);
            // Gender 0 shows no icon, 1 shows the male icon, and any other value (for example 2)
            // shows the female icon.
            if (info.getGender() == 0) {
                genderIcon = 0;
            } else if (info.getGender() == 1) {
                genderIcon = R.mipmap.profile_man;
            } else {
                genderIcon = R.mipmap.profile_female;
            }
            genderView.setCompoundDrawablesWithIntrinsicBounds(genderIcon, 0, 0, 0);
            // An age of 0 or below clears the text; otherwise the text is the span prefix followed
            // by the age, for example prefix plus "25".
            if (info.getAge() <= 0) {
                genderView.setText("");
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
                SpanHelper.instance.appendPrefix(spannableStringBuilder);
                spannableStringBuilder.append(String.valueOf(info.getAge()));
                genderView.setText(spannableStringBuilder);
            }
            // Hidden only when neither gender nor age is set
            boolean showGender = info.getGender() != 0 || info.getAge() > 0;
            genderView.setVisibility(showGender ? View.VISIBLE : View.GONE);
            ImageView imageView = baseViewHolder.getView(R.id.avatarIV);
            // Falls back to the default avatar resource when the avatar cannot be shown.
            ImageHelper.Companion.loadViewWithDefaults$default(ImageHelper.Companion, imageView, imageView, info.getAvatar(), com.tn.lib.widget.R.mipmap.profile_default_avatar, 0, 0, 0, 112, (Object) null);
        }
    }

    private final boolean isVisitor() {
        UserInfo info = this.userInfo;
        // A missing user or user type 0 is treated as a visitor; any other type is a signed-in
        // user.
        if (info == null || info.getUserType() == 0) {
            return true;
        }
        return false;
    }
}
