// Stand-in for tubb SwipeMenu's com.tubb.smrv.listener.SwipeSwitchListener: a row's menu opened or
// closed. "begin" is the menu at the row's start (left), "end" the one at its end (right).
package com.tubb.smrv.listener;

import com.tubb.smrv.SwipeMenuLayout;

public interface SwipeSwitchListener {
    void beginMenuClosed(SwipeMenuLayout swipeMenuLayout);

    void beginMenuOpened(SwipeMenuLayout swipeMenuLayout);

    void endMenuClosed(SwipeMenuLayout swipeMenuLayout);

    void endMenuOpened(SwipeMenuLayout swipeMenuLayout);
}
