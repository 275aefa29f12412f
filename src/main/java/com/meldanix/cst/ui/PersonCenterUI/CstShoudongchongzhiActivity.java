package com.meldanix.cst.ui.PersonCenterUI;

/**
 * 手动充值: the 抵用金 top-up screen (amount, then WeChat or Alipay).
 */
public class CstShoudongchongzhiActivity extends InchargeActivity {
}
