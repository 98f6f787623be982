/*
 * Shows one donation's details as HTML-formatted text and, when the intent's display type is 1,
 * the single action button for its status. onCreate reads the serialized donation and the type
 * from the intent, then builds either the plain detail view or the status view. For an in-transit
 * donation it fetches the logistics record on a background thread; handleMessage stores it in the
 * static ogist field, which the tracking button checks and OnRoadWebActivity reads. The other
 * buttons open a fragment in a frame over the details, and back hides that frame before it
 * finishes the activity.
 */
package com.tordedor.helplove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordedor.helplove.BaseActivity;
import com.tordedor.helplove.HelpLoveAction;
import com.tordedor.helplove.R;
import com.tordedor.helplove.dto.RequestThanksRecordDTO;
import com.tordedor.helplove.dto.ResponseOgisticsDTO;
import com.tordedor.helplove.entity.DonateLove;
import com.tordedor.helplove.entity.OgisticsInfo;
import com.tordedor.helplove.entity.SelectTypeGoods;
import com.tordedor.helplove.fragment.DonateLogisticsFragment;
import com.tordedor.helplove.fragment.DonateRevocationFragment;
import com.tordedor.helplove.fragment.DonateSuccessFragment;
import com.tordedor.helplove.util.DateTools;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;

/**
 * @description 发布的爱心处理详情页面
 * 
 */
public class PublishLoveDetailActivity extends BaseActivity implements android.view.View.OnClickListener{

