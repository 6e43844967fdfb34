/*
 * Hands over a list of labels to show, then reports the chosen index.
 */
package app.callback

interface ListSelectCallback {
    fun showItems(items: MutableList<String>)
    fun onItemSelected(position: Int)
}
