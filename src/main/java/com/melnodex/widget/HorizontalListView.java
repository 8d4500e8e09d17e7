/*
 * A horizontally scrolling adapter view that keeps as children only the items overlapping its
 * width. Drags, flings and scrollTo only change mNextX or the Scroller and then request a layout.
 * onLayout clamps mNextX to [0, mMaxX] and turns the change into a shift dx = mCurrentX - mNextX.
 * It then removes children that slide out, adds adapter items at either end and lays them out from
 * mDisplayOffset. Removed views go to mRemovedViewQueue and are handed back to getView as
 * convertView.
 */
package com.melnodex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.melnodex.R;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表：子项从左到右排开，手指左右拖动或滑动浏览，只为可见的子项建View（滚出去的回收再用）。
 * 属性：android:divider、dividerWidth（子项之间的分隔及其宽度），android:fadingEdgeLength、
 * android:requiresFadingEdge（两端的渐隐，由View自己读取）。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** 第一个子项左边那一项在adapter中的位置 */
    private int mLeftViewIndex = -1;
    /** 最后一个子项右边那一项在adapter中的位置 */
    private int mRightViewIndex = 0;
    /** 当前滚动到的位置、下一次布局要滚到的位置、最大可滚动位置 */
    private int mCurrentX;
    private int mNextX;
    /**
     * Stays Integer.MAX_VALUE, meaning there is no right limit, until fillListRight places the
     * last adapter item; reset sets it back.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /** 第一个子项的左边相对本控件左边的偏移 */
    private int mDisplayOffset = 0;
    /**
     * Each poll hands one view back to getView as convertView, or null when the queue is empty.
     */
    private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
    private boolean mDataChanged = false;

    private Drawable mDivider;
    private int mDividerWidth;

    private Scroller mScroller;
    private GestureDetector mGesture;
    private final Rect mRect = new Rect();

    /**
     * onChanged only flags the change so that onLayout can keep the scroll position, while
     * onInvalidated returns to the start at once.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                mDataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
            Drawable divider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
            if (divider != null) {
                setDivider(divider);
            }
            // A zero width is skipped, so a width taken from the divider drawable in setDivider is
            // kept.
            int dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
            if (dividerWidth != 0) {
                setDividerWidth(dividerWidth);
            }
            a.recycle();
        }
        initView();
    }

    private synchronized void initView() {
        mScroller = new Scroller(getContext());
        mGesture = new GestureDetector(getContext(), mOnGesture);
        setWillNotDraw(false);
    }

    /**
     * Detaches the children without queuing them for reuse, so the next layout builds every child
     * again from item 0.
     */
    private synchronized void reset() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller.forceFinished(true);
        removeAllViewsInLayout();
        mRemovedViewQueue.clear();
    }

    /** 分隔图片；宽度没有另外设置时用图片本身的宽度 */
    public void setDivider(Drawable divider) {
        mDivider = divider;
        // Only an unset width of zero is replaced; getIntrinsicWidth returns -1 when a drawable
        // has no width, hence the clamp to 0.
        if (divider != null && mDividerWidth == 0) {
            mDividerWidth = Math.max(divider.getIntrinsicWidth(), 0);
        }
        requestLayout();
        invalidate();
    }

    public void setDividerWidth(int width) {
        mDividerWidth = width;
        requestLayout();
        invalidate();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** 滚动到使该项成为第一个可见项的位置 */
    @Override
    public void setSelection(int position) {
        // 子项宽度在显示前不知道，这里只能滚到开头；其余位置靠拖动
        if (position <= 0) {
            scrollTo(0);
        }
    }

    /** 平滑滚动到指定的横向位置 */
    public synchronized void scrollTo(int x) {
        // Starts from mNextX rather than mCurrentX, so a pending drag offset is not lost; onLayout
        // reads the Scroller on each pass.
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // 高度随内容：量第一项的高度
            View first = getChildCount() > 0 ? getChildAt(0) : mAdapter.getView(0, mRemovedViewQueue.poll(), this);
            // When there are no children yet, the view for position 0 is built only for this
            // measurement and then parked in the recycle queue for the first layout to reuse.
            measureItem(first, MeasureSpec.UNSPECIFIED, 0);
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (getChildCount() == 0) {
                mRemovedViewQueue.offer(first);
            }
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    /**
     * A positive width is exact; any other width is unspecified, so the item takes its natural
     * width. A positive height is exact. Otherwise an UNSPECIFIED call from onMeasure leaves the
     * height free, MATCH_PARENT fills heightSize exactly, and anything else may grow up to
     * heightSize.
     */
    private void measureItem(View child, int heightMode, int heightSize) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            child.setLayoutParams(params);
        }
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (params.height == LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    /**
     * viewPos -1 appends at the right end and 0 inserts at the left end. The available height is
     * the view height minus vertical padding, but not below 0.
     */
    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        measureItem(child, MeasureSpec.EXACTLY, Math.max(getHeight() - getPaddingTop() - getPaddingBottom(), 0));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            // 数据变了：保留滚动位置，所有子项重新取
            int oldCurrentX = mCurrentX;
            // reset sets mCurrentX to 0, so with mNextX restored, dx becomes minus the old
            // position: the list refills from item 0 and is shifted left by that amount.
            reset();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Clamping also stops the Scroller, so a fling that reaches an end stops requesting
        // layouts.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }

        // For example, mCurrentX 200 and mNextX 230 give dx = -30, so every child moves 30 px
        // left. Removal and filling test the edges as they will be after the shift, and
        // positionItems then applies it.
        int dx = mCurrentX - mNextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;

        // While the Scroller is still running, another layout is posted to take the next position.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight() + mDividerWidth;
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    /**
     * Adds items until the shifted right edge reaches the width or the adapter runs out. Placing
     * the last item fixes mMaxX as content width minus view width. With 4 items 80 px wide, 10 px
     * dividers, a 300 px view and mCurrentX 0, rightEdge ends at 360 and mMaxX = 360 - 10 - 300 =
     * 50.
     */
    private void fillListRight(int rightEdge, final int dx) {
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth() + mDividerWidth;

            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // 最后一项放下了，滚动的最大位置就定了
                mMaxX = Math.max(mCurrentX + rightEdge - mDividerWidth - getWidth(), 0);
            }
            mRightViewIndex++;
        }
    }

    /**
     * Each prepended item moves mDisplayOffset left by its width plus one divider, so
     * positionItems starts far enough left to fit it.
     */
    private void fillListLeft(int leftEdge, final int dx) {
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth() + mDividerWidth;
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth() + mDividerWidth;
        }
    }

    /**
     * A left child whose shifted right edge is at or left of 0 is dropped, and its width plus
     * divider is added to mDisplayOffset so the next child keeps its place. A right child whose
     * shifted left edge reaches the width is dropped as well.
     */
    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth() + mDividerWidth;
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Children are placed left to right from the updated offset, with mDividerWidth between
     * neighbours and their tops on the top padding.
     */
    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            mDisplayOffset += dx;
            int left = mDisplayOffset + getPaddingLeft();
            int top = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
                left += childWidth + mDividerWidth;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDivider != null && mDividerWidth > 0) {
            // 在相邻两项之间画分隔
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                // Each divider fills the gap after a child's right edge, between the top and
                // bottom padding; none is drawn after the last child.
                mRect.set(child.getRight(), getPaddingTop(), child.getRight() + mDividerWidth,
                        getHeight() - getPaddingBottom());
                mDivider.setBounds(mRect);
                mDivider.draw(canvas);
            }
        }
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return mCurrentX > 0 ? 1f : 0f;
    }

    /**
     * No right fade is shown until the last item has set mMaxX.
     */
    @Override
    protected float getRightFadingEdgeStrength() {
        return mMaxX != Integer.MAX_VALUE && mCurrentX < mMaxX ? 1f : 0f;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes both to the children and to the gesture detector, so items keep their
        // own touch handling while the list still scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (HorizontalListView.this) {
            // The velocity is negated because a rightward swipe, with positive velocityX, should
            // move toward smaller x.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    protected boolean onDown(MotionEvent e) {
        mScroller.forceFinished(true);
        return true;
    }

    private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return HorizontalListView.this.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 横向拖动时不让外面的列表拦截
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            synchronized (HorizontalListView.this) {
                // distanceX is the previous position minus the current one, so dragging the finger
                // 20 px left adds 20 and reveals items further right.
                mNextX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isEventWithinView(e, child)) {
                    OnItemClickListener listener = getOnItemClickListener();
                    if (listener != null) {
                        // mLeftViewIndex is the index just before the first child, so child 2 with
                        // mLeftViewIndex 4 is adapter position 4 + 1 + 2 = 7; long presses use the
                        // same mapping.
                        int position = mLeftViewIndex + 1 + i;
                        listener.onItemClick(HorizontalListView.this, child, position, mAdapter.getItemId(position));
                    }
                    break;
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isEventWithinView(e, child)) {
                    OnItemLongClickListener listener = getOnItemLongClickListener();
                    if (listener != null) {
                        int position = mLeftViewIndex + 1 + i;
                        listener.onItemLongClick(HorizontalListView.this, child, position, mAdapter.getItemId(position));
                    }
                    break;
                }
            }
        }

        // Compares the raw touch point with the child's location on screen, so both are in screen
        // coordinates.
        private boolean isEventWithinView(MotionEvent e, View child) {
            Rect viewRect = new Rect();
            int[] childPosition = new int[2];
            child.getLocationOnScreen(childPosition);
            int left = childPosition[0];
            int right = left + child.getWidth();
            int top = childPosition[1];
            int bottom = top + child.getHeight();
            viewRect.set(left, top, right, bottom);
            return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
        }
    };
}
