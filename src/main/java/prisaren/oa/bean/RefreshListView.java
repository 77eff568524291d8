/*
 * Adds two things to a ListView: a pull-down header that calls a refresh listener, and a clickable
 * footer that calls a load-more listener. onScroll records the first visible position, and
 * onTouchEvent starts tracking a pull only while that position is 0. The pull distance sets the
 * header's top padding and picks a state, and setState keeps the arrow, spinner and tip text in
 * step with it. The owner must call onRefreshComplete or onLoadMoreComplete when its work ends,
 * because only those calls hide the header or reset the footer.
 */
package prisaren.oa.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import prisaren.oa.R;

/**
 * 下拉刷新、点击底部加载更多的ListView；表头和表尾都不是可选的列表项
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final int DONE = 0;              // 表头隐藏
    private static final int PULL_TO_REFRESH = 1;   // 下拉中，未过表头高度
    private static final int RELEASE_TO_REFRESH = 2;// 下拉已过表头高度，松开即刷新
    private static final int REFRESHING = 3;        // 刷新中
    private static final int RATIO = 3;             // 手指移动距离与表头移动距离之比

    private View headView;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    /**
     * Measured once in the constructor; a top padding of minus this height keeps the header
     * entirely above the list's top edge.
     */
    private int headContentHeight;

    private View footView;
    private TextView loadMoreTextView;

    private int state = DONE;
    /**
     * True from the touch where tracking began, with the list at its top, until the finger lifts;
     * startY holds the y of that touch.
     */
    private boolean recording;
    private int startY;
    private int firstItemIndex;

    private IOnRefreshListener refreshListener;
    private IOnLoadMoreListener loadMoreListener;

    public interface IOnRefreshListener {
        void OnRefresh();
    }

    public interface IOnLoadMoreListener {
        void OnLoadMore();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);

        headView = inflater.inflate(R.layout.refresh_lv_head, null);
        arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
        // Measuring with unspecified specs gives the header's natural height before any layout
        // pass, which the hiding padding depends on.
        headView.measure(0, 0);
        headContentHeight = headView.getMeasuredHeight();
        headView.setPadding(0, -headContentHeight, 0, 0);
        // Passing false makes the header unselectable; being a header, it takes position 0, so
        // real rows start at position 1.
        addHeaderView(headView, null, false);

        footView = inflater.inflate(R.layout.loadmore, null);
        loadMoreTextView = (TextView) footView.findViewById(R.id.load_more_tv);
        addFooterView(footView, null, false);
        setNoMore(false);

        setOnScrollListener(this);
    }

    public void setOnRefreshListener(IOnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(IOnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstItemIndex = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a refresh runs, or when no refresh listener is set, touches go straight to the
        // normal ListView handling.
        if (refreshListener != null && state != REFRESHING) {
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // DOWN and MOVE share this branch, so a pull can start mid-gesture once
                    // scrolling brings the first row into view; startY is then the y of that move.
                    if (!recording && firstItemIndex == 0) {
                        recording = true;
                        startY = y;
                    }
                    if (recording) {
                        // Integer division by RATIO. With a 60 px header, a 200 px drag gives
                        // offset 66, which reaches the height, so the state is RELEASE_TO_REFRESH
                        // and the padding is 6. A 90 px drag gives 30, so the state is
                        // PULL_TO_REFRESH and the padding is -30.
                        int offset = (y - startY) / RATIO;
                        if (offset > 0) {
                            setState(offset >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                            headView.setPadding(0, offset - headContentHeight, 0, 0);
                        } else if (state != DONE) {
                            hideHead();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recording = false;
                    // Only a release past the header height starts a refresh; the header stays
                    // pinned at padding 0 until onRefreshComplete hides it.
                    if (state == RELEASE_TO_REFRESH) {
                        setState(REFRESHING);
                        headView.setPadding(0, 0, 0, 0);
                        refreshListener.OnRefresh();
                    } else if (state == PULL_TO_REFRESH) {
                        hideHead();
                    }
                    break;
            }
        }
        // The event is always passed on, so normal scrolling still happens during a pull.
        return super.onTouchEvent(event);
    }

    private void setState(int newState) {
        state = newState;
        arrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        if (state == RELEASE_TO_REFRESH) {
            tipsTextView.setText("松开刷新");
        } else if (state == REFRESHING) {
            tipsTextView.setText("正在刷新...");
        } else {
            tipsTextView.setText("下拉刷新");
        }
    }

    private void hideHead() {
        setState(DONE);
        headView.setPadding(0, -headContentHeight, 0, 0);
    }

    /**
     * 刷新完成：隐藏表头，显示本次更新时间；列表回到第一页，可以再加载更多
     */
    public void onRefreshComplete() {
        hideHead();
        lastUpdatedTextView.setText("最近更新:"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        setNoMore(false);
    }

    /**
     * 加载更多完成：显示适配器中现有的各行；noMore为true时表尾提示没有更多，且不再响应点击
     */
    public void onLoadMoreComplete(boolean noMore) {
        // Having a header and footer makes getAdapter return a HeaderViewListAdapter wrapping the
        // caller's adapter, which must be a BaseAdapter for this cast.
        if (getAdapter() instanceof HeaderViewListAdapter) {
            ((BaseAdapter) ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter())
                    .notifyDataSetChanged();
        }
        setNoMore(noMore);
    }

    private void setNoMore(boolean noMore) {
        if (noMore) {
            loadMoreTextView.setText("没有更多了");
            footView.setOnClickListener(null);
        } else {
            loadMoreTextView.setText("加载更多");
            footView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreListener != null) {
                        // The loading text stays until onLoadMoreComplete calls setNoMore; with no
                        // load-more listener set, a click changes nothing.
                        loadMoreTextView.setText("正在加载...");
                        loadMoreListener.OnLoadMore();
                    }
                }
            });
        }
    }
}
