/*
 * Bound bank card with id, bank name and card number. Helpers derive a change flag and masked
 * forms of the number, and an empty or null number gives "".
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * 绑定的银行卡
 */
public class BankCardBean implements Serializable {
    private long id;
    private String bankName;
    private String cardNo;
    private int canChange;

    public long getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    /**
     * 服务器允许更换银行卡
     */
    public boolean canChange() {
        // Only 1 allows a change; any other value means no.
        return canChange == 1;
    }

    public boolean hasCardNo() {
        return !TextUtils.isEmpty(cardNo);
    }

    /**
     * 卡号末四位
     */
    public String getCardNoSuffix() {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        // "6222021234567890" gives "7890"; a number of four characters or fewer is returned whole.
        return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
    }

    /**
     * 卡号每四位空一格，中间位用*代替，只显示末四位
     */
    public String getFormatCardNo() {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // keep counts the masked leading characters, so "1234567890" gives "**** **78 90". A
        // number shorter than four has keep below 0, so nothing is masked.
        int keep = cardNo.length() - 4;
        for (int i = 0; i < cardNo.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(i < keep ? '*' : cardNo.charAt(i));
        }
        return sb.toString();
    }
}
