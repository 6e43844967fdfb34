/*
 * Describes one row type: its layout, which items it claims, and how to bind them.
 */
package app.adapter

interface ItemDelegate<T> {
    fun getItemLayoutId(): Int


    fun isForViewType(item: T, position: Int): Boolean

    fun convert(holder: AdapterViewHolder, item: T, position: Int)

    fun convertWithPayloads(holder: AdapterViewHolder, item: T, position: Int, payloads: List<Any>)
}
