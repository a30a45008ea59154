package com.tl.commonlibrary.ui.widget.pull;

/**
 * A content view of PullToRefreshLayout says through this whether it is at its top (so pulling
 * down may refresh) or at its bottom (so pulling up may load more).
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
