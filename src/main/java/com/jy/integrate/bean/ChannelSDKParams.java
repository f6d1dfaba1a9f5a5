package com.jy.integrate.bean;

/**
 * 渠道自身的参数，由渠道实现按需解析。
 */
public class ChannelSDKParams {
}
