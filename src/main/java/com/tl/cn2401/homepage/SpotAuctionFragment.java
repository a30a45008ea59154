/*
 * Hosts the spot/auction list: it inflates the layout and creates its controller once, passes any
 * search text from the arguments as the keyword, and reloads the list when the event bus delivers
 * an auction release-success event or a spot release event. An external visit can replace the
 * keyword and reload.
 */
package com.tl.cn2401.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tl.auction.common.event.AuctionEvent;
import com.tl.cn2401.R;
import com.tl.cn2401.common.event.SpotConstractChangedEvent;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.ui.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("unused")
public class SpotAuctionFragment extends BaseFragment {
    private SpotAuctionController controller;

    /**
     * The content is stored under searchContent, which onCreateView hands to the controller as its
     * keyword.
     */
    public static SpotAuctionFragment newSearchInstance(String content){
        Bundle args = new Bundle();
        args.putInt("fromType", 1);
        args.putString("searchContent", content);
        SpotAuctionFragment fragment = new SpotAuctionFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * No searchContent is stored here, so Bundle.getString returns null and the controller loads
     * with a null keyword.
     */
    public static SpotAuctionFragment newInstance(){
        Bundle args = new Bundle();
        args.putInt("fromType", 2);
        SpotAuctionFragment fragment = new SpotAuctionFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and controller are built only on the first call; a later call reuses the
        // existing root and controller.
        if (root == null) {
            root = inflater.inflate(R.layout.frag_spot_auction_list, container, false);
            controller = new SpotAuctionController(this);
            if (getArguments() != null){
                controller.setKeyword(getArguments().getString("searchContent"));
            }
        }
        // Registration happens on every onCreateView, while unregistering happens only in
        // onDestroy.
        EventBusHelper.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(AuctionEvent event) {
        if (event != null) {
            // Only RELEASE_SUCCESS reloads the list; other auction event types are ignored.
            if (event.type == AuctionEvent.Type.RELEASE_SUCCESS) {
                if (controller != null){
                    controller.finishRefresh();
                }
            }
        }
    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SpotConstractChangedEvent event){
        // Only the RELEASE type of this event reloads the list.
        if (event.type == SpotConstractChangedEvent.Type.RELEASE) {
            if (controller != null){
                controller.finishRefresh();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("unused")
    @Override
    public void onExternalVisit(Bundle args) {
        super.onExternalVisit(args);
        // Before onCreateView has built the controller, the visit's arguments are ignored.
        if(controller != null){
            // The keyword is read from the content key here, not from searchContent.
            controller.setKeyword(args.getString("content"));
            controller.finishRefresh();
        }
    }
    @Override
    public void dismissNoData() {
        if(noDataView != null){
            noDataView.setVisibility(View.GONE);
        }
    }
}
