package com.meltezo.pushsdk.core;

/**
 * 消息提供者, 经 HPushManager.setMessageProvider 交给通道
 */
interface HMessageProvider {
}
