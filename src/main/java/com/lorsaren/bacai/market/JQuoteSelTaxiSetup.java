/*
 * Lets the user reorder the watch list held in MarketSession and saves the new order back to it.
 * onCreate builds parallel arrays indexed by row: names, ids, visible flags, blockOrder pairs of
 * {original watch-list index, keep flag} and originalOrder. moveUp and moveDown find the clicked
 * row through clickedView, so clickedView must be set before they run; they swap the row with its
 * neighbour in blockOrder, blockNames and blockVisible. saveSetup maps blockOrder to a new index
 * order and, only when that differs from originalOrder, rebuilds watchList, saves it and reloads
 * the watch page. closeSetup drops the references and finishes without saving.
 */
package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.app.session.MarketSession;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.app.util.AppUtils;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.MessageSender;
import com.lorsaren.gzgj.R;

public class JQuoteSelTaxiSetup extends ActivityInterface {

    /**
     * The MarketSession singleton, filled in by onCreate if it is still null; saveSetup edits its
     * watchList.
     */
    MarketSession quoteState = null;

    View clickedView;
    int[] blockIds = null;
    String[] blockNames = null;
    /**
     * Swapped together with blockNames on every move, so both stay aligned with the row order.
     */
    boolean[] blockVisible;
    /**
     * 板块当前顺序
     */
    int[][] blockOrder;
    /**
     * 板块原始顺序
     */
    int[] originalOrder;
    private android.widget.ListView blockList = null;
    TaxiSetupAdapter blockAdapter = null;

    // 返回被点击视图在列表中的位置
    final int acquireScreenWakeLock() {
        // Linear search of blockIds for the clicked view's id; since onCreate sets blockIds[i] to
        // i, a view with id 3 maps to row 3.
        int target = clickedView.getId();
        int blockIds_L =blockIds.length;
        for (int i = 0; i < blockIds_L; i++) {
            if (blockIds[i] == target) {
                return i;
            }
        }

        // An id that matches no row is treated as row 0.
        return 0;
    }

    /**
     * Swaps neighbouring {index, flag} pairs; moving row 2 up swaps positions 1 and 2, while
     * moving the first row up or the last row down changes nothing.
     */
    private void moveBlock(int index, boolean upward) {


        if (upward) {
            if (index > 0) {
                int[] tmp = blockOrder[index - 1];
                blockOrder[index - 1] = blockOrder[index];
                blockOrder[index] = tmp;

            }
        } else {
            if (index < blockOrder.length - 1) {
                int[] tmp = blockOrder[index + 1];
                blockOrder[index + 1] = blockOrder[index];
                blockOrder[index] = tmp;

            }
        }

    }

    /**
     * Clears the references and finishes; nothing is written to watchList.
     */
    static void closeSetup(JQuoteSelTaxiSetup setup) {
        setup.quoteState = null;
        setup.blockAdapter = null;
        setup.blockNames = null;
        setup.blockIds = null;
        setup.blockOrder = null;
        setup.originalOrder = null;
        setup.finish();
    }

    // 顺序有变化时按新顺序重排自选列表
    static void saveSetup(JQuoteSelTaxiSetup setup) {
        // newOrder[i] is the original watch-list index now at row i, or -1 when its keep flag is
        // not 1.
        int count = setup.blockOrder.length;
        int[] newOrder = new int[count];
        for (int i = 0; i < count; i++) {
            if (setup.blockOrder[i][1] == 1) {
                newOrder[i] = setup.blockOrder[i][0];
            } else {
                newOrder[i] = -1;
            }
        }
        // With three items where the last has been moved up one, newOrder is {0, 2, 1} against {0,
        // 1, 2}, so changed is true; an unchanged order saves nothing and shows no message.
        boolean changed = false;
        for (int i = 0; i < count; i++) {
            if (setup.originalOrder[i] != newOrder[i]) {
                changed = true;
                break;
            }
        }
        if (changed) {
            // Snapshots the first count entries before clearing, so items can be re-added by their
            // original index; count is the watch-list size read in onCreate.
            PhoneSymInfoAndQuoteRes[] items = new PhoneSymInfoAndQuoteRes[count];
            for (int i = 0; i < count; i++) {
                items[i] = (PhoneSymInfoAndQuoteRes) setup.quoteState.watchList.elementAt(i);
            }
            setup.quoteState.watchList.removeAllElements();
            for (int i = 0; i < count; i++) {
                if (newOrder[i] != -1) {
                    setup.quoteState.watchList.addElement(items[newOrder[i]]);
                }
            }
            setup.quoteState.watchListChanged = true;
            setup.quoteState.saveWatchList();
            // An emptied list is still saved, but the price table is not reloaded; only the
            // empty-list notice is sent.
            if (setup.quoteState.watchList.size() <= 0) {
                MessageSender.sendCode(R.string.taxisetup_empty_mystock);
                return;
            }
            // Resets the price table to page type 8888 at row 0 before reloading the watch page,
            // then clears the cached watch data.
            setup.quoteState.priceTable2.release();
            setup.quoteState.priceTable2.setPriceType(8888);
            setup.quoteState.priceTable2.selectedRow = 0;
            setup.quoteState.loadWatchPage(true);
            setup.quoteState.cachedWatchData = null;
            MessageSender.sendCode(86);
            MessageSender.sendCode(R.string.taxisetup_success);
        }
    }

