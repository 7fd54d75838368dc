/*
 * Forwards a reward to the AdManager callback reached through the owning load callback. It reads
 * the callback when the reward arrives, so the latest showAd caller gets it, and drops the reward
 * when the callback is null.
 */
package app.ads;

import ads.platform.api.AdCallback;

import g.d.b.b.a.p;

public final class InterstitialRewardListener implements p {

    public final AdManager.InterstitialLoadCallback owner;

    public InterstitialRewardListener(AdManager.InterstitialLoadCallback owner) {
      this.owner = owner;
    }

    @Override
    public final void a(g.d.b.b.a.f0.a reward) {
      AdCallback callback = owner.adManager.callback;
      if (callback != null) {
        callback.onUserEarnedReward(reward);
      }
    }
  }
