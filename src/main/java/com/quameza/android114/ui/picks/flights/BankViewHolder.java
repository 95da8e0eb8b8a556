/*
 * Holds the TextView reused as a row by PayCreditBankAdapter's getView.
 */
package com.quameza.android114.ui.picks.flights;

import android.widget.TextView;

class BankViewHolder {
	final PayCreditBankAdapter adapter;
	TextView label;

	BankViewHolder(PayCreditBankAdapter adapter) {
		this.adapter = adapter;
	}

}
