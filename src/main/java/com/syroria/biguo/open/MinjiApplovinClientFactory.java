/*
 * Implements the client factory by returning whatever MinjieAppLovinClient.getInstance yields, so
 * each createClient call delegates to that static accessor and does not construct a client.
 */
package com.syroria.biguo.open;

import com.syroria.biguo.applovin.MinjieAppLovinClient;
import com.syroria.biguo.openapi.IMinjieApplovinClient;
import com.syroria.biguo.openapi.IMinjieApplovinClientFactory;

public class MinjiApplovinClientFactory implements IMinjieApplovinClientFactory {
    @Override
    public IMinjieApplovinClient createClient() {
        return MinjieAppLovinClient.getInstance();
    }
}
