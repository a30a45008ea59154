/*
 * Serializable holder for two public string lists, one of image sources and one of attachment
 * sources.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Package com.tl.commonlibrary.ui.beans.
 * 
 * 附件实体
 */
public class AttachmentBean implements Serializable {
    public List<String> imageSrc;
    public List<String> attachSrc;
}
