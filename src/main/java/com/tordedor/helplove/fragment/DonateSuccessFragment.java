/*
 * Shows the thank-you left for a received donation. onCreate reads the donation number, and
 * onCreateView builds the views and posts a request for the thanks record on a worker thread.
 * handleMessage puts the first record's text and image on the page. Every registered click, from
 * the title back button or the confirm button, goes back.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.dto.RequestThanksRecordDTO;
import com.tordedor.helplove.dto.ResponseThanksRecordDTO;
import com.tordedor.helplove.entity.ThanksRecord;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;

/***
 *
 * 捐助详情  爱心已收到
 */
public class DonateSuccessFragment extends BaseFragment implements OnClickListener  {

	private String rqLoveNo;
	private TextView txtThank;
	private ImageView sucsImg;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing Bundle is caught here and leaves rqLoveNo null, which the request then sends
		// as is.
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
		View view = inflater.inflate(R.layout.fragment_donate_success,
				container, false);
		initTitleBar(view);
		initPageContent(view);
		// Called after initPageContent so that txtThank and sucsImg exist before handleMessage
		// uses them.
		requestThanksRecord();
		return view;
	}

	private void requestThanksRecord() { 
		// Without network no dialog or request is made, and the page keeps its layout defaults.
		if(NetStateUtils.isAvilable(getActivity())){//检查网络
			showProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result;
					try {
						RequestThanksRecordDTO requestDTO=new RequestThanksRecordDTO();
						requestDTO.setLoveNo(rqLoveNo);
						HashMap<String, String> params=new HashMap<String, String>();
						params.put("jsonData", encoder(requestDTO));//编码加密传送
						result = requestByPost(Constant.BASE_URL + "thanksRecord_findThanksRecord.action",params);
						// A null or empty reply posts 555, which falls to the default branch of
						// handleMessage; any exception posts 550.
						if(result!=null&&!"".equals(result)){
							// This reply is decoded with decoderT, whereas the other fragments use
							// decoder.
							ResponseThanksRecordDTO responseUserDTO = decoderT(result,ResponseThanksRecordDTO.class);//dto信息json集合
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
			if (msg.obj instanceof ResponseThanksRecordDTO) {
				ResponseThanksRecordDTO rD = (ResponseThanksRecordDTO) msg.obj;
				if (rD.isSuccess()) {
					// Only the first row is shown. Empty thanks text and an empty or null row list
					// each get a placeholder, with slightly different punctuation.
					if(rD.getRows()!=null&&rD.getRows().size()>0){
						//获得 ThanksRecord实体信息 thanksContent感谢内容  picUrl图片地址
						String thanksContent = rD.getRows().get(0).getThanksContent();
						String picUrl = rD.getRows().get(0).getPicUrl();
						if(!TextUtils.isEmpty(thanksContent)){
							txtThank.setText(thanksContent);
						}else{
							txtThank.setText(" 感谢留言。。 ");
						}
						// The image is loaded only for a non-empty URL; otherwise the ImageView
						// keeps whatever the layout gives it.
						if(!TextUtils.isEmpty(picUrl)){
							super.setCacheImage(sucsImg, picUrl);
						}
					}else{
						txtThank.setText(" 感谢留言...  ");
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
		// Runs for every code, so the dialog from requestThanksRecord always closes.
		dissmissProgressDialog();
	};
	
	
	private void initTitleBar(View view) {
		((TextView) view.findViewById(R.id.txt_title)).setText("爱心已收到");
		Button back = (Button) view.findViewById(R.id.btn_title_back);
 
		back.setOnClickListener(this);
	}

	private void initPageContent(View view) {
		txtThank= (TextView) view.findViewById(R.id.donateSuccess_txtdesc);
		sucsImg=(ImageView) view.findViewById(R.id.donateSuccess_img);
		Button btnTrue = (Button) view.findViewById(R.id.donateSuccess_btnTrue);
		btnTrue.setOnClickListener(this);
	}

	/**
	 * Does not check which view was clicked, because only the back and confirm buttons register
	 * this listener and both should go back.
	 */
	@Override
	public void onClick(View v) {
		getActivity().onBackPressed();// 调用返回按钮
	}

}
