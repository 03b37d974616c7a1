/*
 * Lists towns from the database, with an extra footer row for adding a town, and starts or resumes
 * an outlay when a town is tapped. The towns list is shared with the adapter and is refilled in
 * place by updateList after an add or a delete. Tapping a town stores it as the current town and
 * then asks the database whether it has an unfinished outlay for the current key type. If it does,
 * a dialog offers to open the last one or create a new one; otherwise a new outlay is created at
 * once. Either path sets the current outlay ID before the section tabs are shown.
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

import com.BELDEREX.RuSmeta.Adapters.TownsListViewAdapter;
import com.BELDEREX.RuSmeta.Data.Town;
import com.BELDEREX.RuSmeta.R;
import com.SP.edittextpluslib.EditTextPlus;
import com.SP.textviewpluslib.TextViewPlus;

import java.util.ArrayList;

public class TownsFragment extends BaseFragment {

	public static final String TAG = TownsFragment.class.getName();

	private TownsListViewAdapter townsListViewAdapter;
	/**
	 * The adapter holds this same instance, so updateList must refill it in place and never
	 * reassign it.
	 */
	private ArrayList<Town> towns;
	private ListView FTownsList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_towns, container, false);

		initAdView();

		FTownsList = ((ListView) view.findViewById(R.id.FTownsList));

		setClickBackView(view.findViewById(R.id.FTownsBack));

		towns = application.getPropertyChangeSupport().getDbHelper().getTowns();
		townsListViewAdapter = new TownsListViewAdapter(activity, application, towns);

		// The footer reuses the town row layout so it looks like a town, with the style colour
		// behind it; it is not part of the adapter's data.
		View footerTextView = inflater.inflate(R.layout.list_item_town, null, false);
		TextViewPlus footer = (TextViewPlus) footerTextView.findViewById(R.id.LITown);
		footer.setBackgroundResource(application.getPropertyChangeSupport().getControlStyle().getColorID());
		footer.setText(R.string.addTown);

		FTownsList.setEmptyView(view.findViewById(R.id.FTownsEmptyList));
		// The footer is added before setAdapter, which older Android versions require.
		FTownsList.addFooterView(footerTextView);
		FTownsList.setAdapter(townsListViewAdapter);
		
		FTownsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,View itemView, int position, long id) {
				// The footer takes position towns.size(). For example, with 3 towns, positions 0
				// to 2 are towns and 3 is the footer. A long press on the footer does nothing but
				// is still consumed.
				if (position < towns.size()) {
					showTownDelDialog(towns.get(position).getId_());
				}
				return true;
			}
		});

		FTownsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Positions below towns.size() are towns; the footer position falls to the else
				// branch and opens the add dialog.
				if (position < towns.size()) {
					// The current town is set before the check because showoOutlayDialog reads
					// getCurrentTownID rather than taking the town as a parameter.
					application.getPropertyChangeSupport().setCurrentTownID(towns.get(position).getId_());

					// Проверка, есть ли незавершенная смета
					if (application.getPropertyChangeSupport().getDbHelper().getLastOpenOutlayState(towns.get(position).getId_(),application.getPropertyChangeSupport().getControlStyle().getKeyType())) {
						// Выводим сообщение на экран
						showoOutlayDialog();
					} else {
						// Создаем новую смету и переходим к Work_Sections (Разделам)
						application.getPropertyChangeSupport().setCurrentOutlayID(application.getPropertyChangeSupport().getDbHelper().createOutlay(
										towns.get(position).getId_(),	application.getPropertyChangeSupport().getControlStyle().getKeyType()));

						// The value returned by createOutlay has just become the current outlay
						// ID, which the section tabs are opened with.
						activity.ShowSectionTabsFragment();
					}
				} else {
					showAddAlert();
				}
			}
		});

		view.findViewById(R.id.FTownsMenu).setOnClickListener(this);

		return view;
	}

	/*
	 * Обновление данных списка
	 */
	private void updateList() {
		// The list is refilled in place so the adapter, which holds the same list, sees the new
		// rows.
		towns.clear();
		towns.addAll(application.getPropertyChangeSupport().getDbHelper().getTowns());
		townsListViewAdapter.notifyDataSetChanged();
	}

	// диалог для добавления города
	public void showAddAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_add, null);
		final EditTextPlus DAddName = (EditTextPlus) view.findViewById(R.id.DAddName);
		ImageView separator = (ImageView) view.findViewById(R.id.DAddSeparatot);
		TextViewPlus message = (TextViewPlus) view.findViewById(R.id.DAddTitle);
		message.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));
		separator.setImageResource(application.getPropertyChangeSupport().getControlStyle().getTableSeparatorID());
		builder.setView(view);
		builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only an empty name skips creation; the list is reloaded either way.
				if (DAddName.getText().toString().length() > 0) {
					application.getPropertyChangeSupport().getDbHelper().createTown(DAddName.getText().toString());
				}
				updateList();
			}
		});

		// Cancel needs no action of its own, because an AlertDialog button dismisses the dialog
		// after its listener runs.
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.show();
	}

	// Подтверждение удаления города
	public void showTownDelDialog(final int id) {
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
		builder.setPositiveButton(R.string.delTown, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The town is deleted in the database and the list reloaded at once; what happens
				// to that town's outlays depends on deleteTown.
				application.getPropertyChangeSupport().getDbHelper().deleteTown(id);
				updateList();
				dialog.cancel();
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setCancelable(true);
		builder.show();
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; this override reacts only to the menu button.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.FTownsMenu:
			activity.ShowDropDownMenuFragment(true);
			break;
		default:
			break;
		}
	}

	//проверка на наличие открытых смет при нажатии на город
	public void showoOutlayDialog() {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_message, null, false);
		TextViewPlus message_title = (TextViewPlus) view.findViewById(R.id.DMessageTitle);
		TextViewPlus message = (TextViewPlus) view.findViewById(R.id.DMessageText);
		ImageView message_separator = (ImageView) view.findViewById(R.id.DMessageSeparator);
		
		message_title.setText(R.string.attention);
		message.setText(R.string.outlayDontSave);
		
		message_separator.setImageResource(application.getPropertyChangeSupport().getControlStyle().getTableSeparatorID());
		message_title.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));
		message.setTextColor(getResources().getColor(application.getPropertyChangeSupport().getControlStyle().getColorID()));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		builder.setPositiveButton(R.string.outlayOpen, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Open reloads the last outlay ID of the town that onItemClick stored just before
				// showing this dialog.
				application.getPropertyChangeSupport().setCurrentOutlayID(
						application.getPropertyChangeSupport().getDbHelper().getLastOutlayID(application.getPropertyChangeSupport().getCurrentTownID(),
								application.getPropertyChangeSupport().getControlStyle().getKeyType()));
				activity.ShowSectionTabsFragment();
				dialog.cancel();
			}
		});

		builder.setNegativeButton(R.string.outlayNew, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// New creates a further outlay for the current town and makes it current, in the
				// same way as the path in onItemClick with no unfinished outlay.
				application.getPropertyChangeSupport().setCurrentOutlayID(
						application.getPropertyChangeSupport()
								.getDbHelper()
								.createOutlay(application.getPropertyChangeSupport().getCurrentTownID(),
										application.getPropertyChangeSupport().getControlStyle().getKeyType()));

				activity.ShowSectionTabsFragment();
				dialog.cancel();
			}
		});
		// Not cancelable, so the user must choose open or new; dismissing it would leave a town
		// selected with no current outlay set by this tap.
		builder.setCancelable(false);
		builder.show();
	}
}
