// Stand-in for the host runtime's WeChat Pay callback: it answers unpaid (cancelled) and finishes.
package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public abstract class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
