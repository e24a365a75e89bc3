/*
 * Keeps one selected row per history list for remote-style navigation and wires that list's key,
 * click, long-click and focus handlers when it is attached. moveSelection shifts `position` by a
 * delta, redraws the old and new rows and scrolls to the new one. It reads the stored
 * `recyclerView`, so it relies on onAttachedToRecyclerView having run first.
 */
package app.vod.list;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Constants;
import app.ui.SelectionFocusListener;
import strings.StringDecoder;

public abstract class BaseHistoryAdapter extends RecyclerView.Adapter {
    public static final String tag = StringDecoder.decode("", "");
    public static int activeCount = 0;
    public final Constants.VIDEO_TYPE videoType;
    public int position = 0;
    /**
     * Target of the last move, left at the raw `position + delta` even when out of range;
     * subclasses can treat a negative value as "no highlight".
     */
    public int pendingPosition = -1;
    public RecyclerView recyclerView;

    public BaseHistoryAdapter(Constants.VIDEO_TYPE videoType) {
        this.videoType = videoType;
        activeCount = 0;
    }

    /**
     * Example: position 0 and delta -1 set pendingPosition to -1, redraw row 0 and return false,
     * so that row loses its highlight. A target past the end returns true with nothing redrawn or
     * moved.
     */
    public static boolean moveSelection(BaseHistoryAdapter baseHistoryAdapter, int delta) {
        baseHistoryAdapter.pendingPosition = baseHistoryAdapter.position + delta;
        String str = StringDecoder.decode("", "") + baseHistoryAdapter.position + StringDecoder.decode("", "") + baseHistoryAdapter.pendingPosition;
        Log.i(tag, str);
        int target = baseHistoryAdapter.pendingPosition;
        if (target < 0) {
            baseHistoryAdapter.notifyItemChanged(baseHistoryAdapter.position);
            return false;
        } else if (target >= 0 && target < baseHistoryAdapter.getItemCount()) {
            baseHistoryAdapter.notifyItemChanged(baseHistoryAdapter.position);
            baseHistoryAdapter.position = baseHistoryAdapter.pendingPosition;
            baseHistoryAdapter.notifyItemChanged(baseHistoryAdapter.position);
            baseHistoryAdapter.recyclerView.scrollToPosition(baseHistoryAdapter.position);
            return true;
        } else if (baseHistoryAdapter.pendingPosition < baseHistoryAdapter.getItemCount()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // A zero change duration makes the notifyItemChanged calls in moveSelection repaint rows
        // at once, with no cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.setOnKeyListener(new RecyclerKeyListener(this, 2, recyclerView));
        recyclerView.setOnLongClickListener(new GroupLongClickListener(this, 1));
        recyclerView.setOnClickListener(new HistoryListClickListener(11, this));
        recyclerView.setOnFocusChangeListener(new SelectionFocusListener(4, this));
    }
}
