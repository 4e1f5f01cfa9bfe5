/*
 * Hosts the art picker in a popup window: a view pager with eighteen pages (recents first, then
 * seventeen categories), a row of tab views that switch pages, and a tinted image button. Taps on
 * a page reach the external emoji listener and, through onEmojiCommit, the recents page, which
 * promotes the string. Every page change saves the page index, and the next build restores it.
 * Each dismiss saves the recents. reload rebuilds all content from scratch while keeping the
 * current tab and whether the window was visible.
 */
package app.fenmenex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortator.hindi.typing.keyboard.fast.hindikeyboard.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class FenmeNexPopup extends PopupWindow implements ViewPager.OnPageChangeListener, OnEmojiCommitListener {
    public FenmeNexPage.OnEmojiClickListener emojiListener;
    View anchor;
    View contentView;
    Context context;
    int currentTab = 0;
    /**
     * Index of the tab currently marked selected. It is -1 before the first selection, so the
     * first onPageSelected has no tab to clear.
     */
    private int currentPage = -1;
    PopupDismissListener dismissListener;
    String iconColor = "#FFFFFF";
    private int initialPage = 0;
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    String pagerBackgroundColor = "#60000000";
    String overlayColor = "#80000000";
    private RecentEmojiArts recents;
    /**
     * Set to true by showOrDefer when canShow is false.
     */
    private Boolean showWhenReady = false;
    boolean showAll;
    /**
     * Starts as showWhenReady's value (false); reload sets it to whether the popup was showing, so
     * a rebuilt popup shows again only if it was on screen.
     */
    private Boolean canShow = this.showWhenReady;
    boolean selectable = false;
    /**
     * Indexed to match the page list: index 0 is recents and indices 1 to 17 are the categories in
     * the same order.
     */
    private View[] tabViews;

    /**
     * Declares no methods; the controller registers an empty implementation.
     */
    public interface PopupDismissListener {
    }

    /**
     * showAll is assigned before setContentView because createContentView reads it when building
     * the pages. FenmeNexCategories must already be filled at this point.
     */
    public FenmeNexPopup(View view, Context context, boolean showAll) {
        super(context);
        this.showAll = showAll;
        this.context = context;
        anchor = view;
        setContentView(createContentView());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The width fills the parent, and the height is 255 pixels.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, 255);
        setBackgroundDrawable(null);
    }

    /**
     * Static accessor the tab click listeners use to reach the pager.
     */
    static ViewPager getPager(FenmeNexPopup fenmeNexPopup) {
        return fenmeNexPopup.pager;
    }

    /**
     * Inflates a new layout and creates new page objects on every call, so reload gets a fresh
     * pager and a fresh tabViews array rather than reusing the old ones.
     */
    private View createContentView() {
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.emojiarts, null, false);
        pager = (ViewPager) contentView.findViewById(R.id.emojiarts_pager);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.emojiarts_tab);
        contentView.setBackgroundColor(Color.TRANSPARENT);

        // Registered before setAdapter and the initial setCurrentItem, so page changes during
        // setup already update the tab highlight and the saved index.
        this.pager.setOnPageChangeListener(this);
        // The order of this list must match tabViews, since tab i switches to page i. The recents
        // page gets a null commit listener because it is reached through this popup's
        // onEmojiCommit, and each category page gets this popup as both its commit listener and
        // its owner.
        List pages = Arrays.asList(new FenmeNexPage[]{
                new RecentFenmeNexPage(this.context, null, null, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.christmas, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.flowers, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.food, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.fun, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.gesture, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.greetings, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.heart, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.kiss, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.life, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.mood, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.myArt1, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.myArt2, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.newYear, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.pet, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.thanks, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.valentine, this, this, this.showAll),
                new FenmeNexPage(this.context, FenmeNexCategories.weather, this, this, this.showAll)
        });
        // Each page's view already exists, so the adapter only attaches and detaches those views.
        this.pagerAdapter = new FenmeNexPagerAdapter(pages);
        this.pager.setAdapter(this.pagerAdapter);
        this.tabViews = new View[18];
        this.tabViews[0] = this.contentView.findViewById(R.id.emojiarts_tab_0_recents);
        this.tabViews[1] = this.contentView.findViewById(R.id.emojiarts_tab_1_christmas);
        this.tabViews[2] = this.contentView.findViewById(R.id.emojiarts_tab_2_flowers);
        this.tabViews[3] = this.contentView.findViewById(R.id.emojiarts_tab_3_food);
        this.tabViews[4] = this.contentView.findViewById(R.id.emojiarts_tab_4_fun);
        this.tabViews[5] = this.contentView.findViewById(R.id.emojiarts_tab_5_gesture);
        this.tabViews[6] = this.contentView.findViewById(R.id.emojiarts_tab_6_greetings);
        this.tabViews[7] = this.contentView.findViewById(R.id.emojiarts_tab_7_heart);
        this.tabViews[8] = this.contentView.findViewById(R.id.emojiarts_tab_8_kiss);
        this.tabViews[9] = this.contentView.findViewById(R.id.emojiarts_tab_9_life);
        this.tabViews[10] = this.contentView.findViewById(R.id.emojiarts_tab_10_mood);
        this.tabViews[11] = this.contentView.findViewById(R.id.emojiarts_tab_11_myart1);
        this.tabViews[12] = this.contentView.findViewById(R.id.emojiarts_tab_12_myart2);
        this.tabViews[13] = this.contentView.findViewById(R.id.emojiarts_tab_13_newyear);
        this.tabViews[14] = this.contentView.findViewById(R.id.emojiarts_tab_14_pet);
        this.tabViews[15] = this.contentView.findViewById(R.id.emojiarts_tab_15_thanks);
        this.tabViews[16] = this.contentView.findViewById(R.id.emojiarts_tab_16_valentine);
        this.tabViews[17] = this.contentView.findViewById(R.id.emojiarts_tab_17_weather);
        // Each listener captures its own copy of the index. For example, tapping tab 5 moves the
        // pager to page 5, and the resulting onPageSelected moves the highlight.
        int i = 0;
        while (true) {
            if (i >= this.tabViews.length) {
                break;
            }
            final int index = i;
            this.tabViews[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    getPager(FenmeNexPopup.this).setCurrentItem(index);
                }
            });
            i++;
        }
        pager.setBackgroundColor(Color.parseColor(pagerBackgroundColor));

        ImageButton imageButton = (ImageButton) contentView.findViewById(R.id.emojiarts_backspace);
        imageButton.setColorFilter(Color.parseColor(iconColor));
        imageButton.setBackgroundColor(Color.TRANSPARENT);

        // The page index last stored by onPageSelected. This singleton is the same list the
        // recents page displays.
        recents = RecentEmojiArts.getInstance(contentView.getContext());
        int pageIndex = recents.getPageIndex();
        // With no saved page and no recents, open the first category instead of the empty recents tab.
        if (pageIndex == 0 && recents.size() == 0) {
            pageIndex = 1;
        }

        // Page 0 is marked by a direct onPageSelected call, which highlights its tab and saves the
        // index. Any other page is reached with setCurrentItem without animation and then marked
        // by the listener registered above.
        if (pageIndex == 0) {
            onPageSelected(pageIndex);
        } else {
            pager.setCurrentItem(pageIndex, false);
        }
        return contentView;
    }

    /**
     * Every category pick is routed to the recents page for promotion. The adapter must contain a
     * RecentFenmeNexPage, or this throws NullPointerException.
     */
    public void onEmojiCommit(Context context, String emoji) {
        ((FenmeNexPagerAdapter) pager.getAdapter()).getRecentPage().onEmojiCommit(context, emoji);
    }

    public View getFenmeNexView() {
        return contentView;
    }

    /**
     * Writes the recents order every time the window is dismissed, including the dismiss inside
     * reload.
     */
    public void dismiss() {
        super.dismiss();
        RecentEmojiArts.getInstance(context).saveRecents();
    }

    public Boolean getCanShow() {
        return canShow;
    }

    public void setDismissListener(PopupDismissListener popupDismissListener) {
        dismissListener = popupDismissListener;
    }

    public void setEmojiListener(FenmeNexPage.OnEmojiClickListener onEmojiClickListener) {
        emojiListener = onEmojiClickListener;
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void showAtAnchor() {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows at the bottom of the anchor's window when canShow is true; otherwise it only records
     * that a show was requested.
     */
    public void showOrDefer() {
        if (getCanShow()) {
            showAtAnchor();
        } else {
            showWhenReady = true;
        }
    }

    /**
     * Does nothing until content exists. Otherwise it records the current page and whether the
     * window is showing, dismisses it (which saves the recents), builds new content with the new
     * flag, and restores the page. For example, when visible on page 4 it highlights tab 4, moves
     * to page 4 and shows again. When hidden, canShow is false, so showOrDefer only sets
     * showWhenReady.
     */
    public void reload(boolean showAll) {
        if (contentView != null) {
            pagerAdapter = null;
            currentTab = pager.getCurrentItem();
            canShow = isShowing();
            dismiss();
            this.showAll = showAll;
            setContentView(createContentView());
            // currentPage survives the rebuild, so when it already equals currentTab the
            // onPageSelected call below returns early. Marking the new tab view here ensures the
            // fresh tab row still shows the highlight.
            tabViews[currentTab].setSelected(true);
            pager.setCurrentItem(currentTab);
            onPageSelected(currentTab);
            if (!isShowing()) {
                if (getCanShow()) {
                    showAtAnchor();
                } else {
                    showOrDefer();
                }
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Ignores a repeat of the current page. For positions 0 to 17 it clears the old tab, marks the
     * new one and saves the index. For example, moving from 3 to 5 deselects tab 3, selects tab 5
     * and stores 5. Positions outside the case list are ignored.
     */
    public void onPageSelected(int position) {
        if (currentPage != position) {
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:

                case 18:

                    if (currentPage >= 0 && currentPage < tabViews.length) {
                        tabViews[currentPage].setSelected(false);
                    }
                    tabViews[position].setSelected(true);
                    currentPage = position;
                    recents.savePageIndex(currentPage);
                    break;
            }
        }
    }

    /**
     * Serves the prebuilt view of each page, adding it to the pager on instantiate and removing it
     * on destroy. The view itself is the key object, so isViewFromObject compares by identity.
     */
    private static class FenmeNexPagerAdapter extends PagerAdapter {
        private List pages;

        public FenmeNexPagerAdapter(List pages) {
            this.pages = pages;
        }

        /**
         * Linear search that returns the first recents page in the list, or null if there is none.
         */
        public RecentFenmeNexPage getRecentPage() {
            Iterator it = pages.iterator();
            while (it.hasNext()) {
                FenmeNexPage fenmeNexPage = (FenmeNexPage) it.next();
                if (fenmeNexPage instanceof RecentFenmeNexPage) {
                    return (RecentFenmeNexPage) fenmeNexPage;
                }
            }
            return null;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        public int getCount() {
            return pages.size();
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = ((FenmeNexPage) pages.get(position)).view;
            ((ViewPager) container).addView(pageView, 0);
            return pageView;
        }

        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }
}
