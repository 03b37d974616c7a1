/*
 * Shows the outlays of the current town and key type as a list, loaded through the database helper
 * held by the application's property change support. The outlays list is shared with the adapter,
 * so updateList refills it in place and notifies the adapter. That reload runs when the view is
 * created, on resume, after a delete, and whenever the activity calls the update callback
 * registered here. A tap opens the outlay's tabs and a long press offers delete or edit. While
 * resumed, the fragment also listens for outlay ID changes, but then only redraws the rows without
 * reloading them.
 */
package com.BELDEREX.RuSmeta.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.BELDEREX.RuSmeta.Adapters.OutlaysListViewAdapter;
import com.BELDEREX.RuSmeta.CustomPropertyChangeSupport;
import com.BELDEREX.RuSmeta.Data.Outlay;
import com.BELDEREX.RuSmeta.R;
import com.SP.textviewpluslib.TextViewPlus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class OutlaysTabFragment extends BaseTabFragment {

	public static final String TAG = OutlaysTabFragment.class.getName();
	/**
	 * The same list instance is handed to the adapter, so it is refilled in place; assigning a new
	 * list would leave the adapter showing the old rows.
	 */
	private List<Outlay> outlays = new ArrayList<Outlay>();
	private OutlaysListViewAdapter outlaysListViewAdapter;
	private ListView FOutlaysList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_fragment_outlays, container, false);

		FOutlaysList = (ListView) view.findViewById(R.id.FOutlaysList);
		// Lets the activity ask this fragment to reload; the callback uses FOutlaysList and the
		// adapter, which exist only once this method has set them below.
		activity.setOnUpdateOutlaysInterface(new OnUpdateOutlaysInterface() {
			@Override
			public void OnUpdate() {
				updateList();
			}
		});
		outlaysListViewAdapter = new OutlaysListViewAdapter(activity, outlays,application);
		FOutlaysList.setAdapter(outlaysListViewAdapter);
		FOutlaysList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// position indexes outlays directly, which holds because this list has no header
				// or footer rows.
				activity.ShowOutlayTabsFragment(outlays.get(position).getId());
			}
		});
		FOutlaysList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View itemView, int position, long itemId) {
				showoOutlayDialog(outlays.get(position).getId());
				// The long click is consumed, so no item click follows it.
				return true;
			}
		});
		updateList();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered only between onResume and onPause, so changes made while
		// paused are not heard; the updateList call below covers them.
		application.getPropertyChangeSupport().addPropertyChangeListener(CustomPropertyChangeSupport.OUTLAY_ID_TAG, propertyChangeListener);
		updateList();
	}

	@Override
	public void onPause() {
		super.onPause();
		application.getPropertyChangeSupport().removePropertyChangeListener(CustomPropertyChangeSupport.OUTLAY_ID_TAG, propertyChangeListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The adapter is released along with the view, since onCreateView builds a new one each
		// time the view is recreated.
		outlaysListViewAdapter.release();
	}

	public void updateList() {
		// When the query returns nothing, the ListView hides itself and shows this empty-list view
		// instead.
		FOutlaysList.setEmptyView(view.findViewById(R.id.FOutlaysEmptyList));
		outlays.clear();
		// The query is filtered by the current town ID and by the key type of the current control
		// style.
		outlays.addAll(application.getPropertyChangeSupport().getDbHelper().getOutlays(application.getPropertyChangeSupport().getCurrentTownID(),
				application.getPropertyChangeSupport().getControlStyle().getKeyType()));
		outlaysListViewAdapter.notifyDataSetChanged();
	}

	public void showoOutlayDialog(final int id) {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_message, null, false);
		TextViewPlus message_title = (TextViewPlus) view.findViewById(R.id.DMessageTitle);
		TextViewPlus message = (TextViewPlus) view.findViewById(R.id.DMessageText);
		ImageView message_separator = (ImageView) view.findViewById(R.id.DMessageSeparator);
		
		message_title.setText(R.string.attention);
		message.setText(R.string.choice);
		
		message_separator.setImageResource(application.getPropertyChangeSupport().getControlStyle().getTableSeparatorID());
		message_title.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));
		message.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		builder.setPositiveButton(R.string.outlayDelete, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deleting writes to the database first and then reloads, so the removed row
				// disappears from the list at once.
				application.getPropertyChangeSupport().getDbHelper().deleteOutlay(id);
				updateList();
				dialog.cancel();
			}
		});

		builder.setNegativeButton(R.string.outlayEdit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Edit only records the ID in the shared property support and closes the dialog;
				// this fragment opens no screen itself.
				application.getPropertyChangeSupport().setCurrentOutlayID(id);
				dialog.cancel();
			}
		});
		builder.setCancelable(true);
		builder.show();
	}
	public interface OnUpdateOutlaysInterface {
		public void OnUpdate();

	}

	/**
	 * Only redraws rows from the data already held, without a new database query, so changes to
	 * the stored outlays are picked up by updateList, not here.
	 */
	private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			outlaysListViewAdapter.notifyDataSetChanged();
		}
	};
}
