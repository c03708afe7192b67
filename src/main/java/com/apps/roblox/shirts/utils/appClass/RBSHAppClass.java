package com.apps.roblox.shirts.utils.appClass;

import app.ads.BaseAdApplication;

// The app's Application (named in the manifest): the ad SDKs and the app-open ad manager start here.
public class RBSHAppClass extends BaseAdApplication {
}