	private TextView txt_title;
	private DonateLove loveDonate;
	private TextView txt_detail;
	/**
	 * Copied in onCreate only for type 1; it picks which button initPageContentLoveNum shows.
	 */
	private int getloveStatus;
	/**
	 * Handed to the send fragment; set only for status 4, from getBstUserAddress or, when that is
	 * empty, getAddress.
	 */
	private String BstUserAddress;
	private FrameLayout frameLyfm;
	private int donateType=0;
	/**
	 * Same value as loveDonate.getLoveNo(), captured in getIntentData; the revocation and send
	 * fragments receive this copy.
	 */
	private String loveNojuan;
	/**
	 * Static, so OnRoadWebActivity can read it and every instance shares it; cleared when a new
	 * fetch starts, it then holds the first row of the latest successful response.
	 */
	public static OgisticsInfo ogist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_publishlove);
		
		initTitleBar();
		getIntentData();
		frameLyfm=(FrameLayout)findViewById(R.id.plove_fragment);
		// With type 1 but no donation, nothing is filled in and the bottom layout is not made
		// visible here.
		if(donateType==1){
			if(loveDonate!=null){
				getloveStatus=loveDonate.getLoveStatus();
				findViewById(R.id.plove_bottomlayout).setVisibility(View.VISIBLE);
				initPageContentLoveNum(loveDonate);
			}
		}else{
			initPageContent(loveDonate);
		}
	}
	
	//获取传入的爱心信息和展示类型
	private void getIntentData(){
		// Any failure, such as missing extras or a missing donation, is caught and printed. The
		// type is read last, so it stays 0 when the donation is absent and onCreate takes the
		// plain-detail path.
		try{
			Intent intent=getIntent();
			Bundle bundle=intent.getExtras();
			loveDonate=(DonateLove) bundle.getSerializable("loveqDonate");
			loveNojuan=loveDonate.getLoveNo();
			donateType=bundle.getInt("donateType");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The label goes in without HTML encoding, after a leading line break; only the value passed
	 * to titleContent is encoded.
	 */
	private String titileName(String name){
		return "<br><font color='#000000' size='15sp'>"+name+"</font>";
	}
	
	private String titleContent(String content){
		return "<font color='#929292' size='15sp'>"+TextUtils.htmlEncode(content)+"</font><br>";
	}
	
	/**
	 * An empty or null value yields the label plus a bare line break, so every field keeps its own
	 * line. Example: titleEmpty("a:", "x&y") puts "x&amp;y" in grey after the black label.
	 */
	private String titleEmpty(String name,String content){
		String items="";
		if(TextUtils.isEmpty(content)){
			items=titileName(name)+"<br>";
		}else{
			items=titileName(name)+titleContent(content);
		}
		return items;
	}
	
	private void initPageContent(DonateLove love) {
		
		// Any exception, including one from a null donation, is caught and printed, leaving the
		// detail text unset.
		try{
			txt_detail = (TextView) findViewById(R.id.plove_txt_detail);
			
			//物品图片处理
			ImageView img_info = (ImageView) findViewById(R.id.plove_img_goods);
			if (!TextUtils.isEmpty(love.getPicUrl())) {
				super.setCacheImagePath(img_info, love.getPicUrl());
			}
			
			String ordername=titleEmpty("爱心单号:", love.getLoveNo());
			
			String inname;
			// Only a time whose string form is longer than 8 characters is formatted; a shorter or
			// null one shows the placeholder.
			if(love.getPublishTime()!=null && love.getPublishTime().toString().length()>8){
				String time=DateTools.setformatDateDay(love.getPublishTime());
				inname=titleEmpty("发布时间:", time);
			}else{
				inname=titleEmpty("发布时间:", "暂无");
			}
			
			String itemsname=titleEmpty("物品名称:", love.getItemsName());
			String itmn=titleEmpty("物品描述:", love.getItemsDesc());
			
			String itType;
			if(love.getItId()!=null){
				String typename="";
				if(HelpLoveAction.listGoodType!=null){
					// The loop does not stop at a match, so with repeated ids the last matching
					// name wins; no match leaves the name empty and titleEmpty prints only the
					// label.
					for(SelectTypeGoods type:HelpLoveAction.listGoodType){
						if(love.getItId()==type.getItId()){
							typename=type.getItName();
						}
					}
				}
				itType=titleEmpty("物品类别:", typename);
			}else{
				itType=titleEmpty("物品类别:", " ");
			}
			
			String logsno;
			// Codes 4, 1, 2 and 3 each get their own label, any other code gets the unclaimed
			// label, and a null status gets the placeholder.
			if(love.getLoveStatus()!=null){
				
				if(love.getLoveStatus()==4){
					logsno=titleEmpty("爱心状态:", "爱心待发送");
				}else if(love.getLoveStatus()==1){
					logsno=titleEmpty("爱心状态:", "爱心在路上");
				}else if(love.getLoveStatus()==2){
					logsno=titleEmpty("爱心状态:", "爱心已收到");
				}else if(love.getLoveStatus()==3){
					logsno=titleEmpty("爱心状态:", "爱心已回收");
				}else{
					logsno=titleEmpty("爱心状态:", "爱心待认领");
				}
			}else{
				logsno=titleEmpty("爱心状态:", "暂无");
			}
			
			// Field order: number, status, name, category, description, time.
			String logs=ordername+logsno+itemsname+itType+itmn+inname;
			
			txt_detail.setText(Html.fromHtml(logs));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void initPageContentLoveNum(DonateLove love) {
		
		try{
			
			txt_detail = (TextView) findViewById(R.id.plove_txt_detail);
			
			//物品图片处理
			ImageView img_info = (ImageView) findViewById(R.id.plove_img_goods);
			// The item picture is preferred and the home picture is the fallback; with neither,
			// the image view is left untouched.
			if (TextUtils.isEmpty(love.getPicUrl())) {
				if(!TextUtils.isEmpty(love.getHomePicUrl())){
					super.setCacheImageLoader(img_info, love.getHomePicUrl());
				}
			}else{
				super.setCacheImageLoader(img_info, love.getPicUrl());
			}
			
			//选着不同的按钮
			if(getloveStatus==1){//爱心在路上，物流信息查询
				Button btn_goods=(Button)findViewById(R.id.plove_txt_goods);
				btn_goods.setVisibility(View.VISIBLE);
				btn_goods.setOnClickListener(this);
				initDataItemsType(love.getLoveNo());
			}else if(getloveStatus==2){//爱心收到
				Button btn_tk=(Button)findViewById(R.id.plove_txt_thanks);
				btn_tk.setVisibility(View.VISIBLE);
				btn_tk.setOnClickListener(this);
			}else if(getloveStatus==3){//爱心回收
				Button btn_hj=(Button)findViewById(R.id.plove_txt_hui);
				btn_hj.setVisibility(View.VISIBLE);
				btn_hj.setOnClickListener(this);
			}else if(getloveStatus==4){//送爱心
				Button btn_send=(Button)findViewById(R.id.plove_txt_send);
				btn_send.setVisibility(View.VISIBLE);
				btn_send.setOnClickListener(this);
				if(TextUtils.isEmpty(love.getBstUserAddress())){
					if(!TextUtils.isEmpty(love.getAddress())){
						BstUserAddress=love.getAddress();
					}
				}else{
					BstUserAddress=love.getBstUserAddress();
				}
			}
			
			String ordername=titleEmpty("爱心单号:", love.getLoveNo());
			String inname;
			// Donation time is tried first, then publish time, then finish-end time, each with the
			// same length test; the first to pass is shown under the same label.
			if(love.getDonateTime()!=null && love.getDonateTime().toString().length()>8){
				String time=DateTools.setformatDateDay(love.getDonateTime());
				inname=titleEmpty("捐助时间:", time);
			}else if(love.getPublishTime()!=null && love.getPublishTime().toString().length()>8){
				String time=DateTools.setformatDateDay(love.getPublishTime());
				inname=titleEmpty("捐助时间:", time);
			}else if(love.getFinishTimeEnd()!=null && love.getFinishTimeEnd().toString().length()>8){
				String time=DateTools.setformatDateDay(love.getFinishTimeEnd());
				inname=titleEmpty("捐助时间:", time);
			}else{
				inname=titleEmpty("捐助时间:", "暂无");
			}
			String itemsname=titleEmpty("物品名称:", love.getItemsName());
			String itmn;
			// An empty description falls back to the item name.
			if(TextUtils.isEmpty(love.getItemsDesc())){
				itmn=titleEmpty("物品描述:", love.getItemsName());
			}else{
				itmn=titleEmpty("物品描述:", love.getItemsDesc());
			}
			
			String itType;
			if(love.getItId()!=null){
				String typename="";
				if(HelpLoveAction.listGoodType!=null){
					for(SelectTypeGoods type:HelpLoveAction.listGoodType){
						if(love.getItId()==type.getItId()){
							typename=type.getItName();
						}
					}
				}
				itType=titleEmpty("物品类别:", typename);
			}else{
				itType=titleEmpty("物品类别:", " ");
			}
			
			String logsno;
			if(love.getLoveStatus()!=null){
				
				if(love.getLoveStatus()==4){
					logsno=titleEmpty("爱心状态:", "爱心待发送");
				}else if(love.getLoveStatus()==1){
					logsno=titleEmpty("爱心状态:", "爱心在路上");
				}else if(love.getLoveStatus()==2){
					logsno=titleEmpty("爱心状态:", "爱心已收到");
				}else if(love.getLoveStatus()==3){
					logsno=titleEmpty("爱心状态:", "爱心已回收");
				}else{
					logsno=titleEmpty("爱心状态:", "爱心待认领");
				}
			}else{
				logsno=titleEmpty("爱心状态:", "暂无");
			}
			
			String address="";
			// The getBstUserAddress value is preferred; with neither address, no address line is
			// printed at all.
			if(TextUtils.isEmpty(love.getBstUserAddress())){
				if(!TextUtils.isEmpty(love.getAddress())){
					address=titleEmpty("邮寄地址:", love.getAddress());
				}
			}else{
				address=titleEmpty("邮寄地址:", love.getBstUserAddress());
			}
			
			// Field order: number, status, name, category, description, time, address.
			String logs=ordername+logsno+itemsname;
			String itsc=itType+itmn;
			String ad=inname+address;
			txt_detail.setText(Html.fromHtml(logs+itsc+ad));
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void initDataItemsType(final String loveNum) {
		// The record of an earlier item is dropped first, so with no network, or no record for this
		// item, ogist stays empty.
		ogist = null;
		// Without a network nothing is requested and no progress is shown, so ogist stays null and
		// the tracking button reports failure.
		if (NetStateUtils.isAvilable(this)) {
			super.showProgress();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestThanksRecordDTO requestDTO = new RequestThanksRecordDTO();
						requestDTO.setLoveNo(loveNum);
						
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDTO));
						
						String uri = Constant.BASE_URL + "ogisticsInfo_findOgisTicsInfo.action";
						
						// The request runs on this worker thread; results reach the UI only
						// through handler messages: 200 with the decoded response, 555 for a null
						// or empty body, 550 for any exception.
						String detailInfo = requestByPost(uri, params);

						if (detailInfo != null && !"".equals(detailInfo)) {
							ResponseOgisticsDTO rd = decoder(detailInfo, ResponseOgisticsDTO.class);
							Message mess = new Message();
							mess.obj = rd;
							mess.what = 200;
							handler.sendMessage(mess);
						} else {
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
		case 200:
			if (msg.obj instanceof ResponseOgisticsDTO) {
				ResponseOgisticsDTO rD = (ResponseOgisticsDTO) msg.obj;
				if (rD.isSuccess()) {
					if (rD.getRows() != null && rD.getRows().size() > 0) {
						// Only the first row is kept. An unsuccessful or empty response leaves
						// ogist empty.
						ogist=rD.getRows().get(0);
					}
				}
			}
			break;
		case 550:
			super.showMsg("网络故障,请稍后!");
			break;
		// Every code other than 200 and 550, including 555, shows the generic retry message; a 200
		// whose response is unsuccessful shows nothing.
		default:
			super.showMsg("网络异常,请重试!");
			break;
		}
		// Dismissed after each message handled here, closing the progress shown in
		// initDataItemsType.
		super.dissmissProgress();
	}

	private void initTitleBar() {
		
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("爱心详情");

		Button back = (Button) findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//收到爱心，感谢信
		case R.id.plove_txt_thanks:
			// The loan number is passed straight from the donation here, while the revocation and
			// send cases pass loveNojuan, which holds the same value.
			if(TextUtils.isEmpty(loveDonate.getLoveNo())){
				super.showMsg("爱心单号获取失败");
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("donateGoods", loveDonate.getLoveNo());
				DonateSuccessFragment success = new DonateSuccessFragment();
				transferToPage(success, true, bundle);
				frameLyfm.setVisibility(View.VISIBLE);
				txt_title.setText("感谢信");
			}
		break;
		//未收到爱心
		case R.id.plove_txt_hui:
			if(TextUtils.isEmpty(loveDonate.getLoveNo())){
				super.showMsg("爱心单号获取失败");
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("donateGoods", loveNojuan);
				DonateRevocationFragment revocation = new DonateRevocationFragment();
				transferToPage(revocation, true, bundle);
				frameLyfm.setVisibility(View.VISIBLE);
				txt_title.setText("爱心已回收");
			}
		break;
		//快递单号查询
		case R.id.plove_txt_goods:
			// The tracking page opens only once the fetch has stored a record; a tap before the
			// response arrives, or after a failed fetch, shows the failure message.
			if(ogist==null){
				super.showMsg("快递单号获取失败");
			}else{
				Intent intent = new Intent();
				intent.setClass(this, OnRoadWebActivity.class);
				intent.putExtra("donateLoveno", loveDonate.getLoveNo());
				startActivity(intent);
			}
			break;
		//送爱心
		case R.id.plove_txt_send:
			if(TextUtils.isEmpty(loveDonate.getLoveNo())){
				super.showMsg("爱心单号获取失败");
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("donateGoods", loveNojuan);
				bundle.putString("BstUserAddress", BstUserAddress);
				DonateLogisticsFragment send = new DonateLogisticsFragment();
				transferToPage(send, true, bundle);
				frameLyfm.setVisibility(View.VISIBLE);
				txt_title.setText("送爱心");
			}
			break;
		case R.id.btn_title_back:
			if(frameLyfm.getVisibility()==View.VISIBLE){
				frameLyfm.setVisibility(View.GONE);
				txt_title.setText("爱心详情");
			}else{
				super.finish();
			}
			break;
		}
	} 
	
	@Override
	public void onBackPressed() {
		// A visible fragment frame is hidden and the title restored; only with the frame hidden
		// does back close the activity.
		if(frameLyfm.getVisibility()==View.VISIBLE){
			frameLyfm.setVisibility(View.GONE);
			txt_title.setText("爱心详情");
		}else{
			super.finish();
		}
	}
	
	private void transferToPage(Fragment fragment, boolean isAddBackStack,Bundle extraData) {
		Bundle bundle;
		// Existing arguments are reused and extraData is merged over them, so its keys overwrite
		// matching ones; the arguments are set before the transaction commits.
		if (fragment.getArguments() == null) {
			bundle = new Bundle();
		} else {
			bundle = fragment.getArguments();
		}
		if (extraData != null) {
			bundle.putAll(extraData);
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		fragment.setArguments(bundle);
		ft.replace(R.id.plove_fragment, fragment);
		if (isAddBackStack){
			// The fragment's class name names the back-stack entry.
			ft.addToBackStack(fragment.getClass().getName());
		}
		ft.commit();
	}
}
