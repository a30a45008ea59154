/*
 * Carries one AddressBean in a public field that the constructor sets and any holder can later
 * replace.
 */
package com.tl.cn2401.common.event;

import com.tl.commonlibrary.ui.beans.AddressBean;

public class AddressEvent {

    public AddressBean address;

    public AddressEvent(AddressBean address) {
        this.address = address;
    }
}
