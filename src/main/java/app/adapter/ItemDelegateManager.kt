/*
 * Holds the row delegates keyed by view type. Each added delegate takes the current count as its
 * type, so types run 0, 1, 2 in insertion order.
 */
package app.adapter

import android.util.SparseArray

class ItemDelegateManager<T> {

    private val delegates = SparseArray<ItemDelegate<T>>()


    fun addDelegate(delegate: ItemDelegate<T>): ItemDelegateManager<T> {
        val viewType = delegates.size()
        delegates.put(viewType, delegate)
        return this
    }


    fun getItemViewType(item: T, position: Int): Int {
        // Walks from the last-added delegate down, so the newest matching delegate decides the
        // type, and with no match it falls back to 0.
        var i = delegates.size() - 1
        while (i >= 0) {
            val delegate = delegates.valueAt(i)
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i)
            }
            i--
        }
        return 0
    }

    fun convert(holder: AdapterViewHolder, item: T, position: Int, payloads: List<Any>?) {
        val count = delegates.size()
        // Scans from the first-added delegate and binds with the first one that claims the item.
        for (i in 0 until count) {
            val delegate = delegates.valueAt(i)
            if (delegate.isForViewType(item, position)) {
                // Null or empty payloads mean a full convert, and only a non-empty list reaches
                // convertWithPayloads.
                if (payloads != null) {
                    if (payloads.isEmpty()) {
                        delegate.convert(holder, item, position)
                    } else {
                        delegate.convertWithPayloads(holder, item, position, payloads)
                    }
                } else {
                    delegate.convert(holder, item, position)
                }
                return
            }
        }
    }


    fun getItemDelegate(viewType: Int): ItemDelegate<T> {
        return delegates[viewType]!!
    }

    fun getItemDelegateCount(): Int {
        return delegates.size()
    }

}
