package com.meldanix.cst.bean;

import java.io.Serializable;

/**
 * 商品图片（MallDetailModel 商品的 pic_arr 元素）
 */
public class GoodPicBean implements Serializable {
}
