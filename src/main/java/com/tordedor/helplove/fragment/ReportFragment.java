/*
 * Report screen: it fetches the list of report types from the server, shows them as choices and,
 * after a confirmation dialog, sends a report about the person given in the arguments. onAttach
 * reads the target details, and onCreateView builds the page and starts the type request, which
 * replies with code 200. handleMessage then fills list_Report and builds radio buttons, or
 * checkboxes when isSingleSelect is false. The selection listeners store the chosen id and name in
 * fields that onClick reads. showAlertDialogPublish confirms the choice and request_report_save
 * posts it; its reply, code 400, sends the user back on success.
 */
package com.tordedor.helplove.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.dto.RequestReportDto;
import com.tordedor.helplove.dto.RequestReportTypeDto;
import com.tordedor.helplove.dto.ResponseReportDto;
import com.tordedor.helplove.dto.ResponseReportTypeDto;
import com.tordedor.helplove.entity.ReportType;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.SweetAlertDialog;
import com.tordedor.helplove.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报功能 fragment
 */
public class ReportFragment extends BaseFragment implements View.OnClickListener {
	
	private LinearLayout layout_report;
	private LayoutInflater inflate_report;
	private EditText edt_desc; 
	
	private List<ReportType>  list_Report;
	/**
	 * Nothing in this class changes this flag, so the radio-button path is the one taken and sb
	 * stays unset.
	 */
	private boolean isSingleSelect = true;
	/**
	 * Ids of checked boxes joined with no separator; the builder is created only by
	 * initPageReportMultiple.
	 */
	private StringBuilder sb;//已选举报类型id
	
	/**
	 * Comma-separated details of the reported person; the first field is the name shown in the
	 * dialog and sent with the report.
	 */
	private String pubInfo = "";//被举报人信息
	private String reportName = "";//举报内容
	/**
	 * Tag string of the checked radio button, set by the radio group listener.
	 */
	private String reportId = "";//举报类型id
	
