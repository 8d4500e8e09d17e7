/*
 * A ListView with a pull-down header and a load-more footer that both report through one
 * OnRefreshListener. The header is hidden by a negative top padding equal to its measured height.
 * onTouchEvent moves it through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING by
 * changing that padding, and changeHeaderViewByState redraws the header for each state. The footer
 * loads when tapped or when scrolling stops on the last position, with startLoadMore blocking
 * repeats. The caller ends either kind of refresh with onComplateFresh or onErrorFresh.
 */
package com.melnodex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.R;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.BitmapUtils;

/**
 * 下拉刷新（头部）、上拉加载更多（底部）的ListView。
 * 头部：在列表顶端下拉，超过头部高度后松开即刷新；底部：滑到列表末尾停下或点击底部即加载更多。
 * 两者都通过OnRefreshListener.onRefresh通知，数据处理完后调用onComplateFresh（或出错时onErrorFresh）结束。
 */
public class UpOrDownRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /** 刷新的位置 */
    public enum REFRESH_WHO {
        HEAD, FOOTER
    }

    public interface OnRefreshListener {
        void onRefresh(REFRESH_WHO who);
    }

    // 头部的状态
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /** 手指移动距离与头部下拉距离的比例 */
    private static final int RATIO = 3;

    private View headView;
    private ImageView arrowImageView;
    private ProgressBar headProgressBar;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private RotateAnimation animation;
    private RotateAnimation reverseAnimation;
    private int headContentHeight;

    private View footerContent;
    private ProgressBar footerProgressBar;
    private TextView footerTextView;

    private OnRefreshListener refreshListener;
    private BitmapUtils bitmapUtils;
    private boolean canRefresh = false;
    private boolean canLoadMore = false;
    private boolean isLoadingMore = false;

    /**
     * In REFRESHING, further moves are ignored until onComplateFresh or onErrorFresh sets DONE
     * again.
     */
    private int headState = DONE;
    /** 本次触摸是否已记下起点 */
    private boolean isRecored = false;
    private int startY;
    /**
     * Position 0 is the header row, so a pull can begin only when this is 0.
     */
    private int firstItemIndex;
    /** 从“松开刷新”退回“下拉刷新”时，箭头要转回来 */
    private boolean isBack = false;

    public UpOrDownRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public UpOrDownRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UpOrDownRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        headView = inflater.inflate(R.layout.head, this, false);
        arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
        // The header is measured before it has a parent, so its height is known at once and can be
        // used for the hiding padding.
        measureView(headView);
        headContentHeight = headView.getMeasuredHeight();
        headView.setPadding(0, -headContentHeight, 0, 0);
        headView.invalidate();
        // Added as a non-selectable header, so it is position 0.
        addHeaderView(headView, null, false);
        updateLastTime();

        View footerView = inflater.inflate(R.layout.footer, this, false);
        footerContent = footerView.findViewById(R.id.footer_linear);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_progressBar);
        footerTextView = (TextView) footerView.findViewById(R.id.footerview);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer view stays in the list even when its content is hidden, so it is the last
        // position.
        addFooterView(footerView, null, false);
        changeFooterViewByState();

        // fillAfter keeps the arrow at its final angle until clearAnimation.
        animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);
        reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);

        setOnScrollListener(this);
    }

    /**
     * @param canRefresh  是否可以下拉刷新
     * @param canLoadMore 是否可以加载更多
     * @param bitmapUtils 列表快速滑动时暂停它的图片加载，可为null
     */
    public void setRefreshListener(OnRefreshListener refreshListener, boolean canRefresh, boolean canLoadMore,
                                   BitmapUtils bitmapUtils) {
        this.refreshListener = refreshListener;
        this.canRefresh = canRefresh;
        this.canLoadMore = canLoadMore;
        this.bitmapUtils = bitmapUtils;
        changeFooterViewByState();
    }

    /**
     * 是否还有更多内容可加载，不能时隐藏底部
     */
    public void canLoadMore(boolean canLoadMore) {
        // Turning loading off also ends a load in progress, so the footer starts idle if loading
        // is turned on again.
        this.canLoadMore = canLoadMore;
        if (!canLoadMore) {
            isLoadingMore = false;
        }
        changeFooterViewByState();
    }

    /**
     * 刷新完成：头部收起并更新刷新时间；底部恢复为“更多”
     */
    public void onComplateFresh(REFRESH_WHO who) {
        if (who == REFRESH_WHO.HEAD) {
            headState = DONE;
            updateLastTime();
            changeHeaderViewByState();
        } else {
            isLoadingMore = false;
            changeFooterViewByState();
        }
    }

    /**
     * 刷新出错：结束刷新状态（不更新刷新时间），可以再次下拉或点击底部重试
     */
    public void onErrorFresh(REFRESH_WHO who) {
        // The only difference from onComplateFresh is that the refresh time is not updated.
        if (who == REFRESH_WHO.HEAD) {
            headState = DONE;
            changeHeaderViewByState();
        } else {
            isLoadingMore = false;
            changeFooterViewByState();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstItemIndex = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading is paused only while flinging and resumes on any other scroll state.
        if (bitmapUtils != null) {
            if (scrollState == SCROLL_STATE_FLING) {
                bitmapUtils.pauseTasks();
            } else {
                bitmapUtils.resumeTasks();
            }
        }
        // 停在列表末尾（底部可见）时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes the header and the footer, so the last position is the footer row.
            startLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canRefresh) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // If the list is not at the top here, the first MOVE that finds it at the top
                    // records the start point instead.
                    if (firstItemIndex == 0 && !isRecored) {
                        isRecored = true;
                        startY = (int) event.getY();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing short of the threshold hides the header again; releasing past it
                    // starts the refresh and notifies the listener.
                    if (headState == PULL_TO_REFRESH) {
                        headState = DONE;
                        changeHeaderViewByState();
                    } else if (headState == RELEASE_TO_REFRESH) {
                        headState = REFRESHING;
                        changeHeaderViewByState();
                        if (refreshListener != null) {
                            refreshListener.onRefresh(REFRESH_WHO.HEAD);
                        }
                    }
                    isRecored = false;
                    isBack = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) event.getY();
                    if (!isRecored && firstItemIndex == 0) {
                        isRecored = true;
                        startY = tempY;
                    }
                    if (headState != REFRESHING && isRecored) {
                        // The header follows a third of the finger movement. With a 60 px header,
                        // a 150 px drag gives offset 50 and top padding -10. A 180 px drag gives
                        // offset 60, which switches to RELEASE_TO_REFRESH with the header fully
                        // shown.
                        int offset = (tempY - startY) / RATIO;
                        if (headState == RELEASE_TO_REFRESH) {
                            // Keeping the selection at 0 holds the list at the top, so the drag
                            // moves the header instead of scrolling the rows.
                            setSelection(0);
                            // Dragging back under the header height goes to PULL_TO_REFRESH with
                            // isBack set so the arrow turns back. Dragging up to or past the start
                            // point returns to DONE.
                            if (offset > 0 && offset < headContentHeight) {
                                headState = PULL_TO_REFRESH;
                                isBack = true;
                                changeHeaderViewByState();
                            } else if (offset <= 0) {
                                headState = DONE;
                                changeHeaderViewByState();
                            }
                        } else if (headState == PULL_TO_REFRESH) {
                            setSelection(0);
                            if (offset >= headContentHeight) {
                                headState = RELEASE_TO_REFRESH;
                                changeHeaderViewByState();
                            } else if (offset <= 0) {
                                headState = DONE;
                                changeHeaderViewByState();
                            }
                        } else if (offset > 0) {
                            headState = PULL_TO_REFRESH;
                            changeHeaderViewByState();
                        }
                        // In DONE the padding is left at the hiding value set by
                        // changeHeaderViewByState.
                        if (headState == PULL_TO_REFRESH || headState == RELEASE_TO_REFRESH) {
                            headView.setPadding(0, offset - headContentHeight, 0, 0);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 底部开始加载更多：可加载、未在加载且头部未在下拉或刷新时才通知监听器
     */
    private void startLoadMore() {
        if (refreshListener == null || !canLoadMore || isLoadingMore || headState != DONE) {
            return;
        }
        // isLoadingMore is set before the listener is notified, so a second trigger during the
        // callback is ignored.
        isLoadingMore = true;
        changeFooterViewByState();
        refreshListener.onRefresh(REFRESH_WHO.FOOTER);
    }

    private void changeHeaderViewByState() {
        switch (headState) {
            case RELEASE_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                headProgressBar.setVisibility(View.GONE);
                // Clearing first stops a reverse turn that is still running, so each turn starts
                // from rest.
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(animation);
                tipsTextView.setText(R.string.release_refresh);
                break;

            case PULL_TO_REFRESH:
                arrowImageView.setVisibility(View.VISIBLE);
                headProgressBar.setVisibility(View.GONE);
                // Without isBack the arrow is only reset, as happens when a pull starts from DONE.
                arrowImageView.clearAnimation();
                if (isBack) {
                    isBack = false;
                    arrowImageView.startAnimation(reverseAnimation);
                }
                tipsTextView.setText(R.string.drop_down);
                break;

            case REFRESHING:
                // A top padding of zero keeps the header fully shown while refreshing.
                headView.setPadding(0, 0, 0, 0);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                headProgressBar.setVisibility(View.VISIBLE);
                tipsTextView.setText(R.string.refreshing);
                break;

            case DONE:
            default:
                headView.setPadding(0, -headContentHeight, 0, 0);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.VISIBLE);
                headProgressBar.setVisibility(View.GONE);
                tipsTextView.setText(R.string.drop_down);
                break;
        }
    }

    private void changeFooterViewByState() {
        if (!canLoadMore) {
            footerContent.setVisibility(View.GONE);
            return;
        }
        footerContent.setVisibility(View.VISIBLE);
        if (isLoadingMore) {
            footerProgressBar.setVisibility(View.VISIBLE);
            footerTextView.setText(R.string.refreshing);
        } else {
            footerProgressBar.setVisibility(View.GONE);
            footerTextView.setText(R.string.more);
        }
    }

    private void updateLastTime() {
        // The label is followed by the text AppUtils.getCurTime returns for that pattern.
        lastUpdatedTextView.setText(getContext().getString(R.string.update_time)
                + AppUtils.getCurTime("yyyy-MM-dd HH:mm"));
    }

    /**
     * 测量头部的高度（还未布局时）
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The parent spec 0 is an unspecified spec of size 0, so only an explicit width gives an
        // exact spec. The header's height is measured without a bound unless it has a fixed
        // height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int childHeightSpec;
        if (p.height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
}
