/*
 * Adds nothing; all callback behaviour comes from AbsWXCallbackActivity.
 */
package com.synorel.mm.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
