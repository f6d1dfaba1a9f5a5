/*
 * Has no fields, so toString always prints the class name with empty braces.
 */
package com.jy.integrate.bean;

/**
 * 绑定区服参数（模拟渠道只展示它）。
 */
public class BindZoneParams {

    @Override
    public String toString() {
        return "BindZoneParams{}";
    }
}
