/*
 * Lists the installed applications in a swipe-menu list. Menu creation, menu clicks, swipes, long
 * clicks and item clicks are each handled by a separate listener class that holds this activity.
 * The static helpers give those classes the menu width and a way to launch an app.
 */
package com.elsalix.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.TypedValue;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lorsaren.gzgj.R;

import java.util.List;

public class SimpleActivity extends Activity {
	List<ApplicationInfo> installedApps;
	AppListAdapter appAdapter;

	// 菜单项宽度 90dp 转换为像素
	static int getMenuWidth( SimpleActivity activity ) {
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 90dp is scaled to pixels by screen density. At
		// density 2.0 it gives 180, and the int cast drops any fraction.
		return (int) TypedValue.applyDimension( 1, 90.0f, activity.getResources().getDisplayMetrics() );
	}

	// 启动指定应用的入口界面
	static void openApp( SimpleActivity activity, ApplicationInfo info ) {
		Intent intent = new Intent( "android.intent.action.MAIN", null );
		intent.addCategory( "android.intent.category.LAUNCHER" );
		intent.setPackage( info.packageName );
		// Asks only for launcher activities of that one package. An app with none gives an empty
		// list, and nothing is started.
		List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities( intent, 0 );
		if( list != null && list.size() > 0 ) {
			// When a package has several launcher activities, only the first match is launched.
			ResolveInfo resolveInfo = list.get( 0 );
			String packageName = resolveInfo.activityInfo.packageName;
			String className = resolveInfo.activityInfo.name;
			Intent launchIntent = new Intent( "android.intent.action.MAIN" );
			launchIntent.addCategory( "android.intent.category.LAUNCHER" );
			launchIntent.setComponent( new ComponentName( packageName, className ) );
			activity.startActivity( launchIntent );
		}
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_list );

		// Loaded before the adapter is made, so the list already exists when the adapter is built
		// with this activity.
		this.installedApps = getPackageManager().getInstalledApplications( 0 );
		
		SwipeMenuListView listView = (SwipeMenuListView) this.findViewById( R.id.listView);
		appAdapter = new AppListAdapter(this);
		listView.setAdapter( appAdapter );

		// set MenuCreator
		listView.setMenuCreator( new AppListMenuCreator(this) );

		// listener menu item click event
		listView.setOnMenuItemClickListener( new AppListMenuListener(this) );

		// set SwipeListener
		listView.setOnSwipeListener(new AppListSwipeStateListener(this));

		// set OnItemLongClickListener
		listView.setOnItemLongClickListener( new AppListLongClickListener(this) );

		// set OnItemClickListener
		listView.setOnItemClickListener( new AppListClickListener(this));
	}
}
