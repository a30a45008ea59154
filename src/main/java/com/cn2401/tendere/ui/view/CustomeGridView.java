/*
 * A GridView that always measures tall enough to lay out every row at once, instead of scrolling
 * within its own bounds.
 */
package com.cn2401.tendere.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomeGridView extends GridView {
  public CustomeGridView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public void onMeasure(int i, int height) {
    // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec, and AT_MOST lets the
    // grid claim the full height of all rows.
    super.onMeasure(
        i, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
  }
}
