/*
 * Shows Category names as single-text rows and tracks one selection, giving that row a selected
 * drawable and the others a normal one. Each row's tag holds its position. One shared click
 * listener reads that tag, records the selection through select, which refreshes the list, and
 * then forwards the click to an optional CategoryClickListener. Selection is matched by name, not
 * position. Text size comes from a stored value that stays 0 until setTextSize is called.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Category;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Category> listData;//选择器的数据列表
	/**
	 * Resolved once from sId in the constructor, and the same drawable is shared by every selected
	 * row.
	 */
	private Drawable selectedBackground;//选中的背景
	/**
	 * Kept as an id, so each unselected row loads its own drawable from resources.
	 */
	private int normalBackgroundId;//还原到默认的背景id
	private View.OnClickListener clickListener;//点击事件监听
	private CategoryClickListener itemClickListener;//item点击监听
	private int selectedPosition = -1;//默认选中的位置为-1,即不选择任何一项
	private String selectedName="";//选中选项的名字,用于区别同种选项
	private float textSize;

	public CategoryAdapter(Context context, ArrayList<Category> listData, int sId, int nId) {
		super();
		this.context = context;
		this.listData = listData;
		this.selectedBackground = this.context.getResources().getDrawable(sId);
		this.normalBackgroundId = nId;
		// The listener must exist before any getView call, since every row is given it.
		initClickListener();
	}

	private void initClickListener(){
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the position that getView stored, so this reads the clicked row's
				// index.
				selectedPosition = (Integer) v.getTag();
				select(selectedPosition);
				if(itemClickListener != null)
					itemClickListener.onItemClicked(v,selectedPosition);
			}
		};
	}
	
	/**
	 * 选中pos位置的项,并刷新列表
	 * @param pos 需要选中的项的位置
	 */
	public void select(int pos){
		// A null list, or a position at or past the list end, leaves the selection unchanged; a
		// negative position would throw from get.
		if(listData != null && pos < listData.size()){
			selectedPosition = pos;
			selectedName=listData.get(pos).getName();
			notifyDataSetChanged();
		}else if(listData != null && pos < listData.size()) {
			selectedPosition = pos;
			selectedName=listData.get(pos).getName();
			notifyDataSetChanged();
		}
	}

	/**
	 * 选中pos位置的项,不刷列表
	 * @param pos 需要选中的项的位置
	 */
	public void selectWithoutNotify(int pos) {
		// The position is stored even when out of range, but the name updates only for a valid
		// one. The list is not refreshed, so rows repaint on the next redraw.
		selectedPosition=pos;
		if(listData != null && pos < listData.size()){
			selectedName=listData.get(pos).getName();
		}else if(listData != null && pos < listData.size()) {
			selectedName=listData.get(pos).getName();
		}
	}

	public void setTextSize(float tSize){
		textSize = tSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if(convertView == null)
			textView = (TextView) LayoutInflater.from(context).inflate(R.layout.choose_item, parent, false);
		else
			textView = (TextView) convertView;
		// Stores the position for the shared click listener to read back.
		textView.setTag(position);
		Log.e("comin","coming="+listData.get(position).getName());
		String mString="";
		if(listData != null) {
			if(position < listData.size()) {
				mString = listData.get(position).getName();
			}
		}else if(listData != null && position < listData.size()) {
			mString=listData.get(position).getName();
		}
		Log.e("name",mString);
		if(mString.contains("\ufffd\ufffd\ufffd\ufffd")){
			textView.setText("\ufffd\ufffd\ufffd\ufffd");
		}else{
			textView.setText(mString);
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
		// Highlighting is decided by name, so after select(2) every row whose name equals item 2's
		// name gets the selected background.
		if(selectedName!=null&&selectedName.equals(mString))
			textView.setBackgroundDrawable(selectedBackground);
		else
			textView.setBackgroundDrawable(context.getResources().getDrawable(normalBackgroundId));
		// The left padding is 20 raw pixels, not scaled for screen density.
		textView.setPadding(20,0,0,0);
		textView.setOnClickListener(clickListener);
		return textView;
	}
	
	public void setItemClickListener(CategoryClickListener l){
		itemClickListener = l;
	}
	
	/**
	 * Called with the clicked row and its position after the selection has already been updated.
	 */
	public interface CategoryClickListener{
		public void onItemClicked(View view, int position);
	}

	@Override
	public int getCount() {
		// The count comes straight from the list size, so the list must be non-null here.
		return listData.size();
	}
	@Override
	public Object getItem(int arg0) {
		return listData.get(arg0);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
}
