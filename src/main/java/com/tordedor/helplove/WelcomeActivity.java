/*
 * Shows the splash layout, fades its root view from 30% to full opacity over two seconds, then
 * opens MainActivity and finishes itself. In parallel, when the network is up, a background thread
 * posts an empty type request to the server. If the decoded reply has rows, it stores them in the
 * static HelpLoveAction.listGoodType.
 */
package com.tordedor.helplove;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.tordedor.helplove.dto.RequestSelectTypeDTO;
import com.tordedor.helplove.dto.ResponseSelectTypeGoodsDTO;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描	述：欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
	private AlphaAnimation start_anima;
	View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aixinbang_welcome);
		// Started before the animation so the type list can load while the splash is on screen.
		// The redirect does not wait for this thread, so MainActivity may start before
		// listGoodType is filled.
		initDataItemsType();
		view = findViewById(R.id.wel_aixinbang);
		initView();
		initData();
	}
	
	private void initData() {
		start_anima = new AlphaAnimation(0.3f, 1.0f);
		start_anima.setDuration(2000);
		view.startAnimation(start_anima);
		start_anima.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				redirectTo();
			}
		});
	}
	
	private void initView() {
	
	}
	
	private void redirectTo() {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		// finish removes the splash from the back stack, so Back from MainActivity does not return
		// here.
		finish();
	}
	
	private void initDataItemsType() {
		if (NetStateUtils.isAvilable(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						
						RequestSelectTypeDTO pageDto = new RequestSelectTypeDTO();
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(pageDto));
						params.get("jsonData");
						String result = requestByPost(Constant.BASE_URL + "itemsType_findAll.action", params);
						if (result == null || "".equals(result)) {
						} else {
							ResponseSelectTypeGoodsDTO rd = decoder(result, ResponseSelectTypeGoodsDTO.class);
							// An empty or missing row list leaves any earlier listGoodType
							// untouched.
							if (rd.getRows() != null && rd.getRows().size() > 0) {
								HelpLoveAction.listGoodType = (ArrayList) rd.getRows();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
