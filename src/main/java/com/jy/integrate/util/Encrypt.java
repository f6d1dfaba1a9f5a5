/*
 * Reverses Base64 on one config line and reads the bytes as UTF-8 text; no key or cipher is
 * involved. Malformed input makes Base64.decode throw IllegalArgumentException.
 */
package com.jy.integrate.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * jy_developer_config.properties 的行格式：每行是一条 key=value 的 UTF-8 文本经 Base64 编码。
 */
public class Encrypt {

    public static String decrypt(String line) {
        return new String(Base64.decode(line, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
