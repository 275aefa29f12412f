/*
 * Process-wide static state: the current store id and a shared list of product entries.
 */
package com.meldanix.cst.adapter.MallAdapter.model;

import java.util.ArrayList;
import java.util.List;

public class CommodityMenuManager {
	public static String currentStoreId;
	public static List<CommodityMenu> commodityMenuList = new ArrayList<CommodityMenu>();

}
