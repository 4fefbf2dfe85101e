/*
 * Shows GoodListInfo goods with a square photo half the screen width, plus the name, price,
 * purchase number and a tick image. A parallel Boolean list keeps at most one selected row.
 * Tapping a tick either clears the current choice or selects that row and clears the rest, reports
 * the result to PurchaseUpgradeActivity.showSelectedGood (-1 for none) and redraws. When goods are
 * appended to the shared list, addSelections must be called with the number added so the flags
 * stay aligned with positions.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.PurchaseUpgradeActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;

import java.util.ArrayList;

public class PurchaseUpgradeAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private PurchaseUpgradeActivity activity;
	private Context context;
	private ArrayList<GoodListInfo> goods;
	/**
	 * One flag per good, indexed by position; clicks keep at most one flag true.
	 */
	private ArrayList<Boolean> selections = new ArrayList<Boolean>();
	
	public PurchaseUpgradeAdapter(Context context,ArrayList<GoodListInfo> data,PurchaseUpgradeActivity instance) 
	{
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.goods = data;
		this.activity = instance;
		// Flags are created only for the goods present at construction.
		for(int i = 0; i < data.size(); i++)
		{
			selections.add(false);
		}
	}
	@Override
	public int getCount()
	{
		return goods.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		PurchaseUpgradeHolder holder;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.purchase_upgrade_list, null);
			holder = new PurchaseUpgradeHolder();
			holder.photoImage = (ImageView)convertView.findViewById(R.id.goods_photo_iv);
			holder.nameText = (TextView)convertView.findViewById(R.id.goods_name_tv);
			holder.priceText = (TextView)convertView.findViewById(R.id.price_tv);
			holder.purchaseNumText = (TextView)convertView.findViewById(R.id.lower_purchase_number_tv);
			holder.selectImage = (ImageView)convertView.findViewById(R.id.select_iv);
			convertView.setTag(holder);
			
		}
		else
		{
			holder = (PurchaseUpgradeHolder)convertView.getTag();
		}
		GoodListInfo goodListInfo = goods.get(position);
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// The photo is a square of half the screen width, recomputed on every bind; for example, a
		// 1080-pixel-wide screen gives 540 by 540.
		LayoutParams layoutParams = new LayoutParams(displayMetrics.widthPixels / 2,displayMetrics.widthPixels / 2);
		holder.photoImage.setLayoutParams(layoutParams);
		holder.photoImage.setScaleType(ScaleType.CENTER_CROP);
		// The thumb is a relative path joined to AppConfig.baseUrl; the full URL is the tag used
		// to skip the placeholder when a row is rebound to the same good.
		String imageUrl = AppConfig.baseUrl + goodListInfo.getThumb();
		if(!imageUrl.equals((String)holder.photoImage.getTag()))
		{
			holder.photoImage.setImageResource(R.drawable.default_image);
		}
		holder.photoImage.setTag(imageUrl);
		ImageViewLoader.getInstance().load(imageUrl, displayMetrics.widthPixels / 2,displayMetrics.widthPixels / 2, holder.photoImage, 2);
		holder.nameText.setText(goodListInfo.getName());
		holder.priceText.setText(goodListInfo.getPrice());
		holder.purchaseNumText.setText(goodListInfo.getPf_num());
		// Positions with no flag yet, such as goods appended before addSelections, are drawn
		// unticked.
		if(position < selections.size())
		{
			if(selections.get(position))
			{
				holder.selectImage.setImageResource(R.drawable.sjws_gx);
			}
			else
			{
				holder.selectImage.setImageResource(R.drawable.sjws_gx_g);
			}
		}
		else
		{
			holder.selectImage.setImageResource(R.drawable.sjws_gx_g);
		}
		
		holder.selectImage.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(selections.get(position))
				{
					// On deselect, -1 is reported before the flag is cleared.
					activity.showSelectedGood(-1);
					selections.set(position, false);
				}
				else
				{
					// One pass sets the tapped flag and clears all others, so exactly one stays
					// true and the activity is told the new position.
					for(int i = 0; i < selections.size(); i++)
					{
						if(i == position)
						{
							selections.set(i, true);
							activity.showSelectedGood(position);
						}
						else
						{
							selections.set(i, false);
						}
					}
				}
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	class PurchaseUpgradeHolder
	{
		ImageView photoImage;
		TextView nameText;
		TextView priceText;
		TextView purchaseNumText;
		ImageView selectImage;
	}
	
	/**
	 * Appends one false flag per added good and refreshes; an addNum of zero or less only
	 * refreshes.
	 */
	public void addSelections(int addNum)
	{
		for(int i = 0; i < addNum;i++)
		{
			selections.add(false);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the first ticked position, which under single choice is the only one, or -1 when
	 * none is ticked.
	 */
	public int getSelectedPosition()
	{
		for(int i = 0; i < selections.size(); i++)
		{
			if(selections.get(i))
			{
				return i;
			}
		}
		return -1;
	}

}
