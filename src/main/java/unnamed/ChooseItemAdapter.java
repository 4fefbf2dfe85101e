/*
 * Turns either a List or an array of strings into clickable text rows, drawing the chosen entry
 * with a highlight background. Only one of listData or arrayData is set, depending on which
 * constructor ran, and every lookup checks the list first. A tap reads the row index that getView
 * stored in the view's tag and records it through setSelection, which refreshes the rows. It then
 * forwards the view and index to the registered ItemClickListener. Highlighting compares each
 * row's string to selectedText, so the selection follows text rather than position.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

import java.util.List;

public class ChooseItemAdapter extends ArrayAdapter<String> {
    private View.OnClickListener clickListener;
    /**
     * Set only by the array constructor and null otherwise.
     */
    private String[] arrayData;
    /**
     * Set only by the List constructor and null otherwise.
     */
    private List<String> listData;
    private Drawable selectedBackground;
    /**
     * Starts empty, so no row is highlighted until a selection is made; every row whose string
     * equals it is highlighted, so duplicate strings light up together.
     */
    private String selectedText;
    private Context context;
    /**
     * Stays -1 until a row is chosen; setSelectionSilently may store any value, including one out
     * of range.
     */
    private int selectedPosition = -1;
    private int normalBackgroundId;
    /**
     * Starts at 0 and is applied in sp on every getView call; changing it does not refresh the
     * rows by itself.
     */
    private float textSize;
    private ItemClickListener itemClickListener;

    public ChooseItemAdapter(Context context, List<String> objects, int selectedDrawableID, int normalDrawableID) {
        super(context, R.string.no_data, objects);
        this.selectedText = "";
        this.context = context;
        this.listData = objects;
        this.selectedBackground = this.context.getResources().getDrawable(selectedDrawableID);
        this.normalBackgroundId = normalDrawableID;
        // Both constructors end here so the shared listener exists before getView attaches it to
        // any row.
        initClickListener();
    }

    public ChooseItemAdapter(Context context, String[] strings, int selectedDrawableID, int normalDrawableID) {
        super(context, R.string.no_data, strings);
        this.selectedText = "";
        this.context = context;
        this.arrayData = strings;
        this.selectedBackground = this.context.getResources().getDrawable(selectedDrawableID);
        this.normalBackgroundId = normalDrawableID;
        initClickListener();
    }

    private void initClickListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the row's position, set in getView before this listener is attached.
                selectedPosition = (Integer) v.getTag();
                setSelection(selectedPosition);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, selectedPosition);
                }
            }
        };
    }

    /**
     * Ignores positions at or beyond the item count; otherwise it stores position and text and
     * calls notifyDataSetChanged so the highlight moves.
     */
    public void setSelection(int pos) {
        if (listData != null) {
            if (pos < listData.size()) {
                this.selectedPosition = pos;
                selectedText = listData.get(pos);
                notifyDataSetChanged();
            }
        } else if (arrayData != null) {
            if (pos < arrayData.length) {
                this.selectedPosition = pos;
                selectedText = arrayData[pos];
                notifyDataSetChanged();
            }
        }


    }

    /**
     * Does the same bookkeeping as setSelection but without notifyDataSetChanged. The position is
     * stored even when out of range, but the text changes only for an index in range.
     */
    public void setSelectionSilently(int pos) {
        selectedPosition = pos;
        if (listData != null) {
            if (pos >= 0 && pos < listData.size()) {
                selectedText = listData.get(pos);
            }
        } else if (arrayData != null) {
            if (pos >= 0 && pos < arrayData.length) {
                selectedText = arrayData[pos];
            }
        }
    }

    public void setItemTextSize(float textSize) {
        this.textSize = textSize;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.choose_item, parent, false);
        } else {
            textView = (TextView) convertView;
        }

        // The position is stored on every bind so a recycled row reports its current index when
        // tapped.
        textView.setTag(position);
        String mString = "";
        if (listData != null) {
            if (position < listData.size()) {
                mString = listData.get(position);
            }
        } else if (arrayData != null) {
            if (position < arrayData.length) {
                mString = arrayData[position];
            }
        }
        // Any entry containing 不限 is displayed as just that text, while the highlight check below
        // still compares the full string.
        if (mString.contains("不限")) {
            textView.setText("不限");
        } else {
            textView.setText(mString);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (selectedText != null) {
            if (selectedText.equals(mString)) {
                textView.setBackgroundDrawable(selectedBackground);
            } else {
                // Every bind sets a background, so a recycled row never keeps the highlight of the
                // row it showed before.
                textView.setBackgroundDrawable(context.getResources().getDrawable(normalBackgroundId));
            }
        } else {
            textView.setBackgroundDrawable(context.getResources().getDrawable(normalBackgroundId));
        }
        textView.setPadding(20, 0, 0, 0);
        textView.setOnClickListener(clickListener);
        return textView;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
