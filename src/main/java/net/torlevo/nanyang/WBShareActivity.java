/*
 * Share callback activity whose behaviour comes entirely from the Umeng social SDK's
 * WBShareCallBackActivity.
 */
package net.torlevo.nanyang;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
