/*
 * Expandable list adapter for the market quote screens. Groups are SymbolEntry markets, and
 * children holds one PhoneSymInfoAndQuoteRes array per group position. Group rows show the market
 * name and a more button that opens that market's full list. Child rows show icon, name, code and
 * last price, plus a percent change against a reference ask price, coloured by its sign. The group
 * click handlers assign expandedGroups from outside.
 */
package com.elsalix.framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.session.MarketSession;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.RangeCalculator;
import com.garsanex.model.SymbolEntry;
import com.app.util.AppUtils;
import com.app.util.ThemeResources;
import com.lorsaren.gzgj.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class MarketExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Used for inflating rows, reading colours and starting activities from the more button.
     */
    Context context;

    LayoutInflater inflater;
    /**
     * Holds SymbolEntry items indexed by group position; null counts as zero groups.
     */
    ArrayList groups;
    /**
     * Indexed by group position. Each element is a PhoneSymInfoAndQuoteRes array, or null for a
     * group with no children.
     */
    ArrayList children;
    /**
     * Maps group position to an expanded flag. The page handlers replace it with their own map.
     */
    HashMap expandedGroups;

    public MarketExpandableAdapter(final Context context, final ArrayList groups, final ArrayList children) {
        this.groups = groups;
        this.children = children;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument keeps the current children but still triggers a redraw.
     */
    public final void setChildren(final ArrayList children) {
        if (children != null) {
            this.children = children;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the whole array for the group, not the single element at childPosition.
     */
    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        return children.get(groupPosition);
    }

    /**
     * Every child has id 0; because hasStableIds is false, the list does not rely on these ids.
     */
    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        return 0L;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View view, final ViewGroup viewGroup) {
        StockItemViewHolder holder;
        // A new row inflates hq_stock_item and caches its views in a holder on the tag. A recycled
        // row reuses that holder.
        if (view == null) {
            view = inflater.inflate(R.layout.hq_stock_item, null);
            holder = new StockItemViewHolder(this);
            holder.marketIcon = (ImageView) view.findViewById(R.id.stock_market);
            holder.nameView = (TextView) view.findViewById(R.id.stock_name);
            holder.codeView = (TextView) view.findViewById(R.id.stock_code);
            holder.priceView = (TextView) view.findViewById(R.id.stock_price);
            holder.changeView = (TextView) view.findViewById(R.id.stock_zf);
            view.setTag(holder);
        } else {
            holder = (StockItemViewHolder) view.getTag();
        }
        // If the array is null, or the market has no block below, the row is returned with
        // whatever a recycled view last showed.
        final PhoneSymInfoAndQuoteRes[] stocks = (PhoneSymInfoAndQuoteRes[]) children.get(groupPosition);
        if (stocks != null) {
            final PhoneSymInfoAndQuoteRes stock = stocks[childPosition];
            // The block's grade decides which ask price serves as the reference price.
            final CharacterData block = RangeCalculator.getInstance().findBlock(stock.symbolInfo.market);
            if (block == null) {
                return view;
            }
            MarketSession.getInstance();
            float price;
            // When setSortType returns 1, askPrice4 is preferred and askPrice3 is used only if
            // askPrice4 is 0; otherwise the order is reversed. If both are 0, the reference stays
            // 0.
            if (MarketSession.setSortType(block.grade) == 1) {
                price = stock.askPrice4;
                if (price == 0.0f) {
                    price = stock.askPrice3;
                }
            } else {
                price = stock.askPrice3;
                if (price == 0.0f) {
                    price = stock.askPrice4;
                }
            }
            final String marketName = AppUtils.getMarketName(stock);
            AppUtils.setMarketIcon(holder.marketIcon, marketName);
            final String decodeSwappedString = AppUtils.decodeSwappedString(stock.getLocalizedBytes());
            final String convertGmtToLocal = AppUtils.decodeUtf8(stock.signature);
            holder.nameView.setText(decodeSwappedString);
            holder.codeView.setText(convertGmtToLocal);
            // An empty decoded name falls back to the code text, so the name field is never blank
            // while a code exists.
            if ("".equals(decodeSwappedString)) {
                holder.nameView.setText(convertGmtToLocal);
            }
            // For an accessible market the change is bidPrice1 minus the reference. Otherwise the
            // price shows 0 and the change shows 0.00 on grey.
            if (AppUtils.isMarketAccessible(stock)) {
                holder.priceView.setText(AppUtils.formatNumber(stock.bidPrice1, stock.quoteFlagByte));
                final float bidPrice1 = stock.bidPrice1;
                // the sign of the raw difference picks the colour
                float n = bidPrice1 - price;
                final StringBuffer sb = new StringBuffer();
                // A zero reference would make the division by price divide by zero. Forcing n to 0
                // also sends the row to the grey branch, which ignores sb.
                if (price == 0.0f || bidPrice1 == 0.0f) {
                    sb.delete(0, sb.length());
                    sb.insert(0, " 0.00");
                    n = 0.0f;
                } else {
                    // Example: a reference of 10.0 and bidPrice1 of 10.5 give n = 0.5 and 0.5 /
                    // 10.0 * 100 = 5.0, which goes to formatFloatDigits with 2 digits.
                    sb.append(AppUtils.formatFloatDigits(n / price * 100.0f, 2));
                }
                // Only a positive change gets a plus sign; innerMargin colours falls and
                // innerPadding colours rises.
                if (n < 0.0f) {
                    holder.changeView.setText(sb.toString() + "%");
                    holder.changeView.setBackgroundColor(ThemeResources.innerMargin);
                } else if (n > 0.0f) {
                    holder.changeView.setText("+" + sb.toString() + "%");
                    holder.changeView.setBackgroundColor(ThemeResources.innerPadding);
                } else {
                    holder.changeView.setText("0.00");
                    // -8355712 is the ARGB int 0xFF808080, an opaque grey.
                    holder.changeView.setBackgroundColor(-8355712);
                }
                // -1 is 0xFFFFFFFF, opaque white, for the change text in all three cases.
                holder.changeView.setTextColor(-1);
            } else {
                // Only this branch sets priceView's text colour, so in the accessible branch a
                // recycled row keeps its previous price colour.
                holder.priceView.setText("0");
                holder.changeView.setText("0.00");
                holder.priceView.setTextColor(-1);
                holder.changeView.setTextColor(-1);
                holder.changeView.setBackgroundColor(-8355712);
            }
        }
        return view;
    }

    /**
     * Returns 0 when children or the group's array is null; otherwise it returns that array's
     * length.
     */
    @Override
    public final int getChildrenCount(final int n) {
        if (children == null || children.get(n) == null) {
            return 0;
        }
        return ((PhoneSymInfoAndQuoteRes[]) children.get(n)).length;
    }

    /**
     * Returns null instead of throwing when groups is null.
     */
    @Override
    public final Object getGroup(final int i) {
        if (groups == null) {
            return null;
        }
        return groups.get(i);
    }

    @Override
    public final int getGroupCount() {
        if (groups == null) {
            return 0;
        }
        return groups.size();
    }

    /**
     * The group position itself serves as the id.
     */
    @Override
    public final long getGroupId(final int n) {
        return n;
    }

    @Override
    public final View getGroupView(final int n, final boolean b, View view, final ViewGroup viewGroup) {
        MarketItemHolder holder;
        // Like child rows, group rows inflate hq_market_item once and keep their holder in the
        // tag.
        if (view == null) {
            holder = new MarketItemHolder(this);
            view = inflater.inflate(R.layout.hq_market_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.market_name);
            holder.priceView = (TextView) view.findViewById(R.id.market_notice);
            holder.iconView = (ImageView) view.findViewById(R.id.more_btn);
            view.setTag(holder);
        } else {
            holder = (MarketItemHolder) view.getTag();
        }
        if (groups != null) {
            final SymbolEntry current = (SymbolEntry) groups.get(n);
            holder.nameView.setText(current.name);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.hq_text_blue));
            if (RangeCalculator.getInstance().findBlock(current.marketCode) != null) {
                MarketSession.getInstance();
            }
        }
        holder.priceView.setVisibility(View.VISIBLE);
        // The notice text is cleared on every bind, so recycled rows never keep old text.
        holder.priceView.setText("");
        // A fresh listener on each bind ties the more button to the current position, because a
        // recycled view may now show a different group.
        holder.iconView.setOnClickListener(new MarketGroupMoreClickListener(this, n));
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Every child is selectable, which the pages' child-click listeners need in order to fire.
     */
    @Override
    public final boolean isChildSelectable(final int n, final int n2) {
        return true;
    }

}
