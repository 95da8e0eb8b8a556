/*
 * Passenger kinds, saved by name in the ptype column.
 */
package com.quameza.android114.common.database;

public  enum PassengerType 
{
	 ADULT, KID, BABY;
}
