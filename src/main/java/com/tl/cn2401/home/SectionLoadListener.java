/*
 * Callback reporting whether a home page section finished loading successfully.
 */
package com.tl.cn2401.home;

public interface SectionLoadListener {
    void onSectionLoaded(int sectionType, boolean isSuccess);
}
