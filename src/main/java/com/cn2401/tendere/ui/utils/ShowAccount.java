package com.cn2401.tendere.ui.utils;

/** Request body of app/member/showAccount.do: a BindUserUtils with the fields it sends. */
public class ShowAccount extends BindUserUtils {
}
