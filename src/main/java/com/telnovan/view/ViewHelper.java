/*
 * Contract for supplying an Activity, its Resources, a LayoutInflater, and positional list data
 * with its count.
 */
package com.telnovan.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;

import java.util.List;

public interface ViewHelper {
	Activity getActivity();

	Resources getRes();

	LayoutInflater getInflater();

	List<Object> getListData();

	Object getItemData(int i);

	int getCount();

}
