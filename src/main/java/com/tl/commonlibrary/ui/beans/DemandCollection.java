package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * Package com.tl.commonlibrary.ui.beans.
 * <p>
 * 需求收藏
 */
public class DemandCollection implements Serializable {
}
