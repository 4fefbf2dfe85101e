/*
 * Lists push messages for a message center, with an edit mode that shows a select icon on each
 * row. Selection is stored on each PushMessage through isSelect and setSelect, not in the adapter.
 * deleteSelected and markSelectedRead scan messages for it, and the icon click flips it. flag
 * decides bolding: with 0, unread messages are bold, and any other value shows all rows plain.
 * Deletions and read marks are written through UserDataStore, and after a deletion the activity
 * gets the remaining list through updateUnreadIndicator.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.MessageCenterActivity;
import com.zaltatia.payment.ui.info.PushMessage;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<PushMessage> messages;
	private boolean editMode=false;//标题是否为编辑模式
	/**
	 * 0 means the unread-message view, where bolding follows each message's read state.
	 */
	private int flag;
	/**
	 * Buffers for deleteSelected; they persist between calls, so they are cleared after each
	 * deletion.
	 */
	private ArrayList<Integer> selectedIds;
	private ArrayList<Integer> selectedPositions;
	private Context context;
	private MessageCenterActivity activity;
	
	public MessageAdapter(Context context,ArrayList<PushMessage> messages,int flag,boolean editMode,MessageCenterActivity activity){
		this.messages=messages;
		inflater=LayoutInflater.from(context);
		this.editMode=editMode;
		this.flag=flag;
		selectedIds = new ArrayList<Integer>();
		selectedPositions=new ArrayList<Integer>();
		
		this.context=context;		
		this.activity=activity;
	}

	@Override
	public int getCount() {
		Logger.log("size:"+messages.size());
		return messages.size();
	}

	@Override
	public Object getItem(int arg0) {
		return messages.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		if(converView==null){
			holder=new ViewHolder();
			converView=inflater.inflate(R.layout.message_center_item, null);
			holder.itemTv=(TextView) converView.findViewById(R.id.item_tv);
			holder.timeTv=(TextView) converView.findViewById(R.id.time_tv);
			holder.selectIv=(ImageView) converView.findViewById(R.id.select_iv);
			converView.setTag(holder);
		}else{
			holder=(ViewHolder) converView.getTag();
		}
		final PushMessage pushMessage = messages.get(position);
		
		int type=pushMessage.getType();
		//判断消息类型
		if(type==3){
			holder.itemTv.setText(pushMessage.getContent());
		}else{
			holder.itemTv.setText(pushMessage.getTitle());
		}
		
		//显示或隐藏选择按钮
		if(editMode){
			holder.selectIv.setVisibility(View.VISIBLE);
		}else{
			holder.selectIv.setVisibility(View.GONE);
		}
		
		Logger.log("type:"+type+",content:"+pushMessage.getContent()+",title:"+pushMessage.getTitle());
		
		// setFakeBoldText is set in every branch, so a recycled row never keeps bolding from an
		// earlier message.
		if(flag==0){		
			//如果是未读消息，显示为粗体，如果已读普通字体
			Logger.log("isread:"+pushMessage.isRead());
			if(pushMessage.isRead()){
				
				holder.itemTv.getPaint().setFakeBoldText(false);
			}else{		
				holder.itemTv.getPaint().setFakeBoldText(true);
			}
		}else{
			//如果是已读消息，显示为普通字体
			holder.itemTv.getPaint().setFakeBoldText(false);
		}
		
		
		final ImageView imageView = holder.selectIv;
		//设置选择图片
		if (pushMessage.isSelect()) {
			imageView.setImageResource(R.drawable.xx_icon_yx);
		} else {
			imageView.setImageResource(R.drawable.xx_icon_wx);
		}
		
		// Flips the message's flag and the icon directly, without notifyDataSetChanged, since only
		// this row changes.
		holder.selectIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(pushMessage.isSelect()){
					imageView.setImageResource(R.drawable.xx_icon_wx);
					pushMessage.setSelect(false);
				}else{
					imageView.setImageResource(R.drawable.xx_icon_yx);
					pushMessage.setSelect(true);
				}
			}
		});
		
		holder.timeTv.setText(DateUtils.formatTimestamp(pushMessage.getAddtime()));	
		return converView;
	}
	
	/**
	 * 重新设置消息
	 * @param list 
	 * @param flag 0 未读消息 1已读消息
	 */
	public void setMessages(ArrayList<PushMessage> list,int flag){
		// Replaces the list reference; because selection lives on the PushMessage objects, the new
		// list brings its own selection state.
		this.messages=list;
		this.flag=flag;
		//刷新适配器
				notifyDataSetChanged();	
	}
	
	/**
	 * 设置是否为编辑模式
	 * @param isEdit
	 */
	public void setEditMode(boolean isEdit){
		this.editMode=isEdit;
		//刷新适配器
				notifyDataSetChanged();	
	}
	
	class ViewHolder{
		TextView itemTv;
		TextView timeTv;
		ImageView selectIv;
	}

	/**
	 * 删除选中的消息
	 */
	public void deleteSelected() {
		// temp counts selected messages, to tell an empty selection apart from a real deletion.
		int temp=0;
		ArrayList<PushMessage> deleted=new ArrayList<PushMessage>();
		//判断数据源中哪些数据被选中，然后将其id存入整理好供接口使用
		for(int i=0;i<messages.size();i++){
			PushMessage pushMessage = messages.get(i);
			if(pushMessage.isSelect()){
				temp++;
				// getId must be a numeric string, or parseInt throws NumberFormatException before
				// anything is removed.
				selectedIds.add(Integer.parseInt(pushMessage.getId()));
				selectedPositions.add(i);
							
				//将这些标示加入到在准备从源中删除的队列中
				deleted.add(pushMessage);
			}

		}
		
		// The stored copies are removed first, then the same objects are taken out of messages and
		// the list is redrawn. The id buffers are cleared so the next call does not send these ids
		// again, and the activity gets the remaining list.
		if(temp!=0){
			//将已选择的标示从数据库删除
			UserDataStore.getInstance(context.getApplicationContext()).removeMessages(selectedIds);
			
			//在Adapter中删除标示数据及相关标示
			messages.removeAll(deleted);
			
			//刷新适配器
			notifyDataSetChanged();	
			
			//重置selectedPositions
			selectedPositions.clear();
			selectedIds.clear();
						
			//调用回调函数，在Activity中,修改已删除的数
			activity.updateUnreadIndicator(messages);
			
			Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, "请选择要删除的消息", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 标示为已读
	 * @param position
	 */
	public void markRead(int position) {
		// Saves the whole list rather than just this message, so the stored copy matches the
		// adapter's list.
		messages.get(position).setRead(true);
		
		//将修改结果保存会数据库
		UserDataStore.getInstance(context.getApplicationContext()).saveMessages(messages);

		//刷新适配器
		notifyDataSetChanged();
	}

	/**
	 * 将选中条目标示为已读
	 */
	public void markSelectedRead() {
		// Every selected message is marked read. The list is saved and redrawn only when at least
		// one was selected; otherwise only a prompt is shown.
		int temp=0;
		//判断数据源中哪些数据被选中并标记为已读
		for(int i=0;i<messages.size();i++){
			if(messages.get(i).isSelect()){
				temp++;
				messages.get(i).setRead(true);	
			}
		}
		
		if(temp!=0){
			//将修改结果保存会数据库
			UserDataStore.getInstance(context.getApplicationContext()).saveMessages(messages);
			
			//刷新适配器
			notifyDataSetChanged();
			Toast.makeText(context, "标记成功", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, "请选择要标记的消息", Toast.LENGTH_SHORT).show();
		}
	}
}
