// Stand-in for tubb SwipeMenu's com.tubb.smrv.listener.SwipeFractionListener: how far (0 to 1) the
// start or end menu is open while swiping.
package com.tubb.smrv.listener;

import com.tubb.smrv.SwipeMenuLayout;

public interface SwipeFractionListener {
    void beginMenuSwipeFraction(SwipeMenuLayout swipeMenuLayout, float fraction);

    void endMenuSwipeFraction(SwipeMenuLayout swipeMenuLayout, float fraction);
}
