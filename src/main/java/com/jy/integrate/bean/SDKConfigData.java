/*
 * Wraps a Properties object and reads keys from it directly, with no defaults; toString prints
 * every key and value.
 */
package com.jy.integrate.bean;

import java.util.Properties;

/**
 * 渠道参数，来自 assets/jy_developer_config.properties（或读取失败时的模拟参数）。
 */
public class SDKConfigData {

    private final Properties properties;

    public SDKConfigData(Properties properties) {
        this.properties = properties;
    }

    /**
     * Returns null when the key is absent.
     */
    public String getValue(String key) {
        return properties.getProperty(key);
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
