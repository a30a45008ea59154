/*
 * Callback fired by each home section after a load attempt; in the controllers shown, id 0 is
 * banners, 1 is tenders and 2 is goods.
 */
package com.tl.cn2401.spotgoods.home;

public interface SectionLoadListener {

    void onSectionLoaded(int sectionId, boolean loaded);
}
