/*
 * Wraps one RecyclerView row and finds its child views by id, caching each lookup in a per-holder
 * SparseArray so later binds skip findViewById. The companion builds holders by inflating a layout
 * or wrapping a view, and setText returns the holder for chaining.
 */
package app.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class AdapterViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {


    private val itemView: View

    private val views: SparseArray<View>


    init {
        itemView = convertView
        views = SparseArray()
    }


    fun getItemView(): View {
        return itemView
    }

    /**
     * The first call for an id searches the row and stores the result, and later calls read the
     * cache.
     */
    fun <T : View> getView(viewId: Int): T {
        var view: View? = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as T
    }

    /**
     * This does the same cached lookup as getView, but returns null when the row has no view with
     * that id.
     */
    fun <T : View> findView(viewId: Int): T? {
        var view: View? = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        return if (view is View) view as T else null
    }

    fun setText(viewId: Int, text: CharSequence): AdapterViewHolder {
        val view = getView<TextView>(viewId)
        view?.text = text
        return this
    }

    companion object {
        fun create(context: Context, parent: ViewGroup, layoutId: Int): AdapterViewHolder {
            val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
            return AdapterViewHolder(itemView)
        }

        fun createFromView(itemView: View): AdapterViewHolder {
            return AdapterViewHolder(itemView)
        }
    }

}
