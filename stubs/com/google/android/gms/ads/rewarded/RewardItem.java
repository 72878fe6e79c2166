// Stand-in for Google Mobile Ads (com.google.android.gms.ads); see MobileAds.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
