package com.syroria.biguo.openapi;

import java.util.List;

/**
 * 查询商品详情回调
 *
 */

public interface QuerySkuListener {
    /**
     * 查询商品详情回调
     * @param goodsDetailList goodsDetail List
     */
    void onResult(List<GoodsDetail> goodsDetailList);
}
