/*
 * Serves as an ItemTouchHelper callback that allows only drags, in the directions given to the
 * constructor or in all four by default. Swipe directions are passed as 0, so swiping never
 * happens and onSwiped stays empty.
 */
package com.yc.basis.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder (long press), no swipe; subclasses write onMove.
 */
public abstract class RlvMoveItem extends ItemTouchHelper.Callback {
    private final int dragDirs;

    public RlvMoveItem() {
        this(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    public RlvMoveItem(int dragDirs) {
        this.dragDirs = dragDirs;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(dragDirs, 0);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
