package com.jy.achive.utils;

/**
 * 交给 OnRationaleListener 的这次申请；监听返回后申请照常进行。
 */
public interface ShouldRequest {
}
