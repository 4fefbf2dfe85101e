/*
 * Lists ProviderShop entries with the shop name, company address and company phone in three text
 * views. Each row view is recycled through a holder stored in its tag. The list is held by
 * reference, so callers change it and then call notifyDataSetChanged to refresh the rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.ProviderShop;

import java.util.List;

public class ProviderShopAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<ProviderShop> shops;
	
	public ProviderShopAdapter(Context context,List<ProviderShop> data) 
	{
		inflater = LayoutInflater.from(context);
		shops = data;
	}
	@Override
	public int getCount()
	{
		// The row count comes straight from the list, so the list must be non-null.
		return shops.size();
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ProviderShopHolder holder;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.provider_shop_item, null);
			holder = new ProviderShopHolder();
			holder.nameText  = (TextView)convertView.findViewById(R.id.name_tv);
			holder.addressText = (TextView)convertView.findViewById(R.id.address_tv);
			holder.phoneText = (TextView)convertView.findViewById(R.id.phone_tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ProviderShopHolder)convertView.getTag();
		}
		// All three texts are set on every bind so a recycled row never keeps the previous shop's
		// values.
		ProviderShop providerShop = shops.get(position);
		holder.nameText.setText(providerShop.getShop_name());
		holder.addressText.setText(providerShop.getComp_add());
		holder.phoneText.setText(providerShop.getComp_tel());
		return convertView;
	}
	
	class ProviderShopHolder
	{
		TextView nameText;
		TextView addressText;
		TextView phoneText;
	}

}
