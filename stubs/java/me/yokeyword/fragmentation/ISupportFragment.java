// Stand-in for Fragmentation's me.yokeyword.fragmentation.ISupportFragment: a fragment the
// Fragmentation helpers can load, show, hide and hand the back key to.
package me.yokeyword.fragmentation;

public interface ISupportFragment {

    /** Handles the back key; false leaves it to the host. */
    boolean onBackPressedSupport();
}
