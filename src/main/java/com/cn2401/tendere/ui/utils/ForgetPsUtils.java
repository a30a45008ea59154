package com.cn2401.tendere.ui.utils;

/** Request body checking an SMS code for a mobile number: a BindUserUtils with the fields it sends. */
public class ForgetPsUtils extends BindUserUtils {
}
