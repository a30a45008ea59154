/*
 * Message extension carrying one integer, isService, serialized as a chat_user element in the
 * extension namespace with one isService child.
 */
package com.js.im.smack;

import com.tl.commonlibrary.tool.LogUtils;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * Define extend Status, to be added to Message
 */
public class StatusExtension  implements Serializable,ExtensionElement{

    public static final String NAME_SPACE="extension";
    public static final String ELEMENT_NAME="chat_user";
    public static final String ELEMENT_NAME_IS_SERVICE="isService";

    /**
     * Stays 0 unless setIsService is called.
     */
    private int isService;

    public int getIsService() {
        return isService;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    @Override
    public String getNamespace() {
        return NAME_SPACE;
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    /**
     * Built by plain concatenation. For example, isService 1 gives <chat_user
     * xmlns="extension"><isService>1</isService></chat_user>, which is also logged.
     */
    @Override
    public CharSequence toXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<"+ELEMENT_NAME+" xmlns=\""+NAME_SPACE+"\">");
        sb.append("<"+ELEMENT_NAME_IS_SERVICE+">"+isService+"</"+ELEMENT_NAME_IS_SERVICE+">");
        sb.append("</"+ELEMENT_NAME+">");
        LogUtils.logInfo("Smack","msg extend ="+sb.toString());
        return sb.toString();
    }
}
