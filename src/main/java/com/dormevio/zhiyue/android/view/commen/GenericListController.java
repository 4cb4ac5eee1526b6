/*
 * Feeds a list of items to a ListView through a BaseAdapter, with a header view above them. Row
 * views are recycled, and a callback fills each one.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public class GenericListController<T> {

	public interface SetViewCallBack<T> {
		public void setData(View view, T data);
	}

	List<T> data;
	final BaseAdapter adapter;

	public GenericListController(final Context context, final int itemLayout, View topView, ListView listView,
			final SetViewCallBack<T> setViewCallBack) {
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// Null data shows an empty list instead of failing.
				return data == null ? 0 : data.size();
			}

			@Override
			public T getItem(int position) {
				return data.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows keep their old content, so the setData callback must set every
				// field it uses.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
				}
				setViewCallBack.setData(convertView, getItem(position));
				return convertView;
			}
		};
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(topView);
		listView.setAdapter(adapter);
	}

	public void setData(List<T> data) {
		// The list is kept by reference, not copied, so later changes need another setData to
		// show.
		this.data = data;
		adapter.notifyDataSetChanged();
	}
}
