// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): a RecyclerView that shows header views above and a foot view below its adapter's items.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;
    private final List<View> headers = new ArrayList<>();
    private View footView;
    private WrapAdapter wrapAdapter;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** No load-more listener exists here, so the callback is never due. */
    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        footView = view;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** No refresh listener exists here, so there is no pull-to-refresh header to switch. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** Draws the drawable between the adapter's items. */
    public class DividerItemDecoration extends ItemDecoration {
        private final Drawable divider;

        public DividerItemDecoration(Drawable divider) {
            this.divider = divider;
        }

        private boolean hasDividerAbove(View view, RecyclerView parent) {
            int position = parent.getChildAdapterPosition(view) - headers.size();
            return position > 0 && wrapAdapter != null && position < wrapAdapter.inner.getItemCount();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (hasDividerAbove(view, parent)) {
                outRect.top = divider.getIntrinsicHeight();
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (hasDividerAbove(child, parent)) {
                    divider.setBounds(parent.getPaddingLeft(), child.getTop() - divider.getIntrinsicHeight(),
                            parent.getWidth() - parent.getPaddingRight(), child.getTop());
                    divider.draw(canvas);
                }
            }
        }
    }

    /** Puts the headers and the foot view around the inner adapter's items, which keep their own positions. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }
            });
        }

        private int innerPosition(int position) {
            // Inner items start right after the added headers. XRecyclerView itself also keeps a
            // refresh header at position 0, so there they start one place later.
            int inside = position - headers.size();
            return inside >= 0 && inside < inner.getItemCount() ? inside : -1;
        }

        @Override
        public int getItemCount() {
            // The foot view adds a row only after setFootView is given a view. XRecyclerView
            // itself also counts a refresh-header row and, with loading more on by default, a
            // footer row.
            return headers.size() + inner.getItemCount() + (footView == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER - position;
            }
            int inside = innerPosition(position);
            return inside >= 0 ? inner.getItemViewType(inside) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType > TYPE_HEADER || viewType < TYPE_FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // A header or the foot view can sit in one parent only, so each holder gets a frame that
            // takes the view over when bound.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(frame) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int inside = innerPosition(position);
            if (inside >= 0) {
                inner.onBindViewHolder(holder, inside, payloads);
                return;
            }
            View view = position < headers.size() ? headers.get(position) : footView;
            FrameLayout frame = (FrameLayout) holder.itemView;
            if (view.getParent() != frame) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                frame.addView(view);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBindViewHolder(holder, position, new ArrayList<>());
        }
    }
}
