/*
 * Runs a splash screen's entrance, idle float and exit animations as a singleton whose fields are
 * shared by all calls. startEntrance hides the views, then slides the tree in from the left and
 * the cat in from the right over 1s. After a 500ms delay the content fades in and slides down, and
 * when that ends it starts an endless float and posts a 3s timer. The exit waits for both that
 * timer and a preLoad call, in either order, using preLoaded and pendingLayout; whichever comes
 * second calls slideOutLayout. When the slide-out ends or is cancelled, it clears every flag so
 * startEntrance can run again.
 */
package app.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 启动过渡动画控制类
 *
 * 负责树、猫咪、中央内容区域的入场/出场动画。
 */
object SplashAnimator {

    /**
     * Blocks a second startEntrance while one is running; only stopLoopAnimation clears it, and
     * the slide-out listener calls that.
     */
    private var animating = false
    /**
     * Keeps the running exit move animator so that a later slideOutLayout cancels it before
     * starting a new one.
     */
    private var slideAnimator: Animator? = null
    private var loopAnimator: Animator? = null
    /**
     * Set by whichever of preLoad or onPreloadTimeout arrives first, so the second arrival sees
     * true and starts the exit.
     */
    private var preLoaded = false
    /**
     * Non-null only when preLoad arrived before the timer, which lets onPreloadTimeout tell the
     * two orders apart.
     */
    private var pendingLayout: ConstraintLayout? = null

    /** dp 转 px */
    private fun dpToPx(context: Context, dp: Float): Float {
        // For example, 20dp at density 3.0 gives 60px.
        return dp * context.resources.displayMetrics.density
    }

    /**
     * 启动入场动画（树进入、猫咪进入、内容滑入）
     */
    fun startEntrance(
        context: Context,
        contentLayout: ConstraintLayout,
        treeImage: ImageView,
        catImage: ImageView
    ) {
        if (animating) return
        animating = true

        // 初始状态：先隐藏，等待动画播放
        contentLayout.visibility = View.INVISIBLE
        treeImage.visibility = View.INVISIBLE
        catImage.visibility = View.INVISIBLE

        // The full screen width in pixels is the off-screen starting offset for both images.
        val screenWidth = context.resources.displayMetrics.widthPixels
        slideInViews(context, contentLayout, treeImage, catImage, screenWidth)
    }

    /**
     * 滑动入场（1秒，从左右两侧进入屏幕）
     */
    private fun slideInViews(
        context: Context,
        contentLayout: ConstraintLayout,
        treeImage: ImageView,
        catImage: ImageView,
        screenWidth: Int
    ) {
        // 中央内容：从上方 20dp 处淡入滑下
        contentLayout.visibility = View.VISIBLE
        // The content starts transparent and 20dp high, which is -40px at density 2;
        // slideInContent animates both back to rest.
        contentLayout.alpha = 0f
        contentLayout.translationY = -dpToPx(context, 20f)
        // The 500ms delay starts the content halfway through the 1s image slide, so the content
        // settles at about 1.5s.
        Handler(Looper.getMainLooper()).postDelayed({
            slideInContent(contentLayout, context)
        }, 500)

        // 树：从左侧滑入（1秒）
        treeImage.visibility = View.VISIBLE
        treeImage.translationX = -screenWidth.toFloat()
        treeImage.animate()
            .translationX(0f)
            .setDuration(1000)
            .setInterpolator(DecelerateInterpolator())
            .start()

        // 猫咪：从右侧滑入（1秒）
        catImage.visibility = View.VISIBLE
        catImage.translationX = screenWidth.toFloat()
        catImage.animate()
            .translationX(0f)
            .setDuration(1000)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * 中央内容滑入，完成后启动循环动画
     */
    private fun slideInContent(
        contentLayout: ConstraintLayout,
        context: Context
    ) {
        contentLayout.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(1000)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                // A ViewPropertyAnimator runs withEndAction only on normal completion, so the
                // float loop starts only if the slide-in finishes.
                onSlideInEnd(context, contentLayout)
            }
            .start()
    }

    /** 入场动画完成回调，启动循环动画 */
    private fun onSlideInEnd(context: Context, contentLayout: ConstraintLayout) {
        startLoopAnimation(context, contentLayout)
    }

