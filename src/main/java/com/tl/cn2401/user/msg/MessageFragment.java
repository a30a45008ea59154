/*
 * A message tab that shows a system-message entry, a contact-list entry and, when the IM plugin
 * can be mounted, an embedded chat-record fragment. On UpdateUserEvent it shows the service
 * function area for logged-in service users; otherwise it hides that area and adds a small
 * system-message action to the title bar. It subscribes to the event bus when its view is created.
 * On UpdateUserEvent and MessageEvent it redraws both system-message icons with or without the
 * new-message badge.
 */
package com.tl.cn2401.user.msg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tl.cn2401.R;
import com.tl.cn2401.user.UserSession;
import com.tl.cn2401.user.contact.ContactListActivity;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.MessageEvent;
import com.tl.commonlibrary.event.UpdateUserEvent;
import com.tl.commonlibrary.ui.BaseFragment;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.libmanager.IMEntrance;
import com.tl.libmanager.PluginManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment {

    /**
     * Present only while the user is not a logged-in service user; event adds or removes it and
     * nulls the field on removal.
     */
    private ImageView systemMessageSmallIcon;
    private ImageView systemMessageIcon;
    private TitleBar titleBar;

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.act_message, null);
        // Registered while the view is built, so later UpdateUserEvent and MessageEvent posts
        // reach the handlers below.
        EventBusHelper.register(this);
        titleBar = (TitleBar) findViewById(R.id.actionBar);
        titleBar.setTitle(R.string.message);
        titleBar.setLeftVisible(false);

        systemMessageIcon = (ImageView) findViewById(R.id.systemMessageIView);
        findViewById(R.id.systemMessageIView).setOnClickListener(this);
        findViewById(R.id.contactListIView).setOnClickListener(this);

        // The event argument is never read, so passing null applies the layout and icon state for
        // the current session.
        event(null);

        addChatRecordFragment();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void addChatRecordFragment() {
        // Added only when the IM module is mountable and returns an entrance. replace swaps out
        // any fragment already in the container, so a rebuilt view does not stack copies.
        if (PluginManager.get().mountable(PluginManager.Module.IM)) {
            IMEntrance entrance = (IMEntrance) PluginManager.get().getEntrance(PluginManager.Module.IM);
            if (entrance != null) {
                Fragment fragment = entrance.getChatRecordFragment();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.chatListContentLayout, fragment);
                ft.commit();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UpdateUserEvent event) {
        if (com.tl.commonlibrary.ui.session.UserSession.isLoggedIn() && com.tl.commonlibrary.ui.session.UserSession.isCurrentService()) {
            findViewById(R.id.serviceFunctionLayout).setVisibility(View.VISIBLE);

            if (systemMessageSmallIcon != null) {
                titleBar.removeAction(systemMessageSmallIcon);
                systemMessageSmallIcon = null;
            }
        } else {
            // The null check keeps repeated events from adding a second small action.
            if (systemMessageSmallIcon == null) {
                systemMessageSmallIcon = (ImageView) titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_system_message_small) {
                    @Override
                    public void onActionClick(View v) {
                        // Forwards to the large icon so both paths share the login check in
                        // onClick.
                        MessageFragment.this.findViewById(R.id.systemMessageIView).performClick();
                    }
                });
            }

            findViewById(R.id.serviceFunctionLayout).setVisibility(View.GONE);
        }

        updateMessageIcons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        updateMessageIcons();
    }

    private void updateMessageIcons() {
        // Both icons follow the same unread flag; the small one is updated only while it exists.
        if (UnreadMessageHelper.hasUnreadNotice()) {
            if (systemMessageSmallIcon != null) {
                systemMessageSmallIcon.setImageResource(R.drawable.ic_new_system_message_small);
            }

            systemMessageIcon.setImageResource(R.drawable.ic_new_system_message);
        } else {
            if (systemMessageSmallIcon != null) {
                systemMessageSmallIcon.setImageResource(R.drawable.ic_system_message_small);
            }

            systemMessageIcon.setImageResource(R.drawable.ic_system_message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.systemMessageIView:
                // Each destination opens only when ensureLoggedIn returns true.
                if (UserSession.ensureLoggedIn(context)) {
                    SystemMessageActivity.start(context);
                }
                break;
            case R.id.contactListIView:
                if (UserSession.ensureLoggedIn(context)) {
                    ContactListActivity.start(context);
                }
                break;
        }
    }
}
