/*
 * Turns news-list callbacks into the preview rows of the owning group page and into NewsPage
 * launches. onListUpdated copies the source list into the destination, applies the saved read
 * flags and rebuilds the container; tapping a row or the footer goes through openNews. For an item
 * whose content is still empty, openNews asks the pool to load the detail and returns, and
 * onContentUpdated later starts NewsPage with that content. group.detail is the state carried
 * between those two calls.
 */
package com.elsalix.news.f10;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.util.AppUtils;
import com.elsalix.news.NewsContent;
import com.elsalix.news.NewsItem;
import com.elsalix.news.NewsList;
import com.elsalix.news.NewsListener;
import com.lorsaren.gzgj.R;

final class NewsListListener implements NewsListener {
	final NewsPageInGroup group;

	NewsListListener( NewsPageInGroup _toparent ) {	
		group = _toparent;
	}
	
	/**
	 * Looks the item up by index in channel 0 and marks it read in memory. It greys the title and
	 * time text at once, then hands saving to MarkItemReadTask through AppUtils.runInBackground.
	 */
	private void markItemRead( View _view, int _pos ) {
		NewsList pool = group.pool.getChannel( 0 );
		NewsItem item = pool.getItem( _pos );

		TextView tv1 = (TextView)_view.findViewById( R.id.tvtitlecontent );
		TextView tv2 = (TextView)_view.findViewById( R.id.tvtitletime );
		item.markRead();
		tv1.setTextColor(0xFF575757);
		tv2.setTextColor(0xFF575757);

		AppUtils.runInBackground( new MarkItemReadTask( this, pool, item ) );
	}

	// 打开新闻页，_pos 为 -1 时打开更多列表
	static void openNews( NewsListListener owner, View _view, int _pos ) {
		// A _pos of -1 opens the full list with no item extras. Otherwise _pos indexes
		// group.pool.getChannel(0), not the list the rows were built from.
		Intent intent = new Intent();
		intent.setClass( owner.group, NewsPage.class);
		intent.putExtra("f10_news_type",_pos);
		intent.putExtra("f10_news_title", owner.group.title );
		intent.putExtra("f10_news_req_typeid",owner.group.reqTypeId);
		intent.putExtra("f10_news_req_type",owner.group.reqType);		
		intent.putExtra("f10_news_name",owner.group.name);
		intent.putExtra("f10_news_code",owner.group.code);	

		if( _pos != -1 ) {
			// 从缓存中获取内容
			NewsItem item = owner.group.pool.getChannel(0).getItem(_pos);
			// This must be set before loadDetail, because onContentUpdated takes the title and
			// time from detail.
			owner.group.detail = item;

			// 未获取内容，发送异步请求
			if( item.getContent().equals("") ) {
				owner.group.pool.loadDetail( item );
				owner.markItemRead( _view, _pos );
				return;
			}

			intent.putExtra("title", item.getPlainText() );
			intent.putExtra("time", item.getDate() );
			intent.putExtra( "content", item.getContent() );

			owner.markItemRead( _view, _pos );
		}

		owner.group.startActivity( intent );		
	}

	/**
	 * Builds a TextView one pixel high whose width of -1 matches the parent, filled with the
	 * divider color. A new one is made for each use, because a view can have only one parent.
	 */
	private View createDivider() {
		TextView tv = new TextView( group );
		tv.setLayoutParams( new ViewGroup.LayoutParams( -1, 1 ) );
		tv.setBackgroundColor( group.getResources().getColor( R.color.divider ) );
		return tv;
	}
	
	@Override
	public final void onNoMoreInfo() {
		group.showMessage( group.getResources().getString(R.string.no_info_content) );			
	}

	@Override
	public final void onListUpdated( NewsList _src, NewsList _dst ) {
		_dst.clearItems();
		_dst.mergeFrom( _src );
		
		// This runs on the calling thread, not in the background, so the read flags are set before
		// the rows below check isRead.
		new MarkReadTask( this, _src ).initialize();
		
		group.container.removeAllViews();

		// At most five rows are shown. For example, 8 items give 5 rows, 5 dividers, the footer
		// and its divider, 12 children in all; an empty list gives no rows and no footer.
		int num = Math.min( _src.getItemCount(), 5 );
		for( int i = 0; i < num; i++ ) {
			ViewGroup vg = group.container;

			View view = group.inflater.inflate( R.layout.item_newstitle2, null );
			NewsItem item = _src.getItem( i );

			TextView tv1 = (TextView)view.findViewById( R.id.tvtitlecontent );
			TextView tv2 = (TextView)view.findViewById( R.id.tvtitletime );

			tv1.setText( item.getPlainText() );
			tv2.setText( item.getDate() );
			tv1.setTextSize( 14.0f );

			if( item.isRead() ) {
				tv1.setTextColor(0xFF575757);
				tv2.setTextColor(0xFF575757);
			}

			view.setOnClickListener( new NewsItemClickListener(this,item,view,i) );
			vg.addView( view );
			group.container.addView( createDivider() );

			// add footer
			if( i == num-1 ) {
				vg = group.container;
				view = group.inflater.inflate( R.layout.layout_newsfoot, null );
				((TextView)view.findViewById( R.id.list_footer )).setTextSize(16.0f);
				// The footer opens news with position -1, so NewsPage gets no item extras.
				view.setOnClickListener(new FooterClickListener(this,view) );
				vg.addView( view );
				group.container.addView( createDivider() );
			}
		}

		NewsPageInGroup.postRefreshTask(group);
	}

	@Override
	public final void onContentUpdated( NewsContent _news ) {
		// Reached after loadDetail for an item with no cached content. The type extra here is
		// always 0, not the row index that openNews passes.
		Intent intent = new Intent();
		intent.setClass( group, NewsPage.class);
		intent.putExtra("f10_news_type",0);
		intent.putExtra("f10_news_title",group.title);
		intent.putExtra("f10_news_req_typeid",group.reqTypeId);
		intent.putExtra("f10_news_req_type",group.reqType);		
		intent.putExtra("f10_news_name",group.name);
		intent.putExtra("f10_news_code",group.code);

		// Without a detail item, the page gets the content but no title or time extras.
		if( group.detail != null ) {
			intent.putExtra("title", group.detail.getPlainText() );
			intent.putExtra("time", group.detail.getDate() );
		}

		intent.putExtra( "content", _news.content );
		group.startActivity( intent );
	}

	
}
