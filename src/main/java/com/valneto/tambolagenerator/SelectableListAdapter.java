/*
 * Adapts a list of strings as board cells with three highlight modes. Mode 0 highlights items
 * found in the selected list. Mode 1 does the same and also flashes those cells. Mode 2 highlights
 * and flashes by position, using selectedPositions. Colours are read from the global constants on
 * every bind, so a theme change appears on the next redraw.
 */
package com.valneto.tambolagenerator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class SelectableListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<String> items;
    private final List<String> selected;
    /**
     * Must be set before mode 2 is used, or the position lookup fails on null.
     */
    public List<Integer> selectedPositions;
    /**
     * Picks the highlighting rule in getView; any value other than 0, 1 or 2 skips colouring,
     * leaving a recycled cell as it was.
     */
    public int mode = 0;

    public interface Callback {

    }


    public SelectableListAdapter(Context context, List<String> items, List<String> selectedItems, Callback callback) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.selected = selectedItems;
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

    private void flash(View v) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        // Fades in over 1000 ms; a repeat count of 3 means four runs, about four seconds in all.
        // Each rebind starts the animation again.
        anim.setDuration(1000);
        anim.setRepeatCount(3);
        v.startAnimation(anim);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ll_item, parent, false);
            // Caches the text view in the row's tag so later binds skip the findViewById lookup.
            convertView.setTag(R.id.item_text, convertView.findViewById(R.id.item_text));
        }
        TextView itemView = (TextView) convertView.getTag(R.id.item_text);
        itemView.setTypeface(ViewUtils.getRegularTypeface());

        String item = getItem(position);
        if(mode == 0) {
            // Matches by value with equals, so duplicate strings in items are all highlighted
            // together.
            if (selected.contains(item)) {
                ViewUtils.applyRoundedBackground(itemView, ViewUtils.dpToPx(4), AppGlobals.getColorConstants().getBoardForegroundColor());
                itemView.setTextColor(AppGlobals.getColorConstants().getBoardBackgroundColor());
            } else {
                ViewUtils.applyRoundedBackground(itemView, ViewUtils.dpToPx(0), AppGlobals.getColorConstants().getBoardBackgroundColor());
                itemView.setTextColor(AppGlobals.getColorConstants().getBoardForegroundColor());
            }
        }

         else if(mode == 1) {
            if (selected.contains(item)) {
                ViewUtils.applyRoundedBackground(itemView, ViewUtils.dpToPx(4), AppGlobals.getColorConstants().getBoardForegroundColor());
                itemView.setTextColor(AppGlobals.getColorConstants().getBoardBackgroundColor());
                flash(itemView);
            } else {
                ViewUtils.applyRoundedBackground(itemView, ViewUtils.dpToPx(0), AppGlobals.getColorConstants().getBoardBackgroundColor());
                itemView.setTextColor(AppGlobals.getColorConstants().getBoardForegroundColor());
            }
        }

         else if(mode == 2) {
            // The int position is boxed to an Integer and matched by value. This lets two cells
            // holding the same text be told apart.
            if (selectedPositions.contains(position)) {
                ViewUtils.applyRoundedBackground(itemView, ViewUtils.dpToPx(4), AppGlobals.getColorConstants().getBoardForegroundColor());
                itemView.setTextColor(AppGlobals.getColorConstants().getBoardBackgroundColor());

                flash(itemView);
            } else {
                ViewUtils.applyRoundedBackground(itemView, ViewUtils.dpToPx(0), AppGlobals.getColorConstants().getBoardBackgroundColor());
                itemView.setTextColor(AppGlobals.getColorConstants().getBoardForegroundColor());
            }
        }
        // A "0" item is drawn as an empty cell but still takes its position in the grid.
        if (item.equalsIgnoreCase("0")) {
            itemView.setText("");
        }
        else {
            itemView.setText(item);
        }
        return convertView;
    }
}
