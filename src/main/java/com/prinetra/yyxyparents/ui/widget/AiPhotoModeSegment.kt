/*
 * A two-tab selector for image type "2" or "3" that reports the tapped type through a String
 * callback. A tap does not change the selection itself: selectImgType only notifies the listener.
 * The highlighted tab changes only when the owner calls setSelectedImgType or setInitialImgType,
 * which both store the type and restyle the tabs.
 */
package com.prinetra.yyxyparents.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.prinetra.yyxyparents.R

class AiPhotoModeSegment @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var listener: ((String) -> Unit)? = null

    private val chineseButton: TextView
    private val englishButton: TextView
    /**
     * refreshTabs is not called in init, so until a setter runs, the tabs keep whatever styling
     * the inflated layout gives them.
     */
    private var selectedImgType: String = "2" // img_type: 2=语文, 3=英语

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Tab 容器背景
        setBackgroundResource(R.drawable.shape_ai_subject_container)
        // Converts 4dp to pixels and truncates; at density 2.625 that is 10.5, giving 10px on each
        // side.
        val pad = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics
        ).toInt()
        setPadding(pad, pad, pad, pad)

        LayoutInflater.from(context).inflate(R.layout.view_ai_photo_mode_segment, this, true)
        chineseButton = findViewById(R.id.btnChinese)
        englishButton = findViewById(R.id.btnEnglish)

        // 强制单行
        listOf(chineseButton, englishButton).forEach {
            it.maxLines = 1
            it.isSingleLine = true
        }

        chineseButton.setOnClickListener { selectImgType("2") }
        englishButton.setOnClickListener { selectImgType("3") }
    }

    fun setSelectedImgType(type: String) {
        selectedImgType = type
        refreshTabs()
    }

    fun getSelectedImgType(): String = selectedImgType

    fun setInitialImgType(initialImgType: String) {
        selectedImgType = initialImgType
        refreshTabs()
    }

    // 仅通知监听者，选中状态由外部通过 setSelectedImgType 更新
    private fun selectImgType(type: String) {
        // Tapping the tab that is already selected sends nothing.
        if (type == selectedImgType) return
        listener?.invoke(type)
    }

    private fun refreshTabs() {
        // A type other than "2" or "3" leaves both tabs in the unselected style.
        applyTabStyle(chineseButton, selectedImgType == "2")
        applyTabStyle(englishButton, selectedImgType == "3")
    }

    private fun applyTabStyle(view: TextView, selected: Boolean) {
        if (selected) {
            view.setBackgroundResource(R.drawable.shape_ai_subject_tab_selected)
            view.setTextColor(context.getColor(R.color.ai_photo_subject_selected_text))
            view.setTypeface(null, Typeface.BOLD)
        } else {
            view.setBackgroundResource(0) // 清除背景
            view.setTextColor(context.getColor(android.R.color.white))
            view.setTypeface(null, Typeface.NORMAL)
        }
    }
}
