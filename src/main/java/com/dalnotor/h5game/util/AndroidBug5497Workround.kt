package com.dalnotor.h5game.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * In full screen, adjustResize does not shrink the content when the soft keyboard opens; this
 * sets the content's height to the visible part of the window instead.
 */
class AndroidBug5497Workround private constructor(activity: Activity) {
    /**
     * The content view must have a child, so assistActivity must follow setContentView.
     */
    private val child: View = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private val params = child.layoutParams
    /**
     * Starts at 0, so the first layout pass always resizes.
     */
    private var usableHeightPrevious = 0

    init {
        child.viewTreeObserver.addOnGlobalLayoutListener { resizeChild() }
    }

    private fun resizeChild() {
        val rect = Rect()
        child.getWindowVisibleDisplayFrame(rect)
        val usableHeight = rect.bottom - rect.top
        if (usableHeight != usableHeightPrevious) {
            val fullHeight = child.rootView.height
            val keyboardHeight = fullHeight - usableHeight
            // With a root of 2000 px and 1200 px usable, 800 px are hidden, which is more than
            // 500, so the height becomes 1200. With 1900 px usable it goes back to 2000.
            params.height = if (keyboardHeight > fullHeight / 4) usableHeight else fullHeight
            child.requestLayout()
            usableHeightPrevious = usableHeight
        }
    }

    companion object {
        @JvmStatic
        fun assistActivity(activity: Activity) {
            // The layout listener holds the instance, so the result needs no field.
            AndroidBug5497Workround(activity)
        }
    }
}
