/*
 * Lets the user reorder the stored block list and saves the new order. onCreate reads the full
 * names and ids and the selected subset from dialState, then binds a SlidingBlockAdapter. moveUp
 * and moveDown swap the chosen row with its neighbour in both the name and id arrays, so the two
 * stay aligned, and refresh the adapter. saveBlocks rebuilds the selected subset in the new
 * full-list order, writes all lists back, shows a message and closes the activity.
 */
package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.app.util.AppConfig;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

public class SlidingBlockSetUp extends ActivityInterface{
	
	SlidingBlockAdapter adapter = null;
	private ListView listView = null;

	
	String[] originalNames = null;
	View selectedView;
	int[] itemIds = null;
	String[] itemNames = null;
	int[] selectedIds = null;
	String[] selectedNames = null;
	int moveCount = 0;

	// 返回当前选中项在列表中的位置，找不到时返回0
	final int acquireScreenWakeLock(){
		// selectedView must be set before this is called. Its view id is matched against itemIds,
		// so an unmatched id falls back to 0, which moveUp treats as the first row.
		int viewId = selectedView.getId();
		for(int currentOrdinal = 0; currentOrdinal<itemIds.length; currentOrdinal++){
            if(itemIds[currentOrdinal] == viewId){
            		return currentOrdinal;      	
            }
		}
		return 0;
	}

	// 按列表当前顺序保存版块设置并关闭页面
	static void saveBlocks(SlidingBlockSetUp setUp, String message) {
		// The selected ids are re-emitted in their new itemIds order. For example, itemIds [5, 2,
		// 9] and selectedIds [9, 5] give orderedIds [5, 9]. A selected id missing from itemIds
		// leaves a trailing 0 and null slot.
		int selectedCount = setUp.selectedIds.length;
		int itemCount = setUp.itemIds.length;
		int[] orderedIds = new int[selectedCount];
		String[] orderedNames = new String[selectedCount];
		int count = 0;
		for (int i = 0; i < itemCount; i++) {
			for (int j = 0; j < selectedCount; j++) {
				if (setUp.itemIds[i] == setUp.selectedIds[j]) {
					orderedIds[count] = setUp.itemIds[i];
					orderedNames[count] = setUp.itemNames[i];
					count++;
				}
			}
		}
		// itemNames and itemIds are the arrays read from dialState in onCreate, so the moves
		// have already changed the stored arrays in memory; save persists them.
		AppConfig.getStorage().dialState.allLoadNames = setUp.itemNames;
		AppConfig.getStorage().dialState.focuLength = selectedCount;
		AppConfig.getStorage().dialState.allLoadSorts = setUp.itemIds;
		AppConfig.getStorage().dialState.focuSorts = orderedIds;
		AppConfig.getStorage().dialState.focuNames = orderedNames;
		AppConfig.getStorage().dialState.save();
		DialogHelper.showToastTop(setUp.getBaseContext(), message);
		setUp.finish();
	}

	// 选中项上移一位
	static void moveUp(SlidingBlockSetUp setUp) {
		// moveCount counts attempts, including those refused at the top.
		setUp.moveCount++;
		int position = setUp.acquireScreenWakeLock();
		// The first row cannot move up, so a toast is shown and nothing is swapped.
		if (position <= 0) {
			DialogHelper.showToastTop(setUp.getBaseContext(), setUp.getString(R.string.taxisetup_first));
			return;
		}
		String currentName = setUp.itemNames[position];
		String[] names = setUp.itemNames;
		int previous = position - 1;
		String previousName = names[previous];
		int currentId = setUp.itemIds[position];
		int previousId = setUp.itemIds[previous];
		// For example, moving position 3 up swaps entries 3 and 2 in both arrays.
		setUp.itemNames[previous] = currentName;
		setUp.itemNames[position] = previousName;
		setUp.itemIds[previous] = currentId;
		setUp.itemIds[position] = previousId;
		setUp.adapter.notifyDataSetChanged();
	}

	// 选中项下移一位
	static void moveDown(SlidingBlockSetUp setUp) {
		setUp.moveCount++;
		int position = setUp.acquireScreenWakeLock();
		// The last row cannot move down, so a toast is shown instead.
		if (position >= setUp.itemIds.length - 1) {
			DialogHelper.showToastTop(setUp.getBaseContext(), setUp.getString(R.string.taxtsetup_last));
			return;
		}
		String currentName = setUp.itemNames[position];
		String[] names = setUp.itemNames;
		int next = position + 1;
		String nextName = names[next];
		setUp.itemNames[position] = nextName;
		setUp.itemNames[next] = currentName;
		int currentId = setUp.itemIds[position];
		int nextId = setUp.itemIds[next];
		setUp.itemIds[position] = nextId;
		setUp.itemIds[next] = currentId;
		setUp.adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void handleCommand(int i) {
	
		switch(i){
        // Command 80 shows the kick-out dialog and then falls through to the default break.
        case 80:
        	//踢线提示框
        	DialogHelper.showKickOutDialog(this);     	
        default:        	
        	break;
        case 0:
        	break;
		}
	}

	@Override
   public final  void initTitleBar(ActivityInterface titleView) {
      setContentView(R.layout.layout_slidingblocksetup);
      super.initTitleBar(titleView);
   }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("滑动版块设置");
		AppConfig.selectedIndex = 22;
		moveCount = 0;	
		listView = (ListView) findViewById(R.id.listblockssetup);
		// These are the arrays held in dialState, read before the adapter is built, so the adapter
		// and the move methods work on them in place.
		originalNames = AppConfig.getStorage().dialState.allLoadNames;
		itemIds = AppConfig.getStorage().dialState.allLoadSorts;
		selectedIds = AppConfig.getStorage().dialState.focuSorts;
		itemNames = AppConfig.getStorage().dialState.allLoadNames;
		selectedNames = AppConfig.getStorage().dialState.focuNames;

				adapter = new SlidingBlockAdapter(this,this);
				listView.setAdapter(adapter);
				
				((Button)findViewById(R.id.btnblockssetupback)).setOnClickListener(new SetUpCancelListener(this));
				((Button)findViewById(R.id.btnblockssetupsave)).setOnClickListener(new SetUpSaveListener(this));
	}

}
