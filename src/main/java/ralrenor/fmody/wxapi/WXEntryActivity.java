/*
 * Empty subclass sitting where the WeChat SDK expects its callback activity; all OAuth handling is
 * inherited from the DCloud base.
 */
package ralrenor.fmody.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
