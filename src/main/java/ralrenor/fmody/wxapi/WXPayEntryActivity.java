/*
 * Empty subclass sitting where the WeChat SDK expects its pay-result activity; all payment
 * callback handling is inherited.
 */
package ralrenor.fmody.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
