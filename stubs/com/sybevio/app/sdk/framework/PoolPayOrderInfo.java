// Stand-in for the PoolSdk framework (not in this repository), which loads and calls PoolProxyChannel:
// a created order.
package com.sybevio.app.sdk.framework;

public class PoolPayOrderInfo {
    private final String queryId;

    public PoolPayOrderInfo(String queryId) {
        this.queryId = queryId;
    }

    public String getQueryId() { return queryId; }
}
