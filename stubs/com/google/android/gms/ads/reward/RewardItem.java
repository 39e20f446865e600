// Stand-in for the mobile ads SDK's reward: the one that a rewarded video gives when it is seen.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
