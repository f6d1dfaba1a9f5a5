/*
 * Looks for the sub-channel by opening the installed APK as a zip and scanning its entry names;
 * the first entry that matches gives the channel. Errors while reading the archive are logged and
 * treated as no channel.
 */
package com.jy.integrate.util;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 分包渠道号：打包时在 APK 的 META-INF 下写一个空文件 jychannel_&lt;渠道号&gt;。
 */
public class ChannelUtil {

    private static final String PREFIX = "META-INF/jychannel_";

    /**
     * Returns the sub-channel written into the installed package, or null when it carries none or
     * cannot be read.
     */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The length check skips an entry named exactly the prefix, which would yield an
                // empty channel. For example, META-INF/jychannel_abc yields abc.
                if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.e("no channel in package: " + e);
        }
        return null;
    }
}
