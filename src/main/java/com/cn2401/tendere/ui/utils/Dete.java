package com.cn2401.tendere.ui.utils;

/** Request body asking for the areas under a parent area: a BindUserUtils with the fields it sends. */
public class Dete extends BindUserUtils {
}
