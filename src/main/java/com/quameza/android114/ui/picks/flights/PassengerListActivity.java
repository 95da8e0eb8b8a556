/*
 * Lists saved passengers from PassengerDao in a non-scrolling list view, with the edit, add and
 * finish buttons handled by PassengerListClickListener. Each onResume reloads the list from the
 * store and sets a new adapter, so changes made on other screens appear on return. editMode
 * carries the select mode into each new adapter.
 */
package com.quameza.android114.ui.picks.flights;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quameza.android114.common.adapter2.PassengerListAdapter;
import com.quameza.android114.common.customview.NoneScrollListView;
import com.quameza.android114.common.database.PassengerDao;
import com.quameza.android114.ui.R;

import java.util.ArrayList;

public class PassengerListActivity extends BaseFlightsActivity {

	RelativeLayout bottomLayout;
	/**
	 * Created in onCreate when still null, and exposed through getPassengerStore.
	 */
	PassengerDao passengerStore;
	
	private NoneScrollListView passengerListView;
	private Button addButton,finishButton;
	private ArrayList passengers;
	Button editButton;
	
	public PassengerDao getPassengerStore() {
		return passengerStore;
	}

	/**
	 * Only the field changes; this call does not rebuild the adapter set in onResume.
	 */
	public void setPassengers(ArrayList passengers) {
		this.passengers = passengers;
	}

	
	
	PassengerListAdapter passengerAdapter ;
	boolean editMode = false;
	private void bindViews(){
		editButton = (Button)findViewById(R.id.toedit);
		editButton.setOnClickListener(new PassengerListClickListener(this));
		addButton = (Button)findViewById(R.id.addpassenger);
		finishButton = (Button)findViewById(R.id.finash);
		addButton.setOnClickListener(new PassengerListClickListener(this));
		finishButton.setOnClickListener(new PassengerListClickListener(this));
		passengerListView = (NoneScrollListView)findViewById(R.id.passenger_list);
		passengerListView.setHaveScrollbar(false);
		bottomLayout = (RelativeLayout)findViewById(R.id.bottom2bt);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.passengerlist);
        if(passengerStore==null){
            passengerStore=new  PassengerDao(this);
		}
        bindViews();
    }

	@Override
    protected void onResume() {
    	super.onResume();
    	passengers = passengerStore.getAllPassengers();	
		passengerAdapter = new PassengerListAdapter(this,passengers);
		passengerAdapter.setSelectMode(editMode);
		passengerListView.setAdapter(passengerAdapter);
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		// The title is set in onStart, which runs again each time the screen returns to the
		// foreground.
		initTitle("乘机人列表", false);
	}
}
