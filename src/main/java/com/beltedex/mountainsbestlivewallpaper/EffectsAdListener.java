package com.beltedex.mountainsbestlivewallpaper;

import android.content.Intent;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.f_2;

class EffectsAdListener extends a_2 {
    final EffectsClickListener clickListener;
    private boolean closed;

    EffectsAdListener(EffectsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a() {
        closed = true;
        clickListener.activity.interstitialAd.a(new f_2()
                .a());
        Intent intent = new Intent(clickListener.activity,
                SettingsFragmentActivity.class);
        intent.putExtra("FRAGMENT", SettingsPage.EFFECTS);
        intent.putExtra("adProcessed",
                clickListener.activity.bannerShown);
        clickListener.activity.startActivityForResult(intent, 6);
        super.a();
    }

    @Override
    public void a(int i) {
        Intent intent = new Intent(clickListener.activity,
                SettingsFragmentActivity.class);
        intent.putExtra("FRAGMENT", SettingsPage.EFFECTS);
        intent.putExtra("adProcessed",
                clickListener.activity.bannerShown);
        if (!closed)
            clickListener.activity.startActivityForResult(intent, 6);
        super.a(i);
    }
}