    // 将被点击的板块上移一位
    static void moveUp(JQuoteSelTaxiSetup setup) {
        // The row is looked up before and after moveBlock; as blockIds is never reordered, both
        // calls return the same index.
        setup.moveBlock(setup.acquireScreenWakeLock(), true);
        int index = setup.acquireScreenWakeLock();
        // For the first row, moveBlock has already done nothing, so only the toast shows and no
        // arrays change.
        if (index <= 0) {
            DialogHelper.showToastTop(setup.getBaseContext(), setup.getString(R.string.taxisetup_first));
            return;
        }
        String name = setup.blockNames[index];
        String prevName = setup.blockNames[index - 1];
        setup.blockNames[index - 1] = name;
        setup.blockNames[index] = prevName;
        setup.blockAdapter.notifyDataSetChanged();
        // The adapter is notified before the visible flags swap, so the redraw reflects the new
        // names first.
        boolean visible = setup.blockVisible[index - 1];
        setup.blockVisible[index - 1] = setup.blockVisible[index];
        setup.blockVisible[index] = visible;
    }

    // 将被点击的板块下移一位
    static void moveDown(JQuoteSelTaxiSetup setup) {
        // Mirror of moveUp: blockOrder moves first, then names and visible flags swap with the
        // next row unless this is the last row.
        setup.moveBlock(setup.acquireScreenWakeLock(), false);
        int index = setup.acquireScreenWakeLock();
        // The last row cannot move down; moveBlock has already left blockOrder unchanged for it.
        if (index >= setup.blockNames.length - 1) {
            DialogHelper.showToastTop(setup.getBaseContext(), setup.getString(R.string.taxtsetup_last));
            return;
        }
        String name = setup.blockNames[index];
        String nextName = setup.blockNames[index + 1];
        setup.blockNames[index] = nextName;
        setup.blockNames[index + 1] = name;
        setup.blockAdapter.notifyDataSetChanged();
        boolean visible = setup.blockVisible[index + 1];
        setup.blockVisible[index + 1] = setup.blockVisible[index];
        setup.blockVisible[index] = visible;
    }

    @Override
    public final void handleCommand(int code) {
        // Only code 80 is handled, by showing the kick-out dialog.
        switch (code) {
            case 80:

                DialogHelper.showKickOutDialog(this);
                break;
        }


    }

    @Override
    public final void initTitleBar(ActivityInterface baseActivity) {
        // Sets the layout that holds the list and the back and save buttons used in onCreate.
        super.initTitleBar(baseActivity);
        setContentView(R.layout.layout_slidingblocksetup);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blockList = (android.widget.ListView) findViewById(R.id.listblockssetup);
        int i = 0;
        // A value left in quoteState is kept; otherwise the session singleton is used.
        if (quoteState == null) {
            quoteState = MarketSession.getInstance();
        }

        // All per-row arrays are sized from the watch-list size at this moment.
        int blockCount = quoteState.watchList.size();
        StringBuilder deleteHint = new StringBuilder().append(getString(R.string.taxisetup_del))
            .append(blockCount);
        deleteHint.append(getString(R.string.taxisetup_del2));
        // 当前顺序;原始顺序
        blockOrder = new int[blockCount][2];

        originalOrder = new int[blockCount];

        blockIds = new int[blockCount];
        blockNames = new String[blockCount];
        blockVisible = new boolean[blockCount];
        // Starts from the identity order: each row i has id i, is at position i, is kept (flag 1)
        // and is visible, so originalOrder equals the initial newOrder in saveSetup.
        for (i = 0; i < blockCount; i++) {
            // 获取到解析的自选股节点标题
            blockNames[i] = AppUtils.decodeSwappedString(((PhoneSymInfoAndQuoteRes) quoteState.watchList.elementAt(i))
                .getLocalizedBytes());
            blockIds[i] = i;

            blockOrder[i][0] = i;
            blockOrder[i][1] = 1;

            originalOrder[i] = i;

            blockVisible[i] = true;
        }

        // The adapter receives this activity and works from its arrays.
        blockAdapter = new TaxiSetupAdapter(this, this);
        blockList.setAdapter(blockAdapter);

        ((Button) findViewById(R.id.btnblockssetupback))
            .setOnClickListener(new TaxiSetupResetClickListener(this));

        ((Button) findViewById(R.id.btnblockssetupsave)).setOnClickListener(new TaxiSetupSaveClickListener(this));
    }
}
