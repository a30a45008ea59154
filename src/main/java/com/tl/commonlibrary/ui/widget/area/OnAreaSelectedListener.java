/*
 * Receives the final popup choice along with the level it was made at.
 */
package com.tl.commonlibrary.ui.widget.area;

import com.tl.commonlibrary.ui.beans.CityBean;

public interface OnAreaSelectedListener {
    void onAreaSelected(CityBean province,CityBean city,CityBean area,int level);

}
