/*
 * MultiItemTypeAdapter becomes a single-layout adapter here: the constructor registers one
 * delegate that claims every item and sends binding back to the subclass's convert. Subclasses
 * supply convert, and convertWithPayloads falls back to a full convert unless overridden.
 */
package app.adapter

import com.lxj.easyadapter.MultiItemTypeAdapter

abstract class DelegateAdapter<T>(data: MutableList<out T>, var layoutId: Int) : MultiItemTypeAdapter<T>(data) {

    init {
        addItemDelegate(object : ItemDelegate<T> {
            override fun getItemLayoutId(): Int {
                return layoutId
            }

            // This always returns true, so every position uses this one delegate and its layout.
            override fun isForViewType(item: T, position: Int): Boolean {
                return true
            }

            override fun convert(holder: AdapterViewHolder, item: T, position: Int) {
                this@DelegateAdapter.convert(holder, item, position)
            }

            override fun convertWithPayloads(holder: AdapterViewHolder, item: T, position: Int, payloads: List<Any>) {
                this@DelegateAdapter.convertWithPayloads(holder, item, position, payloads)
            }
        })
    }

    open fun convertWithPayloads(holder: AdapterViewHolder, item: T, position: Int, payloads: List<Any>) {
        convert(holder, item, position)
    }

    abstract fun convert(holder: AdapterViewHolder, item: T, position: Int)


}
