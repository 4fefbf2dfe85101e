// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (the library is not served, and the
// app builds its menus with its own ItemCallback/ItemContainer/MenuItem). Smallest form: instead
// of a swipe, a long press on a row shows that row's menu as a list dialog, and choosing an entry
// calls the menu listener with the row, the menu and the entry's index.
package com.baoyz.swipemenulistview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.ItemCallback;
import unnamed.ItemContainer;

public class SwipeMenuListView extends ListView {
    /** The library's OnMenuItemClickListener, under the obfuscated names the app uses. */
    public interface a {
        boolean a(int position, ItemContainer menu, int index);
    }

    private ItemCallback menuCreator;
    private a menuItemClickListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final ItemContainer menu = new ItemContainer(getContext());
                menuCreator.onConfigure(menu);
                String[] titles = new String[menu.getItems().size()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = menu.getItems().get(i).getTitle();
                }
                new AlertDialog.Builder(getContext()).setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        menuItemClickListener.a(position, menu, index);
                    }
                }).show();
                return true;
            }
        });
    }

    public void setMenuCreator(ItemCallback menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(a listener) {
        this.menuItemClickListener = listener;
    }
}
