/*
 * Collects the user's region through five cascading spinners and, on the next button, swaps itself
 * for RegisterUserFragment in the register_layoutfm container. The city, street, township and
 * village spinners start disabled, each backed by a list owned by this fragment. Picking a
 * province clears every lower level and then runs requestRegretToDonate, which posts to the server
 * on a worker thread. The worker reports back through handler with a message code, and
 * handleMessage turns that code into a user message and closes the progress dialog.
 */
package com.tordedor.helplove.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.adapter.SpinnerRegionAdapter;
import com.tordedor.helplove.dto.RequestRegretToDonateDTO;
import com.tordedor.helplove.dto.ResponseRegretToDonateDTO;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.SweetAlertDialog;
import com.tordedor.helplove.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//注册用户 --收集 者 区域

public class RegisterRegionFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Spinners ordered from province down to village; each lower spinner's list is rebuilt from
	 * scratch whenever a higher level changes.
	 */
	private Spinner spi_province, spi_city, spi_street, spi_township, spi_village;
	private List<String> provinceList;
	private List<String> cityList;
	private List<String> streetList;
	private List<String> townshipList;
	private List<String> villageList;

	/**
	 * Currently chosen names per level; an empty string means that level has not been chosen yet.
	 */
	private String province = "", city = "", street = "", township = "", village = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_region, container, false);
		initPageContent(view);
		return view;
	}
	private String str_address;
	private String codeVillage;

	private void initPageContent(View view) {

		Button button_address = (Button) view.findViewById(R.id.registerfmr_butnext);
		button_address.setOnClickListener(this);

		// 获取控件
		spi_province = (Spinner) view.findViewById(R.id.spinner1);
		spi_city = (Spinner) view.findViewById(R.id.spinner2);
		spi_street = (Spinner) view.findViewById(R.id.spinner3);
		spi_township = (Spinner) view.findViewById(R.id.spinner4);
		spi_village = (Spinner) view.findViewById(R.id.spinner5);

		// 装配适配器
		cityList = new ArrayList<String>();
		streetList = new ArrayList<String>();
		townshipList = new ArrayList<String>();
		villageList = new ArrayList<String>();

		cityAdapter = new SpinnerRegionAdapter(getActivity(), cityList);
		streetAdapter = new SpinnerRegionAdapter(getActivity(), streetList);
		townshipAdapter = new SpinnerRegionAdapter(getActivity(), townshipList);
		villageAdapter = new SpinnerRegionAdapter(getActivity(), villageList);

		spi_city.setAdapter(cityAdapter);
		spi_street.setAdapter(streetAdapter);
		spi_township.setAdapter(townshipAdapter);
		spi_village.setAdapter(villageAdapter);

		// Lower levels stay disabled so nothing can be picked before a province is chosen.
		spi_city.setEnabled(false);
		spi_street.setEnabled(false);
		spi_township.setEnabled(false);
		spi_village.setEnabled(false);

		// 监听器
		spi_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// 初始化相关变量
				city = "";
				street = "";
				township = "";
				village = "";

				// 清除集合
				cityList.clear();
				streetList.clear();
				townshipList.clear();
				villageList.clear();

				// 通知删除
				cityAdapter.notifyDataSetChanged();
				streetAdapter.notifyDataSetChanged();
				townshipAdapter.notifyDataSetChanged();
				villageAdapter.notifyDataSetChanged();
				
				// Name, chosen province and code are all read from the same entry of provinceList
				// at the selected position.
				String name = provinceList.get(position);
				province = provinceList.get(position);
				String code = provinceList.get(position); 
				// For that entry, a prompt to pick a province is shown and no request is sent.
				if(code.equals("0101010101")){
					showMsg("请点击列表选择省份");
					return;
				}
				// Any other entry that is not the "choose a province" label triggers the request;
				// otherwise the user is asked to choose again.
				if ((code != null) && (code != "0101010101") && (!name.equals("请选择省份"))) {
					requestRegretToDonate();

				} else {
					showMsg("请重新选择");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the next button is handled; other views fall through with no action.
		switch (v.getId()) {
		case R.id.registerfmr_butnext:
			RegisterUserFragment fragmentUser = new RegisterUserFragment();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction ftrans = fragmentManager.beginTransaction();
			// replace removes this fragment from the container, and addToBackStack lets Back bring
			// it back.
			ftrans.replace(R.id.register_layoutfm, fragmentUser, fragmentUser.getClass().getName());
			ftrans.addToBackStack(fragmentUser.getClass().getName());
			ftrans.commit();
			break;

		default:
			break;
		}
	}

	private void showAlertDialog() {

		new SweetAlertDialog(getActivity(), 3).setTitleText("确定悔捐?").setContentText("")
				.setCancelText(" 取消 ").setConfirmText(" 确定 ").showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
									}
				}).show();
	}

	/**
	 * Created in initPageContent and also used by the province listener to refresh the lower
	 * spinners.
	 */
	SpinnerRegionAdapter cityAdapter;
	SpinnerRegionAdapter streetAdapter;
	SpinnerRegionAdapter townshipAdapter;
	SpinnerRegionAdapter villageAdapter;

	private void requestRegretToDonate() {

		// With no network the method returns before the progress dialog is shown, so there is
		// nothing to dismiss.
		if (!NetStateUtils.isAvilable(getActivity())) {
			return;
		}
		// 请稍后
		showProgressDialog("数据提交中,请稍后   ");
		// The POST runs off the UI thread; every outcome goes back through handler so the UI is
		// only touched in handleMessage.
		new Thread(new Runnable() {
			public void run() {

				try {
					RequestRegretToDonateDTO requestDTO = new RequestRegretToDonateDTO();
					requestDTO.setLoveNo("");
					requestDTO.setRecipientId("");

					// 将对象转换成json格式的字符串
					HashMap<String, String> params = new HashMap<String, String>();
					// The request DTO is serialized by encoder and sent as the single form field
					// jsonData.
					params.put("jsonData", encoder(requestDTO));
					// 执行网络请求
					String result = requestByPost(Constant.BASE_URL + "applyHelp_regretToDonate.action", params);
					// An empty or null body sends 555, which has no case of its own and ends in
					// the default "network error, retry" branch.
					if ((result == null) || ("".equals(result))) { // 服务器错误
						// 发送空消息
						handler.sendEmptyMessage(555);
					} else {
						// 获得服务器返回的数据，将此服务器返回的json格式的字符串，转换成json对象，并将此对象解析出来
						ResponseRegretToDonateDTO responseUserDTO = decoder(result, ResponseRegretToDonateDTO.class);

						// 发送消息
						Message mess = new Message();
						mess.obj = responseUserDTO;
						mess.what = 300;
						handler.sendMessage(mess);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, whether from the network or from decoding, is reported as
					// code 550.
					handler.sendEmptyMessage(550); // 没有网络
				}
			}

			
		}).start();

	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes: 300 carries a decoded response, 550 means the request threw, and any other code,
		// such as 555, gives a generic network message.
		switch (msg.what) {
		case 300:
			// Checks the payload type before casting; a mismatch shows a type-error message
			// instead of throwing.
			if (msg.obj instanceof ResponseRegretToDonateDTO) {
				ResponseRegretToDonateDTO rD = (ResponseRegretToDonateDTO) msg.obj;
				if (rD.isSuccess()) {
					showMsg("成功" + rD.getMessage());
				} else {
					showMsg("失败原因:" + rD.getMessage());
				}
			} else {
				showMsg("类型错误");
			}
			break;
		case 400:
			if (msg.obj instanceof ResponseRegretToDonateDTO) {
				ResponseRegretToDonateDTO rD = (ResponseRegretToDonateDTO) msg.obj;
				super.showMsg(rD.getMessage());
				if (rD.isSuccess()) {
					getActivity().finish();
				}
			}
			break;
		case 550:
			showMsg("网络故障,无法连接服务器!");
			break;
		default:
			showMsg("网络异常,请重试!");
			break;
		}

		// Runs after every branch, so the dialog opened in requestRegretToDonate is always closed.
		super.dissmissProgressDialog();
	}

}
