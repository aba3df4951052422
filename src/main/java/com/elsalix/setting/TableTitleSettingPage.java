/*
 * Settings screen for choosing and ordering table columns in each category. onCreate builds one
 * tab per entry of the title_setting_category array. setupPages then creates one drag-sort list
 * page per category inside a ViewPager. loadItems fills allItems and visibleItems with one
 * LinkedList of Byte column ids per category, taken from stored settings or from TradeConstants
 * defaults. It gives each list's adapter those same list objects. The save button opens a confirm
 * dialog with TableTitleSaveListener and TableTitleDismissListener. saveColumns turns the lists
 * back into byte arrays, writes four storage sections, shows a toast and finishes. setupPages must
 * run before loadItems, because loadItems reads listViews.
 */
package com.elsalix.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.session.TradeConstants;
import com.app.util.AppConfig;
import com.elsalix.widget.CustomAlertDialog;
import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TableTitleSettingPage extends Activity implements View.OnClickListener {
    /**
     * Index i is the list page for category i, filled by setupPages.
     */
    private DragSortListView[] listViews;
    /**
     * Page shown first, taken from the "iType" extra in onCreate.
     */
    private int initialPage = 0;
    LayoutInflater inflater;
    LinearLayout categoryBar;
    ViewPager viewPager;
    /**
     * Loaded from a string-array resource; its length sets the number of tabs, pages and id lists.
     */
    java.lang.String[] categories;
    View[] pageViews;
    /**
     * Parallel lists: element i is a LinkedList of Byte ids for category i, or null when no ids
     * were found.
     */
    List allItems, visibleItems;
    int[] colors = null;
    /**
     * A new dialog is built on each save click and kept here.
     */
    CustomAlertDialog dialog;

    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. Example: density 1.5 and 35 dp give 52.5 + 0.5 = 53.0, cast
        // to 53.
        return (int) (dp * scale + 0.5f);
    }

    private void setupPages() {
        // Both arrays are sized from categories, so they line up index for index with the tabs.
        pageViews = new View[categories.length];
        listViews = new DragSortListView[categories.length];

        for (int i = 0; i < categories.length; i++) {
            // Inflated with no parent, so each page gets its layout params when the pager adds it.
            pageViews[i] = inflater.inflate(R.layout.title_setting_list, null);
            listViews[i] = (DragSortListView) pageViews[i]
                    .findViewById(R.id.drag_sort_list);
        }

        TableTitlePagerAdapter adapter = new TableTitlePagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new TableTitlePageChangeListener(
                this));
        // Called after setAdapter, so the pager already has pages to select.
        viewPager.setCurrentItem(initialPage);
    }

    private void loadItems() {
        // Entries are appended below, so index i matches category i only when both lists start
        // empty.
        if (allItems == null) {
            allItems = new ArrayList();
        }
        if (visibleItems == null) {
            visibleItems = new ArrayList();
        }

        // Only indexes 0 to 3 have a case; any further category keeps both id arrays null.
        for (int i = 0; i < categories.length; i++) {
            LinkedList visibleList = null;
            LinkedList allList = null;

            byte[] allIds, visibleIds;
            allIds = null;
            visibleIds = null;

            // Each case uses stored arrays when the stored "all" array is set, and otherwise takes
            // both arrays from TradeConstants. When the stored "all" array is set, the stored
            // visible array is used even if it is null.
            switch (i) {
            case 0:
                if (AppConfig.getStorage().lockState.allData == null) {
                    allIds = TradeConstants.getOrderFieldIds();
                    visibleIds = TradeConstants.getCommonFieldIds();
                } else {
                    allIds = AppConfig.getStorage().lockState.allData;
                    visibleIds = AppConfig.getStorage().lockState.focuData;
                }
                break;
            case 1:
                if (AppConfig.getStorage().onlineState.allLoad == null) {
                    allIds = TradeConstants.getExtendedFieldIds();
                    visibleIds = TradeConstants.getFullFieldIds();
                } else {
                    allIds = AppConfig.getStorage().onlineState.allLoad;
                    visibleIds = AppConfig.getStorage().onlineState.focu;
                }
                break;
            case 2:
                if (AppConfig.getStorage().foreignTaxis.allLoadData == null) {
                    allIds = TradeConstants.getAltPushFieldIds();
                    visibleIds = TradeConstants.getHoldFieldIds();
                } else {
                    allIds = AppConfig.getStorage().foreignTaxis.allLoadData;
                    visibleIds = AppConfig.getStorage().foreignTaxis.focusData;
                }

                break;
            case 3:
                if (AppConfig.getStorage().taxisStore.allLoadData == null) {
                    allIds = TradeConstants.getPushFieldIds();
                    visibleIds = TradeConstants.getShortFieldIds();
                } else {
                    allIds = AppConfig.getStorage().taxisStore.allLoadData;
                    visibleIds = AppConfig.getStorage().taxisStore.focusData;
                }

                break;
            }

            if (allIds != null) {
                allList = new LinkedList();
                for (int j = 0; j < allIds.length; j++) {
                    // Byte.valueOf returns one shared instance for each byte value, which is what
                    // lets saveColumns compare ids with ==.
                    allList.add(Byte.valueOf(allIds[j]));
                }
                allItems.add(allList);
            } else {
                allItems.add(null);
            }

            if (visibleIds != null) {
                visibleList = new LinkedList();
                for (int j = 0; j < visibleIds.length; j++) {
                    visibleList.add(Byte.valueOf(visibleIds[j]));
                }
            }

            // A null is added when there are no visible ids, which keeps visibleItems aligned with
            // allItems.
            visibleItems.add(visibleList);

            if (listViews[i] != null) {
                // The adapter gets the same list objects held in allItems and visibleItems, which
                // are the lists saveColumns later reads; allList may be null here.
                TitleSettingAdapter adpater = new TitleSettingAdapter(this,
                        allList, visibleList);
                listViews[i].setAdapter(adpater);
            }
        }
    }

    // Stores the ordered and visible column ids of every category, then closes the page.
    static void saveColumns(TableTitleSettingPage page) {
        // Assumes both lists at index i are non-null; a null entry from loadItems makes size()
        // throw.
        for (int i = 0; i < page.categories.length; i++) {
            LinkedList allList = (LinkedList) page.allItems.get(i);
            LinkedList visibleList = (LinkedList) page.visibleItems.get(i);
            int visibleCount = visibleList.size();
            int allCount = allList.size();
            byte[] visibleIds = new byte[visibleCount];
            byte[] allIds = new byte[allCount];
            int index = 0;
            // visibleIds follows the order of allList, not visibleList. Example: all [5, 2, 9] and
            // visible [9, 5] give visibleIds [5, 9]. A visible id that is missing from allList
            // leaves a trailing zero in visibleIds.
            for (int j = 0; j < allCount; j++) {
                for (int k = 0; k < visibleCount; k++) {
                    // A reference comparison of Byte objects; it matches equal ids because the ids
                    // were boxed through Byte.valueOf, which shares instances.
                    if (allList.get(j) == visibleList.get(k)) {
                        visibleIds[index] = (Byte) allList.get(j);
                        index++;
                    }
                }
                allIds[j] = (Byte) allList.get(j);
            }
            // Each index maps to the same storage section that loadItems reads. Indexes above 3
            // hit default, so their arrays are built but never stored.
            switch (i) {
            case 0:
                AppConfig.getStorage().lockState.allData = allIds;
                AppConfig.getStorage().lockState.focuData = visibleIds;
                AppConfig.getStorage().lockState.save();
                break;
            case 1:
                AppConfig.getStorage().onlineState.allLoad = allIds;
                AppConfig.getStorage().onlineState.focu = visibleIds;
                AppConfig.getStorage().onlineState.save();
                break;
            case 2:
                AppConfig.getStorage().foreignTaxis.allLoadData = allIds;
                AppConfig.getStorage().foreignTaxis.focusData = visibleIds;
                AppConfig.getStorage().foreignTaxis.save();
                break;
            case 3:
                AppConfig.getStorage().taxisStore.allLoadData = allIds;
                AppConfig.getStorage().taxisStore.focusData = visibleIds;
                AppConfig.getStorage().taxisStore.save();
                break;
            default:
                break;
            }
        }
        // Shown only after every category has been written, just before the page closes.
        Toast.makeText(page, page.getResources().getString(R.string.setting_successful),
                Toast.LENGTH_SHORT).show();
        page.finish();
    }

    @Override
    public void onClick(View v) {
        // exit_btn closes without saving. save_btn only opens the dialog; dialog buttons 0 and 1
        // get the save and dismiss listeners.
        switch (v.getId()) {
        case R.id.exit_btn:
            finish();
            break;
        case R.id.save_btn:
            dialog = new CustomAlertDialog(this);
            dialog.setTitleText(getString(R.string.dialog_tip));
            dialog.setContentText(getString(R.string.dialog_tip_save));
            dialog.setButtonListener(0, new TableTitleSaveListener(this));
            dialog.setButtonListener(1, new TableTitleDismissListener(this));
            dialog.show();
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the window feature cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.table_title_setting);
        colors = TradeConstants.quoteColumnTitles;

        inflater = LayoutInflater.from(this);

        categoryBar = (LinearLayout) findViewById(R.id.category_bar);
        viewPager = (ViewPager) findViewById(R.id.container_ViewPager);

        TextView textView_title = (TextView) findViewById(R.id.title_view);
        textView_title.setText(this.getResources().getString(
                R.string.pop_title_config));

        Button saveButton = (Button) findViewById(R.id.save_btn);
        saveButton.setBackgroundResource(R.drawable.queding);
        saveButton.setOnClickListener(this);
        // The save button is sized at 35 x 22 dp, converted to pixels for the current density.
        saveButton.getLayoutParams().width = dpToPx(this, 35);
        saveButton.getLayoutParams().height = dpToPx(this, 22);
        // The cast assumes the save button's parent in table_title_setting is a FrameLayout.
        FrameLayout.LayoutParams saveLayoutParams = (FrameLayout.LayoutParams) saveButton
                .getLayoutParams();
        saveLayoutParams.setMargins(dpToPx(this, 5), 0, 0, 0);
        findViewById(R.id.exit_btn).setOnClickListener(this);

        // Needs an extras bundle; if the activity is started without extras, getExtras() returns
        // null and this line throws.
        initialPage = this.getIntent().getExtras().getInt("iType");

        // A value of 2 maps to page 0 and 1 stays page 1; any other value is used unchanged as the
        // page index.
        if (initialPage == 1) {
            initialPage = 1;
        } else if (initialPage == 2) {
            initialPage = 0;
        }

        // initialize categories
        categories = getResources().getStringArray(R.array.title_setting_category);

        if (categories != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Each tab is a quarter of the screen width minus 10 px, plus 5 px margins on both
            // sides. Example: width 1080 gives 260 + 10 = 270 per tab, so four tabs fill the
            // screen.
            LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                    dm.widthPixels / 4 - 10,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            itemParam.setMargins(5, 0, 5, 0);
            for (int i = 0; i < categories.length; i++) {
                LinearLayout categoryItem = (LinearLayout) inflater.inflate(
                        R.layout.category_layout, null);
                categoryItem.setGravity(Gravity.CENTER);
                categoryItem.setLayoutParams(itemParam);
                categoryBar.addView(categoryItem);

                TextView itemTextView = (TextView) categoryItem
                        .findViewById(R.id.category_text);
                itemTextView.setText(categories[i]);
                // The first tab is always highlighted at start, whatever initialPage is.
                if (i == 0) {
                    itemTextView.setTextColor(getResources().getColor(
                            R.color.hq_text_blue));
                    categoryItem.findViewById(R.id.height_light_bar)
                            .setVisibility(View.VISIBLE);
                }
                categoryItem.setOnClickListener(new TabClickListener(this,
                        categoryItem));
            }
        }

        // setupPages creates listViews, which loadItems needs in order to attach adapters.
        setupPages();
        loadItems();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
