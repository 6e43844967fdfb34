package app.share.common.widget.listener

/**
 * What the capture preview panel (AiPhotoCapturePreviewPanel) reports: the new order of the
 * photos after a drag, and the index of the photo whose delete button was tapped.
 */
interface PreviewPanelListener {
    /**
     * paths is the whole list in its new order, not only the moved photo.
     */
    fun onOrderChanged(paths: List<String>)

    fun onThumbClick(index: Int)
}
