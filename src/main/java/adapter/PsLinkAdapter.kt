/*
 * Binds each RecommendInfo to an item_ps_link row. The row title prefers the attached ad's title
 * over the app's name, and Glide loads iconUrl into ivIcon with ps_link_icon shown while it loads.
 * Rows are typed by whether tAdNativeInfo is set, and only ad rows hand their views to the
 * manager's native ad.
 */
package adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.transsion.ad.middle.icon.TorneTraIconAdManager
import com.transsion.ad.ps.model.RecommendInfo
import com.transsion.commercialization.R
import com.transsion.commercialization.pslink.PsLinkServiceHelper
import exposure.ItemExposureListener

/**
 * The app center's rows (item_ps_link): icon, name and a button reading open for an installed app,
 * else install. Icon ads have their own row type, whose row and button clicks go to the ad SDK
 * through [adManager]'s ad. The page's exposure listener is taken but not needed by the rows.
 */
class PsLinkAdapter(
    @Suppress("UNUSED_PARAMETER") exposureListener: ItemExposureListener?,
    private val adManager: TorneTraIconAdManager
) : BaseQuickAdapter<RecommendInfo, BaseViewHolder>(R.layout.item_ps_link) {

    /**
     * convert tests the same field, so an item's row type and its binding always agree.
     */
    override fun getDefItemViewType(position: Int): Int = if (getItem(position).tAdNativeInfo == null) TYPE_APP else TYPE_AD

    override fun convert(holder: BaseViewHolder, item: RecommendInfo) {
        val ad = item.tAdNativeInfo
        holder.setText(R.id.tvName, ad?.title ?: item.name)
        Glide.with(holder.itemView).load(item.iconUrl).placeholder(R.drawable.ps_link_icon)
            .into(holder.getView<ImageView>(R.id.ivIcon))
        // The install check runs only for app rows, so an ad row always gets ps_link_install, even
        // when its package is installed.
        val open = ad == null && PsLinkServiceHelper.isInstalled(item.packageName)
        val button = holder.getView<TextView>(R.id.tvButton)
        button.setText(if (open) R.string.ps_link_open else R.string.ps_link_install)
        if (ad != null) adManager.getNativeAd()?.bindClickViews(ad, holder.itemView, button)
    }

    companion object {
        const val TYPE_APP = 0
        const val TYPE_AD = 1
    }
}
