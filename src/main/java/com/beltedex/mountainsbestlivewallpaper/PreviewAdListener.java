package com.beltedex.mountainsbestlivewallpaper;

import com.google.android.gms.ads.a_2;

class PreviewAdListener extends a_2 {
    final PreviewActivity activity;


    PreviewAdListener(PreviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.finish();
        super.a();
    }

    @Override
    public void a(int i) {
        activity.finish();
        super.a(i);
    }
}
