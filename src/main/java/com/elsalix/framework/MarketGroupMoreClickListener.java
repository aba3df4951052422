/*
 * Click handler for a group row's more button. It clears the shared session's priceTable2 rows,
 * then opens HQGoodsListPage for the group position captured at bind time. It passes name as
 * title, status as blockId, categoryCode as iBigMarket and marketCode as menuId. When groups is
 * null, only the rows are cleared.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.app.session.MarketSession;
import com.garsanex.model.SymbolEntry;

final class MarketGroupMoreClickListener implements View.OnClickListener
{
    final MarketExpandableAdapter adapter;
    final int groupPosition;
    MarketGroupMoreClickListener(final MarketExpandableAdapter adapter, final int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }
    @Override
    public void onClick(final View view) {
        MarketSession.getInstance().priceTable2.rows = null;
        if (this.adapter.groups != null) {
            final SymbolEntry symbolEntry = (SymbolEntry)this.adapter.groups.get(this.groupPosition);
            final String name = symbolEntry.name;
            final Intent intent = new Intent(this.adapter.context, HQGoodsListPage.class);
            intent.putExtra("title", name);
            intent.putExtra("blockId", symbolEntry.status);
            intent.putExtra("iBigMarket", symbolEntry.categoryCode);
            intent.putExtra("menuId", symbolEntry.marketCode);
            this.adapter.context.startActivity(intent);
        }
    }
}
