// Stand-in for the range listener of the codbking-style date range dialog BillActivity uses: the
// start and end dates confirmed.
package com.codbking.widget;

import java.util.Date;

public interface OnRangeSureLisener {
    void onSure(Date startDate, Date endDate);
}
