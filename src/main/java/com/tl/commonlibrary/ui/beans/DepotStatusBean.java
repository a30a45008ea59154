package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * 仓库状况
 */
public class DepotStatusBean implements Serializable {
}
