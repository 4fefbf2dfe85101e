/*
 * Fills a list with one row per child branch, showing its photo, level name, contact name and
 * phone, plus direct and indirect counts of distributors, dealers and agents built from the
 * branch's two count lists. Row views are looked up once per inflated row and cached in a holder
 * stored as the view's tag, so a recycled row only receives new data. A dial icon on each row
 * starts a phone call to that branch's mobile number.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.ChildBranch;
import com.zaltatia.payment.ui.info.GrandchildCount;
import com.leon.commons.widget.RoundImageView;

import java.util.ArrayList;

public class BranchOfficeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ChildBranch> branches;
	private Context context;

	/**
	 * A null list is replaced by an empty one so getCount and getView never see null; a non-null
	 * list is kept by reference, so later changes to it show after notifyDataSetChanged.
	 */
	public BranchOfficeAdapter(Context context, ArrayList<ChildBranch> childBranchs) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		
		if (childBranchs != null) {
			this.branches = childBranchs;
		} else {
			this.branches = new ArrayList<ChildBranch>();
		}
		
	}

	@Override
	public int getCount() {
		return branches.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BranchViewHolder holder;
		if (convertView == null) {
			holder = new BranchViewHolder();
			convertView = inflater.inflate(R.layout.my_branch_office_item, null);
			holder.photoImage = (RoundImageView) convertView.findViewById(R.id.user_photo_riv);
			holder.levelText = (TextView) convertView.findViewById(R.id.level_tv);
			holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
			holder.phoneText = (TextView) convertView.findViewById(R.id.phone_tv);
			holder.directShopText = (TextView) convertView.findViewById(R.id.direct_shop_tv);
			holder.indirectShopText = (TextView) convertView.findViewById(R.id.indirect_shop_tv);
			holder.lineText = (TextView) convertView.findViewById(R.id.line_tv);
			holder.dialPhoneImage = (ImageView) convertView.findViewById(R.id.dial_phone_iv);
			holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.right_rl);
			convertView.setTag(holder);
		} else {
			holder = (BranchViewHolder) convertView.getTag();
		}
		final ChildBranch childBranch = branches.get(position);
		// The full image URL is the key stored in the image view's tag, which lets a recycled row
		// tell whether it last showed the same photo.
		String tag = AppConfig.baseUrl + childBranch.getLogo();
		if (tag.equals((String)holder.photoImage.getTag())) {
			holder.photoImage.setImageResource(R.drawable.wdsz_icon_tx);
		}
		ImageViewLoader.getInstance().load(AppConfig.baseUrl + childBranch.getLogo(), 60, 60, holder.photoImage, 2);
		holder.photoImage.setTag(tag);
		holder.levelText.setText(childBranch.getLf_name());
		holder.nameText.setText(childBranch.getChild_name());
		holder.phoneText.setText(childBranch.getChild_mobile());
		// Both count lists must be non-null; each entry's lf_id picks a slot: 1 sets the
		// distributor count, 2 the dealer count, 3 the agent count, and any other id is ignored. A
		// slot stays "0" when no entry matches, and a later entry with the same id overwrites an
		// earlier one.
		ArrayList<GrandchildCount> zGrandchildCounts = childBranch.getZ_child();
		ArrayList<GrandchildCount> jGrandchildCounts = childBranch.getJ_child();
		String zc = "0", zz = "0", jc = "0", jz = "0", zd = "0", jd = "0";
		for (int i = 0; i < zGrandchildCounts.size(); i++) {
			GrandchildCount grandchildCount = zGrandchildCounts.get(i);
			// A non-numeric lf_id throws NumberFormatException and the row is not rendered.
			int lid = Integer.parseInt(grandchildCount.getLf_id());
			if (lid == 1) {
				zc = grandchildCount.getCount();
			} else if (lid == 2) {
				zz = grandchildCount.getCount();
			} else if (lid == 3) {
				zd = grandchildCount.getCount();
			}
		}
		for (int i = 0; i < jGrandchildCounts.size(); i++) {
			GrandchildCount grandchildCount = jGrandchildCounts.get(i);
			int lid = Integer.parseInt(grandchildCount.getLf_id());
			if (lid == 1) {
				jc = grandchildCount.getCount();
			} else if (lid == 2) {
				jz = grandchildCount.getCount();
			} else if (lid == 3) {
				jd = grandchildCount.getCount();
			}
		}
		// The agent part is added only when its count parses to non-zero; for example z_child
		// entries (1, "4") and (2, "2") with no id 3 give "直接分店: 分销商 4  经销商 2". Only the agent
		// count must be numeric; the other two are shown as received.
		if (Integer.parseInt(zd) == 0) {
			holder.directShopText.setText("直接分店: 分销商 " + zc + "  经销商 " + zz);
		} else {
			holder.directShopText.setText("直接分店: 分销商 " + zc + "  经销商 " + zz 
					+ "  代理 " + zd);
		}
		if (Integer.parseInt(jd) == 0) {
			holder.indirectShopText.setText("间接分店: 分销商 " + jc + "  经销商 " + jz);
		} else {
			holder.indirectShopText.setText("间接分店: 分销商 " + jc + "  经销商 " + jz 
					+ "  代理 " + jd);
		}
		// A new listener is set on every bind so the captured childBranch always matches the row
		// now shown; ACTION_CALL dials at once and needs the CALL_PHONE permission.
		holder.dialPhoneImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, 
						Uri.parse("tel:" + childBranch.getChild_mobile()));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class BranchViewHolder {
		RoundImageView photoImage;
		TextView levelText;
		TextView nameText;
		TextView phoneText;
		TextView directShopText;
		TextView indirectShopText;
		TextView lineText;
		ImageView dialPhoneImage;
		RelativeLayout rightLayout;
	}

}