	private String LoveNo;
	private String RecipientId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		// Reads the arguments in onAttach, so they must be set before the fragment is attached.
		pubInfo = bundle.getString("reportIdname");
		LoveNo=bundle.getString("loveNumer");
		RecipientId=bundle.getString("RecipientId");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_report, container, false);
		// Kept so the choice views can be inflated later, once the type list arrives in
		// handleMessage.
		inflate_report = inflater;
		
		initTitleBar(view);
		initPageContent(view);	
		initData_reportType_find();
		
		return view;
	}
	
	// 举报点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
		// Both the title back button and the cancel button fall through to the same back press.
		case R.id.btn_report_cancel://返回
			getActivity().onBackPressed();
			break;
			
		case R.id.btn_report_true://确定举报
			String desc = edt_desc.getText().toString().trim(); 
			String rtId = "";
			if (!isSingleSelect) {
				rtId = sb.toString();
			}else {
				rtId = reportId;
			}

			// Missing target details are reported before a missing selection.
			if (TextUtils.isEmpty(pubInfo) || TextUtils.isEmpty(rtId)) { 
				
				if (TextUtils.isEmpty(pubInfo)) {
					super.showMsg("举报人信息错误");
				}else if (TextUtils.isEmpty(rtId)) {
					super.showMsg("请选择举报选项");
				}else {
					super.showMsg("举报失败，请重新选择");
				}
				
				return;
				
			}
			// The chosen id must be numeric; any other text throws NumberFormatException here.
			int id = Integer.parseInt(rtId);
			// The confirmation appears only when isLoginUser returns true; otherwise the click
			// ends here.
			if(super.isLoginUser()) {
				showAlertDialogPublish(desc,id);
			}
			break;
		
		default:
			break;
		}
	}

	private void showAlertDialogPublish(String desc, int id) {
		// For example, pubInfo "name,extra" gives "举报:name". An empty first field, or the text
		// "null", keeps the bare prefix in the dialog but is still sent as name_.
		String[] strarray = pubInfo.split(",");
		String contentTxt = "举报:";
		if (!TextUtils.isEmpty(strarray[0]) && !"null".equals(strarray[0])) {
			contentTxt = "举报:" + strarray[0];
		}
	
		// The anonymous confirm listener needs final copies of these values.
		final int id_ = id;
		final String desc_ = desc;
		final String name_ = strarray[0];
		
		String supplement = "";
		// The supplement line is added only when a description was typed.
		if(!TextUtils.isEmpty(desc)){
			supplement = "\n补充:"+desc;
		}
		new SweetAlertDialog(getActivity(), 3)
		.setTitleText("举报确认?")
        .setContentText(contentTxt + reportName + supplement)
        .setCancelText("取消")
        .setConfirmText("确认")
        .showCancelButton(true)
        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
			}
		})
        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				// The dialog is dismissed before the save request starts its own progress dialog.
				sDialog.dismiss();
				request_report_save(name_,desc_,id_);
			}
		})
        .show();
	}
	
	//初始化 控件  
	private void initPageContent(View view) {
		list_Report = new ArrayList<ReportType>();
		layout_report = (LinearLayout) view.findViewById(R.id.reportLayout_content);
		
		Button submit = (Button) view.findViewById(R.id.btn_report_true);
		submit.setOnClickListener(this);
		
		Button cancel = (Button) view.findViewById(R.id.btn_report_cancel);
		cancel.setOnClickListener(this);
		
		edt_desc = (EditText) view.findViewById(R.id.edt_report_oth);
	}

	//初始化 标题
	private void initTitleBar(View view) {
		TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
		txtTitle.setText("举报");
		
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}
	
	
	//请求数据  
	private void initData_reportType_find(){
		
		// Without a network the type list is never requested, so no choices appear.
		if (NetStateUtils.isAvilable(getActivity())) {
			showProgressDialog();
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RequestReportTypeDto requestDTO=new RequestReportTypeDto();
						Map<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDTO));
						String url=Constant.BASE_URL + "reportType_find.action";
						String result=requestByPost(url,params);
						
						// 555 has no case in handleMessage and shows the default network-fault
						// text; exceptions post 550.
						if (result ==null  || "".equals(result)) {
							handler.sendEmptyMessage(555);
							return;
						}
						
						ResponseReportTypeDto responseUserDTO=decoder(result, ResponseReportTypeDto.class);
						Message mess = new Message();
						mess.obj=responseUserDTO;
						mess.what=200;
						handler.sendMessage(mess);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(550);
					}
				}
			}).start();
		}
		
	}
	
	//提交数据
	private void request_report_save(String name,String desc,int rid){
		if (NetStateUtils.isAvilable(getActivity())) {
			showProgressDialog("数据提交中,请稍后   ");
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						RequestReportDto requestDTO=new RequestReportDto();
						// The name comes from pubInfo, the remark from the description box, and
						// the content and person ids from the fragment arguments.
						requestDTO.setReportedName(name);
						requestDTO.setReportRemark(desc);
						requestDTO.setRtId(rid);
						requestDTO.setReportedContentId(LoveNo);
						requestDTO.setReportedId(RecipientId);
						
						Map<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDTO));
						String url=Constant.BASE_URL + "report_save.action";
						
						String result=requestByPost(url,params);
						if (result ==null  || "".equals(result)) {
							handler.sendEmptyMessage(555);
							return;
						}
						
						ResponseReportDto responseUserDTO=decoder(result, ResponseReportDto.class);
						Message mess = new Message();
						mess.obj=responseUserDTO;
						// Code 400 carries the DTO so that handleMessage can branch on isSuccess.
						mess.what=400;
						handler.sendMessage(mess);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(550);
						
					}
				}
			}).start();
		}
	}
	
	//handler接收消息
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 200://请求举报类型
			if (msg.obj instanceof ResponseReportTypeDto) {
				ResponseReportTypeDto rD = (ResponseReportTypeDto)msg.obj;
				
				if(rD.isSuccess()){
					if (rD.getRows() != null) {
						// Rows are appended to list_Report and the choice views are built from the
						// whole list; a null rows list only shows a notice.
						list_Report.addAll(rD.getRows());
						if (isSingleSelect) {
							initPageReportSingle();
						}else {
							initPageReportMultiple();
						}
						
					}else {
						super.showMsg("未添加数据！");
					}
				}else{
					showMsg(rD.getMessage()+"");
				}
			}else {
				showMsg("类型错误");
			}
			break;
			
		case 400:// 提交举报
			if(msg.obj instanceof ResponseReportDto){
				ResponseReportDto rd = (ResponseReportDto)msg.obj;
				if (rd.isSuccess()){//请求成功
					// On success the description is cleared, the server message is shown and the
					// screen goes back.
					edt_desc.setText(" ");
					showMsg(rd.getMessage()+"");
					getActivity().onBackPressed();
				}else {
					showMsg(rd.getMessage()+"");
				}
			}
			break;
			
		case 550:
			showMsg(" 网络异常,请重试！ ");
			break;
						
		default://网络故障
			showMsg(" 网络故障，请重试! ");
			break;
		}
		 
		// Runs for every code, so each reply closes whichever progress dialog is open.
		super.dissmissProgressDialog();
	}

	
	//多选项选择 赋值
	@SuppressLint("InflateParams")
	private void initPageReportMultiple() {
		sb = new StringBuilder();
		final View itemView = inflate_report.inflate(R.layout.report_item_cb, layout_report, false);
		
		for (int i = 0; i < list_Report.size(); i++) {
			final ReportType reportInfo = list_Report.get(i);
			
			CheckBox cheb = (CheckBox) itemView.findViewById(R.id.checkBox_report);
			cheb.setVisibility(View.VISIBLE);
			cheb.setText(""+reportInfo.getRtName());
			cheb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// A check appends the id's digits. An uncheck removes every occurrence of
						// those digits with replaceAll: for example, sb "35" with 3 unchecked
						// leaves "5". It also clears reportName instead of taking another checked
						// box's name.
						sb.append(""+reportInfo.getRtId());
						reportName = reportInfo.getRtName();
						
					}else {
						String resultStr = sb.toString().replaceAll(""+reportInfo.getRtId(), "");
						sb.delete(0, sb.length());
						sb.append(resultStr);
						reportName = "";
					}
					
					// The description box is overwritten with the current id string on each
					// change.
					edt_desc.setText(""+sb.toString());
				}
			});
			
			layout_report.addView(itemView);
			
		}
		
	}
	
	//单项选择
	@SuppressLint("InflateParams")
	private void initPageReportSingle() {
		RadioButton raBtn = null;
		final View root = inflate_report.inflate(R.layout.report_item_cb, layout_report, false);
		
		RadioGroup radioGroup = (RadioGroup) root.findViewById(R.id.radioGrp_report);
		radioGroup.setVisibility(View.VISIBLE);
		
		// Entries map by index onto the fixed buttons report_rbtn0 to report_rbtn10; the loop
		// stops at the twelfth entry, so at most eleven types are shown.
		for (int i = 0; i < list_Report.size(); i++) {
			final ReportType reportInfo = list_Report.get(i);
			
			if (i == 0) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn0);
				raBtn.setText(" "+reportInfo.getRtName());
			}else if(i == 1){
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn1);
			}else if (i == 2) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn2);
			}else if (i == 3) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn3);
			}else if (i == 4) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn4);
			}else if (i == 5) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn5);
			}else if (i == 6) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn6);
			}else if (i == 7) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn7);
			}else if (i == 8) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn8);
			}else if (i == 9) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn9);
			}else if (i == 10) {
				raBtn = (RadioButton) root.findViewById(R.id.report_rbtn10);
			}else {
				break;
			}
			raBtn.setText( " "+reportInfo.getRtName() );
			// The id is stored as the button's tag, and the group listener copies it into
			// reportId.
			raBtn.setTag(""+reportInfo.getRtId());
			raBtn.setVisibility(View.VISIBLE);
		}
		
		radioGroup.setId(1);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The name is the checked button's text, including its leading space; the id is
				// read from the checked button's tag.
				reportName = getCheckedRadioValue(group);
				reportId = ""+group.findViewById(checkedId).getTag();
				 
			}
		});
		
		layout_report.addView(root);
	}
	
	/**
	 * Returns "0" when no button is checked, otherwise the checked button's text.
	 */
	private String getCheckedRadioValue(RadioGroup rg) {    
		int chkId = rg.getCheckedRadioButtonId();
		
		RadioButton rb = (RadioButton)rg.findViewById(chkId);
		
		if (rb == null) {
			return "0";
		}else {
			return rb.getText().toString();   
		}

	}
}
