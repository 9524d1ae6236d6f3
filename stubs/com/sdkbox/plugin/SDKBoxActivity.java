// Stand-in for SDKBox's activity, the engine activity that its plug-ins hook into; no plug-ins here.
package com.sdkbox.plugin;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SDKBoxActivity extends Cocos2dxActivity {
}
