package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * function: 供货信息收藏
 */
public class SupplyCollection implements Serializable {
}