    /** 轻微上下浮动循环动画（2秒一个周期） */
    private fun startLoopAnimation(context: Context, contentLayout: ConstraintLayout) {
        // Cancels any earlier loop so that two animators never write translationY at the same
        // time.
        loopAnimator?.cancel()

        // Linear keyframes 0, -5dp, 0, +5dp, 0 split the 2s cycle into 500ms quarters, moving up
        // first; at density 2 the range is ±10px.
        val animator = ValueAnimator.ofFloat(
            0f, -dpToPx(context, 5f), 0f, dpToPx(context, 5f), 0f
        )
        animator.duration = 2000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            contentLayout.translationY = animation.animatedValue as Float
        }
        loopAnimator = animator
        animator.start()

        // 3 秒后触发过渡
        Handler(Looper.getMainLooper()).postDelayed({
            // The timer counts from the start of the loop, which is about 4.5s after startEntrance
            // (0.5s + 1s + 3s).
            onPreloadTimeout()
        }, 3000)
    }

    /**
     * 预加载完成时调用：若固定时间已到则立即滑出，否则记录布局等待。
     */
    fun preLoad(preLoadingForInto: ConstraintLayout) {
        // True means the timer, or an earlier preLoad call, has already set the flag, so the exit
        // starts now with this layout.
        if (preLoaded) {
            // 固定时间已到，立即过渡
            slideOutLayout(preLoadingForInto)
        } else {
            // 标记预加载已完成，等待固定时间
            preLoaded = true
            pendingLayout = preLoadingForInto
        }
    }

    /**
     * 预加载超时后的回调，供 Handler 调用。
     */
    private fun onPreloadTimeout() {
        // Both conditions hold only when preLoad came first; otherwise this call just records that
        // time is up.
        if (preLoaded && pendingLayout != null) {
            // 预加载已完成，执行过渡
            slideOutLayout(pendingLayout!!)
        } else {
            // 预加载未完成，标记时间已到，等待 preLoad 调用
            preLoaded = true
        }
    }

    /** 停止循环动画 */
    fun stopLoopAnimation() {
        // Also clears animating, which reopens startEntrance.
        loopAnimator?.cancel()
        loopAnimator = null
        animating = false
    }

    /** 中央内容向右滑出并淡出 */
    private fun slideOutLayout(contentLayout: ConstraintLayout) {
        // Only moveAnimator is tracked, so cancelling it leaves a running fadeAnimator still writing
        // alpha.
        slideAnimator?.cancel()

        // Sliding by the full screen width moves the content off the right edge; for example, 0 to
        // 1080px in 300ms.
        val screenWidth = contentLayout.context.resources.displayMetrics.widthPixels.toFloat()
        val moveAnimator = ValueAnimator.ofFloat(0f, screenWidth)
        val fadeAnimator = ValueAnimator.ofFloat(1f, 0f)
        moveAnimator.duration = 300
        fadeAnimator.duration = 300
        moveAnimator.addUpdateListener { animation ->
            contentLayout.translationX = animation.animatedValue as Float
        }
        fadeAnimator.addUpdateListener { animation ->
            contentLayout.alpha = animation.animatedValue as Float
        }
        // Only the move animator carries the cleanup, so the shared state resets when its end or
        // cancel callback runs.
        moveAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // After hiding the content, the offsets and alpha are restored and every flag is
                // cleared, so the next entrance and preload handshake start fresh.
                contentLayout.visibility = View.INVISIBLE
                stopLoopAnimation()
                slideAnimator = null
                animating = false
                preLoaded = false
                pendingLayout = null
                contentLayout.translationX = 0f
                contentLayout.alpha = 1f
            }
            override fun onAnimationCancel(animation: Animator) {
                // Cancellation, for example by a later slideOutLayout, runs the same cleanup as a
                // normal end.
                contentLayout.visibility = View.INVISIBLE
                contentLayout.translationX = 0f
                contentLayout.alpha = 1f
                stopLoopAnimation()
                slideAnimator = null
                animating = false
                preLoaded = false
                pendingLayout = null
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })
        slideAnimator = moveAnimator
        // Both animators start together and run the same 300ms, so the slide and the fade finish
        // at the same time.
        moveAnimator.start()
        fadeAnimator.start()
    }

    /** 重置各视图的显示状态与位移 */
    fun resetViews(
        contentLayout: ConstraintLayout,
        treeImage: ImageView,
        catImage: ImageView
    ) {
        // Resets only view properties; running animators and the handshake flags are left as they
        // are.
        contentLayout.visibility = View.VISIBLE
        contentLayout.alpha = 1f
        contentLayout.translationX = 0f
        contentLayout.translationY = 0f
        treeImage.visibility = View.VISIBLE
        treeImage.translationX = 0f
        treeImage.translationY = 0f
        catImage.visibility = View.VISIBLE
        catImage.translationX = 0f
        catImage.translationY = 0f
    }
}
