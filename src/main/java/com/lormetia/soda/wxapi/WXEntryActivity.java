/*
 * Activity that inherits all its behaviour from WxEntryActivity, unchanged.
 */
package com.lormetia.soda.wxapi;

import com.lormetia.soda.share.wx.WxEntryActivity;

public class WXEntryActivity extends WxEntryActivity {
}
