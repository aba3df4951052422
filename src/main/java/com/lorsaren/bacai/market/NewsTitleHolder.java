/*
 * Caches a news row's time and content TextViews so rebinding skips repeated findViewById lookups.
 */
package com.lorsaren.bacai.market;

import android.widget.TextView;

final class NewsTitleHolder
{
  TextView timeView;
  TextView contentView;
  final NewsTitleAdapter adapter;
  
  NewsTitleHolder(NewsTitleAdapter adapter) 
  {
    
	this.adapter = adapter;
  }
}
