package com.cn2401.tendere.ui.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the tab root fragments. Their exit button calls onBackPressedSupport, which leaves the
 * tender module.
 */
public class BaseMainFragment extends SupportFragment {

    @Override
    public boolean onBackPressedSupport() {
        if (_mActivity != null) {
            _mActivity.finish();
        }
        return true;
    }
}
