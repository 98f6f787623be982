/*
 * Shows why a donation was taken back. When its view is created, it posts the donation number and
 * the contributor id to the regret-message action on a worker thread, and handleMessage fills the
 * reason text from the first returned row. Both the title back button and the confirm button go
 * back.
 */
package com.tordedor.helplove.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.dto.RequestRegretMsgDTO;
import com.tordedor.helplove.dto.ResponseRegretMsgDTO;
import com.tordedor.helplove.entity.user.RegretMsgs;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;

public class DonateRevocationFragment extends BaseFragment  implements OnClickListener {
	private String rqLoveNo;
	private TextView txtbecause;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
			// The arguments are read in onAttach. If this fails, rqLoveNo stays null, and
			// requestRegretMsg still sends it.
			try {
			rqLoveNo=getArguments().getString("donateGoods");
		} catch (Exception e) {
			showMsg("捐助数据传递错误");
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_donate_revocation,
				container, false);
		initTitleBar(view);
		initPageContent(view);
		// Started after initPageContent so that txtbecause is assigned before handleMessage can
		// write to it.
		requestRegretMsg();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initTitleBar(View view) {
		((TextView) view.findViewById(R.id.txt_title)).setText("爱心已收回");
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}

	private void initPageContent(View view) {
		txtbecause=(TextView) view.findViewById(R.id.donateRevocation_txt);
		Button btn_tru = (Button) view.findViewById(R.id.donateRevocation_btntrue);
		btn_tru.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.btn_title_back:
			getActivity().onBackPressed();// 调用返回按钮
			break;
		case R.id.donateRevocation_btntrue:
			getActivity().onBackPressed();// 调用返回按钮
			break;
		}
	}
	
	private void requestRegretMsg() {
		// Without network no dialog or request is made, and the text keeps its layout default.
		if(NetStateUtils.isAvilable(getActivity())){//检查网络
			showProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result;
					try {
						RequestRegretMsgDTO requestDTO =new RequestRegretMsgDTO();
						requestDTO.setContributorId(application.getContributorId());
						requestDTO.setLoveNo(rqLoveNo);
						HashMap<String, String> params=new HashMap<String,String>();
						params.put("jsonData", encoder(requestDTO));//编码加密传送
						result = requestByPost(Constant.BASE_URL + "regretMsg_findRegretMsg.action",params);
						System.err.println("result"+result);
						// A null or empty reply posts 555, which handleMessage shows through its
						// default branch; exceptions post 550.
						if(result!=null&&!"".equals(result)){
							ResponseRegretMsgDTO responseUserDTO = decoder(result,ResponseRegretMsgDTO.class);//dto信息json集合
							Message mess=new Message();
							mess.obj = responseUserDTO;
							mess.what=200;
							handler.sendMessage(mess);
						}else{
							handler.sendEmptyMessage(555);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(550);
					}
				}
			}).start();
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200://获取详情成功
			if (msg.obj instanceof ResponseRegretMsgDTO) {
				ResponseRegretMsgDTO rD = (ResponseRegretMsgDTO) msg.obj;
				if (rD.isSuccess()) {
					// Only the first row is used. A row with a blank message and an empty or null
					// row list each get their own placeholder text.
					if(rD.getRows()!=null&&rD.getRows().size()>0){
						String regretMsg = rD.getRows().get(0).getRegretmsg();
						if(!TextUtils.isEmpty(regretMsg)){
							txtbecause.setText(regretMsg);
						}else{
							txtbecause.setText(" 未留言 ");
						}
					}else{
						txtbecause.setText("尚未留言  ");
					}
				} else {
					showMsg("失败:"+rD.getMessage());
				}
			}else{
				showMsg("网络错误！！");
			}
			break;
		case 550:
			showMsg("网络故障,请稍后!");
			break;
		default:
			showMsg("网络异常,请重试!");
			break;
		}
		// Runs for every code, so the dialog opened in requestRegretMsg always closes.
		dissmissProgressDialog();
	}
	
}
