package lib.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fixed spacing around every item; the last item takes lastBottom below it instead of bottom when
 * lastBottom is given.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    /**
     * Boxed so that null can mean every item, the last included, uses bottom.
     */
    private final Integer lastBottom;

    public SpacingItemDecoration(int left, int top, int right, int bottom, Integer lastBottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.lastBottom = lastBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: with 10 items, position 9 gets lastBottom below it and positions 0 to 8 get
        // bottom.
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        outRect.set(left, top, right, last && lastBottom != null ? lastBottom : bottom);
    }
}
