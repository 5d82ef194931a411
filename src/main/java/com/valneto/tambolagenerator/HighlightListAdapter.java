/*
 * Adapts a list of strings for a list view and highlights every entry found in the selected list.
 * The last selected entry is treated as the current one: it shows a mark and bold text. Colours
 * are taken from the global constants once, at construction.
 */
package com.valneto.tambolagenerator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class HighlightListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<String> items;
    /**
     * Held by reference, so changes the caller makes to this list show on the next redraw.
     */
    private final List<String> selected;
    private String selectedItem;
    private int selectedBackground;
    private int selectedTextColor;
    private int unselectedBackground;
    private int unselectedTextColor;

    public HighlightListAdapter(Context context, List<String> items, List<String> selectedItems) {
        selectedItem = null;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        selected = selectedItems;
        selectedBackground = AppGlobals.getColorConstants().getForegroundColor();
        selectedTextColor = AppGlobals.getColorConstants().getBackgroundColor();
        // Unselected rows use the selected colours swapped, so text and background invert between
        // the two states.
        unselectedBackground = selectedTextColor;
        unselectedTextColor = selectedBackground;

        int selectedItemsSize = selected.size();
        // With an empty selection no row gets the mark. With ["5", "12"], "12" becomes the current
        // item.
        if (selectedItemsSize > 0) {
            this.selectedItem = selected.get(selectedItemsSize - 1);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only freshly inflated rows get the child views cached in tags and the row background
        // set. Recycled rows reuse both.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ll_highlight, parent, false);
            convertView.setTag(R.id.item_text, convertView.findViewById(R.id.item_text));
            TextView selectedSign = (TextView) convertView.findViewById(R.id.selected_sign);
            convertView.setTag(R.id.selected_sign, selectedSign);
            convertView.setBackgroundColor(AppGlobals.getColorConstants().getBackgroundColor());
            selectedSign.setTextColor(selectedTextColor);

        }
        TextView itemView = (TextView) convertView.getTag(R.id.item_text);
        TextView selectedSign = (TextView) convertView.getTag(R.id.selected_sign);
        String item = getItem(position);

        // Exact, case-sensitive match, while the current-item test below ignores case.
        if(selected.contains(item)) {
            // Selected rows get 4dp rounded corners; unselected rows get square corners from a 0dp
            // radius.
            ViewUtils.applyRoundedBackground(itemView, ViewUtils.dpToPx(4), selectedBackground);
            itemView.setTextColor(selectedTextColor);
        }
        else {
            ViewUtils.applyRoundedBackground(itemView, ViewUtils.dpToPx(0), unselectedBackground);
            itemView.setTextColor(unselectedTextColor);
        }

        // Both branches set the typeface and the mark's visibility, so a recycled row never keeps
        // the previous row's state.
        if(selectedItem != null && selectedItem.equalsIgnoreCase(item)) {
            selectedSign.setTextColor(selectedTextColor);
            selectedSign.setVisibility(View.VISIBLE);
            itemView.setTypeface(ViewUtils.getBoldTypeface());
        }
        else {
            itemView.setTypeface(ViewUtils.getRegularTypeface());
            selectedSign.setVisibility(View.INVISIBLE);
        }
        itemView.setText(item);

        return convertView;
    }
}
