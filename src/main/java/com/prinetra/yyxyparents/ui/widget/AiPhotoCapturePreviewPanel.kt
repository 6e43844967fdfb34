/*
 * Shows a horizontal strip of photo thumbnails, loaded from file paths, that the user can reorder
 * by dragging, and reports reorders and button taps to a PreviewPanelListener. The panel keeps its
 * own mutable copy of the paths. setImagePaths replaces that copy, drags reorder it in place, and
 * the adapter reads it on every bind. When a dragged item is released, the listener receives a
 * snapshot of the current order.
 */
package com.prinetra.yyxyparents.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.share.common.widget.listener.PreviewPanelListener
import com.bumptech.glide.Glide
import com.prinetra.yyxyparents.R

/**
 * 拍照预览面板：拖拽排序缩略图列表
 */
class AiPhotoCapturePreviewPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var listener: PreviewPanelListener? = null

    private val recyclerView: RecyclerView
    private val adapter = PhotoAdapter()
    private var imagePaths: MutableList<String> = mutableListOf()
    /**
     * Set as soon as a drag begins, so a drag released at its starting slot still reports
     * onOrderChanged with the unchanged order.
     */
    private var orderChanged = false  // 标记是否发生过拖拽

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_ai_photo_capture_preview_panel, this, true
        )
        recyclerView = findViewById(R.id.photoRecycler)

        recyclerView.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        recyclerView.adapter = adapter

        // 拖拽排序
        val callback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPos = source.bindingAdapterPosition
                val toPos = target.bindingAdapterPosition
                // Holders that are no longer bound, or positions past the list, are rejected so
                // that removeAt and add below stay in range.
                if (fromPos == RecyclerView.NO_POSITION ||
                    toPos == RecyclerView.NO_POSITION ||
                    fromPos >= imagePaths.size || toPos >= imagePaths.size
                ) return false
                if (fromPos == toPos) return false

                // For [a, b, c] moving 0 to 2, removeAt gives [b, c] and add(2, a) gives [b, c,
                // a], which matches notifyItemMoved(0, 2).
                val moved = imagePaths.removeAt(fromPos)
                imagePaths.add(toPos, moved)
                adapter.notifyItemMoved(fromPos, toPos)
                return true
            }

            override fun onSwiped(vh: RecyclerView.ViewHolder, direction: Int) {}

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    orderChanged = true
                }
            }

            override fun clearView(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) {
                // Runs when the dragged item is released. The flag is reset first so the next drag
                // starts clean, and toList hands out a copy that later drags won't alter.
                super.clearView(recyclerView, viewHolder)
                if (orderChanged) {
                    orderChanged = false
                    listener?.onOrderChanged(imagePaths.toList())
                }
            }
        }
        ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
    }

    fun setImagePaths(imagePaths: List<String>) {
        // Copying means drags reorder only the panel's list, not the caller's; a full refresh is
        // used because any item may differ.
        this.imagePaths = imagePaths.toMutableList()
        adapter.notifyDataSetChanged()
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<PhotoAdapter.ThumbViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ai_photo_capture_thumb, parent, false)
            return ThumbViewHolder(view)
        }

        override fun onBindViewHolder(holder: ThumbViewHolder, position: Int) {
            Glide.with(context).load(imagePaths[position]).centerCrop().into(holder.thumbImage)
            holder.deleteButton.setOnClickListener {
                // The position is read at click time because drags move items without rebinding
                // them; this button's tap is reported through onThumbClick.
                val currentPosition = holder.bindingAdapterPosition
                if (currentPosition in 0 until imagePaths.size) {
                    listener?.onThumbClick(currentPosition)
                }
            }
        }

        override fun getItemCount(): Int = imagePaths.size

        inner class ThumbViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val thumbImage: ImageView = view.findViewById(R.id.thumbImage)
            val deleteButton: ImageView = view.findViewById(R.id.btnDelete)
        }
    }
}
