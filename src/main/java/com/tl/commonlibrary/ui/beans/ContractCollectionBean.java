package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * Package com.tl.commonlibrary.ui.beans.
 * <p>
 * 合同收藏
 */
public class ContractCollectionBean implements Serializable {
}
