package com.beltedex.mountainsbestlivewallpaper;

import android.content.Intent;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.f_2;

class SoundAdListener extends a_2 {
    final SoundClickListener clickListener;
    private boolean closed;

    SoundAdListener(SoundClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a() {
        closed = true;
        clickListener.activity.interstitialAd.a(new f_2()
                .a());
        Intent intent = new Intent(clickListener.activity,
                SettingsFragmentActivity.class);
        intent.putExtra("FRAGMENT", SettingsPage.SOUND);
        intent.putExtra("adProcessed",
                clickListener.activity.bannerShown);
        clickListener.activity.startActivityForResult(intent, 1);
        super.a();
    }

    @Override
    public void a(int i) {
        Intent intent = new Intent(clickListener.activity,
                SettingsFragmentActivity.class);
        intent.putExtra("FRAGMENT", SettingsPage.SOUND);
        intent.putExtra("adProcessed",
                clickListener.activity.bannerShown);
        if (!closed)
            clickListener.activity.startActivityForResult(intent, 1);
        super.a(i);
    }
}
