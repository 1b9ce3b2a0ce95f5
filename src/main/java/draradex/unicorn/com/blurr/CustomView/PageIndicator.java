/*
 * Contract for a page indicator that follows a ViewPager: it also receives the pager's page-change
 * callbacks, can pass them on to another listener, and can be told that the pager's data changed.
 */
package draradex.unicorn.com.blurr.CustomView;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void setViewPager(ViewPager viewPager);

    void setViewPager(ViewPager viewPager, int initialPosition);
}
