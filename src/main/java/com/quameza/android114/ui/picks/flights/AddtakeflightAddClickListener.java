/*
 * Validates the passenger built from the add form and saves it. After a save, add mode clears the
 * form for another entry and edit mode closes the screen, depending on activity.isSave.
 */
package com.quameza.android114.ui.picks.flights;

import android.view.View;

import com.quameza.android114.common.model.StoreInfo;
import com.quameza.android114.ui.R;

class AddtakeflightAddClickListener implements View.OnClickListener
{
	final AddtakeflightActivity activity;
	
	AddtakeflightAddClickListener(AddtakeflightActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.add:
				// A null passenger stops the handler here, before the cap, the duplicate check or
				// any save.
				StoreInfo p = activity.buildPassenger();
				if(p == null) {
					break;
				}
				
				// The cap is checked only when adding, since editing adds no passenger.
				if(activity.isSave && activity.helper.getAllPassengers().size()>=9) { 
					activity.showToast("最多只能添加9位乘机人！",1000);
					break;
				}
				
				if(activity.isSave) { // 新增状态下检查证件号码是否重复
					if(activity.helper.existsByIdCard(p.getAddress())) {
						activity.showToast("证件号码已经存在！", 1000);
						break;
					}
				}
				
				// A false return from savePassenger ends the handler with no toast, leaving the
				// form as it was.
				if(!activity.helper.savePassenger(p,activity.isSave)) break;
				if(activity.isSave){
					activity.showToast("添加成功！您可以继续添加或返回", 2000);
					activity.clearForm();
				}else{
					activity.showToast("修改成功！",1000);
					activity.finish();
				}
				break;
		}        	
    }
}
