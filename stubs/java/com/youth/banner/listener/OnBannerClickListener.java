// Stand-in for Banner 1.4's com.youth.banner.listener.OnBannerClickListener: a page click, 0-based.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
