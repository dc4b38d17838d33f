/*
 * Supplies the five pages of the help pager: four fixed help pages, then a welcome page. The
 * welcome page's finish callback lets the owning HelpFragment fade out. Each page is created with
 * its one-based position.
 */
package com.melrevo.kidtracker.customviews;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.melrevo.kidtracker.fragments.help.FirstPageFragment;
import com.melrevo.kidtracker.fragments.help.FourthPageFragment;
import com.melrevo.kidtracker.fragments.help.SecondPageFragment;
import com.melrevo.kidtracker.fragments.help.ThirdPageFragment;
import com.melrevo.kidtracker.fragments.help.WelcomeFragment;

public final class HelpPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final HelpFragment fragment;

    public HelpPagerAdapter(HelpFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        // Must stay in step with the switch in getItem: positions 0 to 3 are help pages, and every
        // other position, here only 4, gets the welcome page.
        return 5;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment result = null;
        // Pages are numbered from one, so position 0 becomes page 1 and position 4 becomes page 5.
        int convertedPosition = position + 1;
        
        Log.d("HelpFragment", "TabPosition: " + position);
        
        switch (position) {
            case 0:{
                result = FirstPageFragment.newInstance(convertedPosition);
                break;
            }
            case 1: {
                result = SecondPageFragment.newInstance(convertedPosition);
                break;
            }
            case 2: {
                result = ThirdPageFragment.newInstance(convertedPosition);
                break;
            }
            case 3: {
                result = FourthPageFragment.newInstance(convertedPosition);
                break;
            }
            default:{
                WelcomeFragment welcome = WelcomeFragment.newInstance(convertedPosition);
                
                // HelpPagerCallback reaches the fragment through this adapter's field and fades
                // the help root view out when the welcome page finishes.
                welcome.listener = new HelpPagerCallback(this);
                result = welcome;
                
                break;
            }
        }
        
        return result;
    }
}
