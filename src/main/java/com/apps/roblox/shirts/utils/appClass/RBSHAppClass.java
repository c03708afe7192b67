package com.apps.roblox.shirts.utils.appClass;

import app.ads.BaseAdApplication;

/** The Application the manifest names: the ad SDKs and the app-open ad manager start here. */
public class RBSHAppClass extends BaseAdApplication {
}
