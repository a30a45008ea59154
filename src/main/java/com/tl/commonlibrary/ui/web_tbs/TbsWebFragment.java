package com.tl.commonlibrary.ui.web_tbs;

/**
 * The web page fragment under the name the main screens use for it.
 */
public class TbsWebFragment extends WebViewFragmentFactory {

    public static TbsWebFragment newInstance(String url) {
        TbsWebFragment fragment = new TbsWebFragment();
        fragment.setArguments(urlArguments(url));
        return fragment;
    }
}
