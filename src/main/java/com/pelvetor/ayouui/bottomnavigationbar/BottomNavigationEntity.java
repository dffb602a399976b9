/*
 * Holds a tab's unchecked and checked icon resources and the badge count that createTab shows at
 * build time. The two-argument constructor starts the count at 0, which hides the badge.
 */
package com.pelvetor.ayouui.bottomnavigationbar;

/**
 * One tab of BottomNavigationBar: its unchecked and checked icons and the initial badge count.
 */
public class BottomNavigationEntity {

    private final int mUncheckedIcon;
    private final int mCheckedIcon;
    private final int mBadgeNum;

    public BottomNavigationEntity(int uncheckedIcon, int checkedIcon) {
        this(uncheckedIcon, checkedIcon, 0);
    }

    public BottomNavigationEntity(int uncheckedIcon, int checkedIcon, int badgeNum) {
        mUncheckedIcon = uncheckedIcon;
        mCheckedIcon = checkedIcon;
        mBadgeNum = badgeNum;
    }

    public int getUncheckedIcon() {
        return mUncheckedIcon;
    }

    public int getCheckedIcon() {
        return mCheckedIcon;
    }

    public int getBadgeNum() {
        return mBadgeNum;
    }
}
