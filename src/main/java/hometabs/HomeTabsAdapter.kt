package hometabs

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.transsion.home.R
import com.transsion.home.bean.HomeTabItem

/** The home tabs of HomeTabsDialog, one name per cell. */
class HomeTabsAdapter(data: MutableList<HomeTabItem>) :
    BaseQuickAdapter<HomeTabItem, BaseViewHolder>(R.layout.home_tabs_item_layout, data) {

    override fun convert(holder: BaseViewHolder, item: HomeTabItem) {
        holder.setText(R.id.tvTabName, item.name)
    }
}
