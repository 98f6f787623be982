/*
 * Test screen whose button posts an empty parameter map to login.do on a worker thread. A
 * non-empty reply is logged and sent to the local handler with code 100, an empty reply sends -301
 * and an exception sends -300. The handler's handleMessage has an empty body, so the log is the
 * only place the reply appears.
 */
package com.tordedor.helplove.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;

public class TestDataFragment extends BaseFragment {
	private Button btnRequest;

	/**
	 * Receives the codes 100, -301 and -300 from requestZzyData.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against the container without attaching, so the container supplies layout
		// params.
		View view = inflater.inflate(R.layout.fragment_testdata, container, false);
		
		final TextView txt_get=(TextView) view.findViewById(R.id.txt_get_zy);
		// Makes the text view scroll on its own with a scrollbar that stays visible.
		txt_get.setMovementMethod(new ScrollingMovementMethod());
		txt_get.setScrollbarFadingEnabled(false);
		
		btnRequest = (Button) view.findViewById(R.id.btn_td_request);
		btnRequest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				requestZzyData();
				// The toast appears as soon as the thread starts, before any reply arrives.
				Toast.makeText(getActivity(), "请求 ", Toast.LENGTH_SHORT).show();
			}
		});
		return view;
	}

	
	/**
	 * 请求数据
	 */
	private void requestZzyData() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				
				// Sent empty, so the request carries no form fields.
				HashMap<String, String> param = new HashMap<String, String>();
				System.err.println("param----"+param);
				
				try {
						String result = requestByPost(Constant.BASE_URL + "login.do", param);
						// Only a non-null, non-empty reply counts as a result.
						if ((result != null) && (!"".equals(result))) {
							Log.i("TT", result);
							
							Message mes = new Message();
							mes.what = 100;
							mes.obj = result;
							handler.sendMessage(mes);
						
						} else {
							handler.sendEmptyMessage(-301);
						}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}

			}	
		}).start();
	}

}//测试类
