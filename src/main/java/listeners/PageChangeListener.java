package listeners;

import androidx.viewpager.widget.ViewPager;

/** A page change listener whose callbacks do nothing until overridden. */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
}
