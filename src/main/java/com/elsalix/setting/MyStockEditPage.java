/*
 * Edits the stock list in a drag-sort list. MyStockAdapter supplies the rows and handles drops,
 * and StockRemoveListener handles removals. The save button or its layout opens a confirm dialog
 * whose two buttons go to StockSaveListener and StockDismissListener. The back key saves through
 * the adapter only when the package-private modified flag is true; it starts false.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.mobeta.android.dslv.DragSortListView;
import com.elsalix.widget.CustomAlertDialog;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.gzgj.R;

public class MyStockEditPage extends ActivityInterface implements View.OnClickListener {
	private Button saveButton,exitButton;
	private FrameLayout saveButtonLayout;
	MyStockAdapter stockAdapter;
	CustomAlertDialog saveDialog;
	boolean modified= false;
	CustomAlertDialog tipDialog = null;

	@Override
	protected final void initTitleBar( ActivityInterface activity ) {
		// The content view is set here, not in onCreate. onCreate looks up views right after
		// super.onCreate without setting a view itself.
		setContentView(R.layout.my_stock_edit_list);
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ) {
			case R.id.save_btn :
			case R.id.save_btn_layout :
				String titleInfo = getString( R.string.dialog_title_tip );
				String contentInfo = getString( R.string.dialog_vmlow );

				this.saveDialog = new CustomAlertDialog( this );
				saveDialog.setTitleText( getString( R.string.dialog_tip ) );
				saveDialog.setContentText( getString( R.string.dialog_tip_save) );
				// Button index 0 gets StockSaveListener and index 1 gets StockDismissListener, and
				// each holds this page.
				saveDialog.setButtonListener( 0, new StockSaveListener(this) );
				saveDialog.setButtonListener( 1, new StockDismissListener(this) );

				if( saveDialog.isShowing() )
					saveDialog.cancel();

				saveDialog.show();

				break;
			case R.id.exit_btn :
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		noTitle = true;
		super.onCreate( savedInstanceState );

		CrashApplication.getInstance().addActivity(this);

		this.saveButton = (Button)findViewById(R.id.save_btn);
		this.exitButton = (Button)findViewById(R.id.exit_btn);
		this.saveButtonLayout = (FrameLayout)findViewById( R.id.save_btn_layout );

		this.saveButton.setOnClickListener(this);
		this.saveButtonLayout.setOnClickListener(this);
		this.exitButton.setOnClickListener(this);

		// tipDialog is built once here with only button 1 wired, and this class never shows it.
		this.tipDialog = new CustomAlertDialog( this );
		this.tipDialog.setTitleText( getResources().getString( R.string.sczxg ) );
		this.tipDialog.setButtonListener( 1, new StockCancelListener(this) );

		DragSortListView drapView = (DragSortListView)this.findViewById( R.id.drag_sort_list );
		// dragListener is set by a field initializer, so it already exists when onCreate runs,
		// even though it is declared below.
		drapView.setRemoveListener( this.dragListener );
		this.stockAdapter = new MyStockAdapter( this,this );
		
		drapView.setAdapter(this.stockAdapter);
		// The adapter serves as both the list's data source and its drop listener.
		drapView.setDropListener( this.stockAdapter );
	}

	private DragSortListView.RemoveListener dragListener = new StockRemoveListener(this);

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			if (this.modified) {
				stockAdapter.saveStocks();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
