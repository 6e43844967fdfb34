/*
 * Lets chosen rows take a whole row in grid and staggered-grid layouts.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewHelper {


    fun setFullSpanSizeLookup(recyclerView: RecyclerView, fn: (manager: androidx.recyclerview.widget.GridLayoutManager, spanSizeLookUp: androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup, position: Int) -> Int) {
        val layoutManager = recyclerView.layoutManager
        // Other layout managers are ignored. The previous lookup is captured first so fn can still
        // defer to it for ordinary positions.
        if (layoutManager !is androidx.recyclerview.widget.GridLayoutManager) return
        val spanSizeLookUp = layoutManager.getSpanSizeLookup()
        layoutManager.setSpanSizeLookup(object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return fn.invoke(layoutManager, spanSizeLookUp, position)
            }
        })
        layoutManager.setSpanCount(layoutManager.getSpanCount())
    }


    fun setFullSpan(holder: RecyclerView.ViewHolder) {
        val lp = holder.itemView.layoutParams

        // Only staggered-grid params carry a full-span flag, so holders in other layouts are left
        // as they are.
        if (lp is androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams) {
            lp.setFullSpan(true)
        }
    }
}
