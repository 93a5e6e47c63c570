/*
 * Single-method factory; MinjiApplovinClientFactory implements it by delegating to
 * MinjieAppLovinClient.getInstance.
 */
package com.syroria.biguo.openapi;

/**
 * 提供AppLovin客户端
 * 可替换替他渠道广告平台
 */
public interface IMinjieApplovinClientFactory {

    IMinjieApplovinClient createClient();

}
