package com.cn2401.tendere.ui.utils;

/** Request body asking for an SMS code: a BindUserUtils with the fields it sends. */
public class ForgetUtis extends BindUserUtils {
}
