package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.app.util.AppConfig;
import com.app.util.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.gzgj.R;

/**
 * Screen for choosing and ordering the K-line indicators, stored in channelState ("KLINENORM129").
 * itemIds and itemNames are the stored arrays and are moved together, so they stay in the same
 * order as KlineView.chartTypeCodes, which JViewQuote takes from the same store.
 */
public class JQuoteKLineNormSetup extends ActivityInterface {

	KLineNormAdapter adapter = null;
	private ListView listView = null;

	/** The same array as itemNames, so IdToIndex positions fit both. */
	String[] normNames = null;
	View selectedView;
	int[] itemIds = null;
	String[] itemNames = null;
	int[] selectedIds = null;
	String[] selectedNames = null;
	int changeCount = 0;

	// 返回指标代码在列表中的位置，找不到时返回0
	final int IdToIndex(int id) {
		for (int i = 0; i < itemIds.length; i++) {
			if (itemIds[i] == id) {
				return i;
			}
		}
		return 0;
	}

	// 选中项上移一位；selectedView 的 id 是该行的指标代码
	final void upBlock() {
		changeCount++;
		int position = IdToIndex(selectedView.getId());
		// A position of 0 covers both the first row and no match.
		if (position <= 0) {
			DialogHelper.showToastTop(getBaseContext(), getString(R.string.taxisetup_first));
			return;
		}
		int previous = position - 1;
		String currentName = itemNames[position];
		itemNames[position] = itemNames[previous];
		itemNames[previous] = currentName;
		int currentId = itemIds[position];
		itemIds[position] = itemIds[previous];
		itemIds[previous] = currentId;
		adapter.notifyDataSetChanged();
	}

	// 选中项下移一位
	final void downBlock() {
		changeCount++;
		int position = IdToIndex(selectedView.getId());
		if (position >= itemIds.length - 1) {
			DialogHelper.showToastTop(getBaseContext(), getString(R.string.taxtsetup_last));
			return;
		}
		int next = position + 1;
		String currentName = itemNames[position];
		itemNames[position] = itemNames[next];
		itemNames[next] = currentName;
		int currentId = itemIds[position];
		itemIds[position] = itemIds[next];
		itemIds[next] = currentId;
		adapter.notifyDataSetChanged();
	}

	// 按列表当前顺序保存指标设置，提示后关闭页面
	final void showMessage(String message) {
		// Selected ids are written in their current list order, like the block setup.
		int selectedCount = selectedIds.length;
		int[] orderedIds = new int[selectedCount];
		String[] orderedNames = new String[selectedCount];
		int count = 0;
		for (int i = 0; i < itemIds.length; i++) {
			for (int j = 0; j < selectedCount; j++) {
				if (itemIds[i] == selectedIds[j]) {
					orderedIds[count] = itemIds[i];
					orderedNames[count] = itemNames[i];
					count++;
				}
			}
		}
		AppConfig.getStorage().channelState.allLoadNames = itemNames;
		AppConfig.getStorage().channelState.allLoadSorts = itemIds;
		AppConfig.getStorage().channelState.focuLength = selectedCount;
		AppConfig.getStorage().channelState.focuSorts = orderedIds;
		AppConfig.getStorage().channelState.focuNames = orderedNames;
		AppConfig.getStorage().channelState.save();
		DialogHelper.showToastTop(getBaseContext(), message);
		finish();
	}

	@Override
	public final void initTitleBar(ActivityInterface titleView) {
		// The block setup layout fits: a list over save and back buttons.
		setContentView(R.layout.layout_slidingblocksetup);
		super.initTitleBar(titleView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("指标设置");
		changeCount = 0;
		listView = (ListView) findViewById(R.id.listblockssetup);
		normNames = AppConfig.getStorage().channelState.allLoadNames;
		itemIds = AppConfig.getStorage().channelState.allLoadSorts;
		itemNames = AppConfig.getStorage().channelState.allLoadNames;
		selectedIds = AppConfig.getStorage().channelState.focuSorts;
		selectedNames = AppConfig.getStorage().channelState.focuNames;

		adapter = new KLineNormAdapter(this, this);
		listView.setAdapter(adapter);

		((Button) findViewById(R.id.btnblockssetupback)).setOnClickListener(new KLineNormCloseListener(this));
		((Button) findViewById(R.id.btnblockssetupsave)).setOnClickListener(new KLineNormSaveListener(this));
	}

}
