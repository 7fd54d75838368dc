/*
 * Forwards a reward to the owning AdManager's current callback, read when the reward arrives. The
 * reward is dropped if no callback is set.
 */
package app.ads;

import ads.platform.api.AdCallback;

import g.d.b.b.a.p;

public final class RewardListener implements p {

    public final AdManager owner;

    public RewardListener(AdManager owner) {
      this.owner = owner;
    }

    @Override
    public final void a(g.d.b.b.a.f0.a reward) {
      AdCallback callback = owner.callback;
      if (callback != null) {
        callback.onUserEarnedReward(reward);
      }
    }
  }
