/*
 * Shows one grid cell per permission group, tinting each icon with the theme green. It does this
 * by collapsing the given permissions by display name and binding each kept permission's name and
 * icon.
 */
package com.android.commonlibs.permission

import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import com.android.commonlibs.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PermissionItemAdapter(datas: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.permission_info_item) {
    init {
        // 按权限组名去重，每组只保留一个权限
        val maps = HashMap<String, String>()
        // Keyed by display name, so a later permission of the same group overwrites an earlier
        // one: READ_CONTACTS then WRITE_CONTACTS keeps WRITE_CONTACTS. Permissions missing from
        // permissionNames are dropped, and HashMap order sets the cell order.
        datas.forEach {
            permissionNames[it]?.let { permission ->
                maps[permission] = it
            }
        }
        mData = ArrayList()
        mData.addAll(maps.values)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        //5x4 颜色矩阵：在图标原色上叠加主题绿色的 RGB 分量
        val b = Color.blue(ContextCompat.getColor(mContext, R.color.permissionColorGreen))
        val g = Color.green(ContextCompat.getColor(mContext, R.color.permissionColorGreen))
        val r = Color.red(ContextCompat.getColor(mContext, R.color.permissionColorGreen))
        val iv = helper.getView<ImageView>(R.id.icon)
        // Each colour row keeps its own channel and adds the green's component as an offset on the
        // 0–255 scale, clamped, so red 200 with r = 100 becomes 255; alpha gains 1.
        val array = floatArrayOf(
                1f, 0f, 0f, 0f, r.toFloat(),
                0f, 1f, 0f, 0f, g.toFloat(),
                0f, 0f, 1f, 0f, b.toFloat(),
                0f, 0f, 0f, 1f, 1f
        )

        val cfm = ColorMatrixColorFilter(array)
        iv.colorFilter = cfm

        val tv = helper.getView<TextView>(R.id.name)
        tv.text = permissionNames[item]
        iv.setImageResource(permissionIcons[item] ?: 0)
    }
}
