// Stands in for MagicIndicator's IPagerIndicator (not served): a view drawn over the titles that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {

    /** titles holds one child per tab, laid out in the same coordinates as the indicator. */
    void onPageScrolled(ViewGroup titles, int position, float positionOffset);
}
