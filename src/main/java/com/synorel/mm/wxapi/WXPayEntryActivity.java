/*
 * Adds nothing; all callback behaviour comes from AbsWXPayCallbackActivity.
 */
package com.synorel.mm.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
