package com.melrevo.kidtracker.customviews;

import com.melrevo.kidtracker.fragments.help.OnFinishListener;

/**
 * When help finishes, fades the root view out and hands off to fadeOutListener.
 */
final class HelpPagerCallback implements OnFinishListener {
    final HelpPagerAdapter adapter;
    
    HelpPagerCallback(HelpPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onFinish() {
        adapter.fragment.rootView.animate().alpha(0.0f).setListener(adapter.fragment.fadeOutListener);
    }
}
