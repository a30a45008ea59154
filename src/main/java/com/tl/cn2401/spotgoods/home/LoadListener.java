/*
 * Receives the result of a load step; the type number picks which step SpotHomeFragment runs next.
 */
package com.tl.cn2401.spotgoods.home;

public interface LoadListener {

    void onLoadResult(int type,boolean success);

}
