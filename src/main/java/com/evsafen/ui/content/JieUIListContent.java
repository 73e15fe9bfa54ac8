/*
 * Shows rows from itemList in a vertical RecyclerView whose adapter calls the subclass hooks
 * setItemViewHolder to bind a row and clickItemViewHolder on a tap. Every public mutation of
 * itemList is followed by the matching adapter notification, which keeps the adapter's count equal
 * to the list size. initView wires the layout manager, adapter and a drag helper; since it runs
 * from setUpContent, scrolling and dragging need that call first. Drag moves go through
 * swapItemViewHolder, which reorders the same list the adapter reads.
 */
package com.evsafen.ui.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsafen.ui.R;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A list page. Subclasses bind rows in setItemViewHolder and answer taps in clickItemViewHolder.
 * Ad rows are a stand-in here: addAdItem and insertRepeatAdItem add no rows.
 */
public class JieUIListContent extends JieUIContent {

    protected RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    /**
     * The adapter's only data; rows are indexed by adapter position, and getItemCount reads its
     * size.
     */
    private final ArrayList<Object> itemList = new ArrayList<>();
    private boolean isLongPressDragEnabled = false;

    private final RecyclerView.Adapter<JieUIListItemViewHolder> adapter = new RecyclerView.Adapter<JieUIListItemViewHolder>() {
        @Override
        public JieUIListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getItemViewSource(), parent, false);
            final JieUIListItemViewHolder holder = new JieUIListItemViewHolder(view);
            // Set once per holder when it is created; the position is read at click time because
            // the holder is rebound to other rows, and it is NO_POSITION while the row is being
            // removed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        clickItemViewHolder(holder, holder.getAdapterPosition());
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(JieUIListItemViewHolder holder, int position) {
            setItemViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    };

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Drag directions are up and down only; swipe flags are 0, so onSwiped is never reached.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean isLongPressDragEnabled() {
                // Read at the start of each gesture, so enableLongPressDrag takes effect without
                // rebuilding the helper.
                return isLongPressDragEnabled;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Returning true tells the helper the move happened; each time the dragged row
                // passes a neighbour this runs again, so a drag across three rows is three swaps.
                swapItemViewHolder((JieUIListItemViewHolder) from, (JieUIListItemViewHolder) to, from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);
    }

    @Override
    protected int getContentViewSource() {
        return R.layout.jie_ui_layout_recycler;
    }

    protected int getItemViewSource() {
        return R.layout.jie_ui_layout_list_item;
    }

    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
    }

    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
    }

    /**
     * A dragged row passes its neighbour: the two rows change places.
     */
    protected void swapItemViewHolder(JieUIListItemViewHolder holder1, JieUIListItemViewHolder holder2, int position1, int position2) {
        // The list is swapped before notifying, so the positions the adapter reports match the
        // data.
        Collections.swap(itemList, position1, position2);
        adapter.notifyItemMoved(position1, position2);
    }

    public void addAllItems(ArrayList<?> list) {
        // Appends after the current rows; a full data change rebinds every visible row.
        itemList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the rows with a copy of the list.
     */
    public void updateAllItems(ArrayList<?> list) {
        // Clearing first means the rows become exactly the given list's elements.
        itemList.clear();
        addAllItems(list);
    }

    public void refreshAllItems() {
        adapter.notifyDataSetChanged();
    }

    public void removeAllItems() {
        itemList.clear();
        adapter.notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list; the removal animation
        // needs the notification after the list change.
        itemList.remove(position);
        adapter.notifyItemRemoved(position);
    }

    public Object getItem(int position) {
        return itemList.get(position);
    }

    public int getItemListSize() {
        return itemList.size();
    }

    public void addAdItem() {
    }

    public void insertRepeatAdItem() {
    }

    public void enableLongPressDrag(boolean enable) {
        isLongPressDragEnabled = enable;
    }

    /**
     * An animated scroll only brings the row into view; without animation the row's top is put at
     * the list's top.
     */
    public void scrollTo(int position, boolean animated) {
        if (animated) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Puts the row in the middle of the list.
     */
    public void scrollToCenter(int position, boolean animated) {
        // The first visible child's height stands in for the target row's height; with no child
        // the offset is half the list height.
        View child = recyclerView.getChildAt(0);
        // Example: a 1000 px list with 200 px rows gives (1000 - 200) / 2 = 400, so the row's top
        // sits 400 px down; a row taller than the list gives a negative value, clamped to 0 below.
        // The animated path ignores the offset.
        int offset = (recyclerView.getHeight() - (child == null ? 0 : child.getHeight())) / 2;
        if (animated) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            layoutManager.scrollToPositionWithOffset(position, Math.max(offset, 0));
        }
    }
}
