package com.tl.libmanager;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface NewsEntrance extends ModuleEntrance {
    Fragment getDevelopHomeFragment();

    void startNewsDetail(Context context, long newsId);

    void searchNewsDiscover(Context context, String keyword);
}
