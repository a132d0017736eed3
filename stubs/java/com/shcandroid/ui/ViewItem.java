// Stand-in for the maker's helper library com.shcandroid, which no registry serves: just the members this app calls.
package com.shcandroid.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

// A screen's view and logic, hosted by an activity that passes its lifecycle on
public abstract class ViewItem {
	protected Context m_context;
	private View m_view;

	public View create(Context context) {
		m_context = context;
		onCreate();
		return m_view;
	}

	public void start() {
		onStart();
	}

	public void stop() {
		onStop();
	}

	public void destroy() {
		onDestory();
	}

	protected void setContentView(int layoutResID) {
		m_view = LayoutInflater.from(m_context).inflate(layoutResID, null);
	}

	public View findViewById(int id) {
		return m_view.findViewById(id);
	}

	public String getString(int resId) {
		return m_context.getString(resId);
	}

	protected abstract void onCreate();

	protected abstract void onStart();

	protected abstract void onStop();

	protected abstract void onDestory();
}
