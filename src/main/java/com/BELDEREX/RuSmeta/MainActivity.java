/*
 * Hosts every screen of the app as a fragment in R.id.main_frame and routes navigation, back
 * presses and activity results between them. Each Show method looks its fragment up by tag and
 * builds a new one only when none is present, so repeated calls never stack duplicates. The
 * splash, tutorial and main screens replace the frame without a back-stack entry, while the other
 * screens are pushed on the back stack so Back pops them. Fragments register callbacks through the
 * setters and addActivityResultInterface. onBackPressed uses the first two callbacks to refresh
 * lists when an editor closes, and onActivityResult fans results out to the registered listeners.
 */
package com.BELDEREX.RuSmeta;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.BELDEREX.RuSmeta.Fragments.AboutFragment;
import com.BELDEREX.RuSmeta.Fragments.AddMaterialFragment;
import com.BELDEREX.RuSmeta.Fragments.AddWorkFragment;
import com.BELDEREX.RuSmeta.Fragments.AdviceFragment;
import com.BELDEREX.RuSmeta.Fragments.CalculationSectionsSubListFragment;
import com.BELDEREX.RuSmeta.Fragments.ContactsFragment;
import com.BELDEREX.RuSmeta.Fragments.CurrencyFragment;
import com.BELDEREX.RuSmeta.Fragments.DropDownMenuFragment;
import com.BELDEREX.RuSmeta.Fragments.EditMaterialFragment;
import com.BELDEREX.RuSmeta.Fragments.EditRatesSectionsSubListFragment;
import com.BELDEREX.RuSmeta.Fragments.EditWorkFragment;
import com.BELDEREX.RuSmeta.Fragments.HelpFragment;
import com.BELDEREX.RuSmeta.Fragments.MainFragment;
import com.BELDEREX.RuSmeta.Fragments.MainTabsFragment;
import com.BELDEREX.RuSmeta.Fragments.OptionsFragment;
import com.BELDEREX.RuSmeta.Fragments.OutlayTabsFragment;
import com.BELDEREX.RuSmeta.Fragments.OutlaysTabFragment;
import com.BELDEREX.RuSmeta.Fragments.SplashFragment;
import com.BELDEREX.RuSmeta.Fragments.TownsFragment;
import com.BELDEREX.RuSmeta.Fragments.TutorialPagerFragment;
import com.BELDEREX.RuSmeta.Utils.Utility;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {
	private static final String TAG = MainActivity.class.getName();
	private MainApplication application;
	/**
	 * Time in milliseconds of the last Back press made with an empty back stack. It starts at 0,
	 * so the first such press only shows the exit hint.
	 */
	private long backPressed;
	private FragmentManager currentFragmentManager;
	/**
	 * Single-slot callbacks set by list fragments, where each setter replaces the previous
	 * handler. onBackPressed calls the first two only when they are not null.
	 */
	private CalculationSectionsSubListFragment.OnResumeCalculationSectionsSubInterface onResumeCalculationSectionsSubInterface;
	private EditRatesSectionsSubListFragment.OnEditRatesSectionsSubInterface onEditRatesSectionsSubInterface;
	private OutlaysTabFragment.OnUpdateOutlaysInterface onUpdateOutlaysInterface;
	/**
	 * Created lazily by addActivityResultInterface, it stays null until the first listener is
	 * added.
	 */
	private ArrayList<OnActivityResultInterface> activityResultInterfaces;

	/**
	 * Lets fragments receive the results of activities they start, since onActivityResult hands
	 * each result to every listener registered here.
	 */
	public interface OnActivityResultInterface {
		public void OnActivityResult(int requestCode, int resultCode, Intent data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.analyticsSendEvent(this, "MainActivity", "RuSmeta start", "starting", null);
		setContentView(R.layout.main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The manager is cached because every Show method, onBackPressed and popBackStack go
		// through it.
		currentFragmentManager = getSupportFragmentManager();
		application = (MainApplication) getApplicationContext();
		// A recreated activity keeps its restored screens while the app's state is still there.
		if (savedInstanceState == null || application.getPropertyChangeSupport().getDbHelper() == null) {
			ShowSplashFragment();
		}
	}

	/**
	 * Splash is a root screen. replace clears whatever was in the frame, and with no back-stack
	 * entry Back cannot return past it. The tag lookup keeps a restored activity from getting a
	 * second splash.
	 */
	public void ShowSplashFragment() {
		SplashFragment splashFragment = (SplashFragment) currentFragmentManager
				.findFragmentByTag(SplashFragment.TAG);
		if (splashFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			splashFragment = new SplashFragment();
			transaction.replace(R.id.main_frame, splashFragment,
					SplashFragment.TAG);
			// commitAllowingStateLoss lets the transaction run even after the activity's state was
			// saved, instead of throwing. A change made this way can be lost if the activity is
			// then recreated.
			transaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * Same root-screen pattern as ShowSplashFragment, used here for the tutorial pages.
	 */
	public void ShowTutorialPagerFragment() {
		TutorialPagerFragment tutorialPagerFragment = (TutorialPagerFragment) currentFragmentManager
				.findFragmentByTag(TutorialPagerFragment.TAG);
		if (tutorialPagerFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			tutorialPagerFragment = new TutorialPagerFragment();
			transaction.replace(R.id.main_frame, tutorialPagerFragment,
					TutorialPagerFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Swaps the main screen in as the new root without a back-stack entry, so Back from here goes
	 * straight to the exit check in onBackPressed.
	 */
	public void ShowMainFragment() {
		MainFragment mainFragment = (MainFragment) currentFragmentManager
				.findFragmentByTag(MainFragment.TAG);
		if (mainFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			mainFragment = new MainFragment();
			transaction.replace(R.id.main_frame, mainFragment, MainFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The screen is pushed with add, so the screen below stays in the frame under it, and
	 * addToBackStack lets Back remove it again.
	 */
	public void ShowSectionTabsFragment() {
		MainTabsFragment sectionTabFragment = (MainTabsFragment) currentFragmentManager
				.findFragmentByTag(MainTabsFragment.TAG);
		if (sectionTabFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(MainTabsFragment.TAG);
			sectionTabFragment = new MainTabsFragment();
			transaction.add(R.id.main_frame, sectionTabFragment,
					MainTabsFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * outlayId reaches the fragment through newInstance. If an outlay tabs screen is already
	 * shown, the call does nothing and the new id is not applied.
	 */
	public void ShowOutlayTabsFragment(int outlayId) {
		OutlayTabsFragment outlayTabsFragment = (OutlayTabsFragment) currentFragmentManager
				.findFragmentByTag(OutlayTabsFragment.TAG);
		if (outlayTabsFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(OutlayTabsFragment.TAG);
			outlayTabsFragment = OutlayTabsFragment.newInstance(outlayId);
			transaction.add(R.id.main_frame, outlayTabsFragment,
					OutlayTabsFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}
	
	
	/**
	 * Unlike the other pushed screens, this one uses replace, so the screen underneath leaves the
	 * frame and comes back only when Back pops this entry.
	 */
	public void ShowTownsFragment() {
		TownsFragment townsFragment = (TownsFragment) currentFragmentManager
				.findFragmentByTag(TownsFragment.TAG);
		if (townsFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(TownsFragment.TAG);
			townsFragment = new TownsFragment();
			transaction.replace(R.id.main_frame, townsFragment,
					TownsFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}


	/**
	 * Horizontal animations are used, and pop_enter and pop_exit play when Back pops the entry.
	 * setCustomAnimations comes before add so that it applies to that operation.
	 */
	public void ShowAddWorkFragment(int workIndex) {
		AddWorkFragment addWorkFragment = (AddWorkFragment) currentFragmentManager
				.findFragmentByTag(AddWorkFragment.TAG);
		if (addWorkFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(AddWorkFragment.TAG);
			transaction.setCustomAnimations(R.anim.enter, R.anim.exit,
					R.anim.pop_enter, R.anim.pop_exit);
			addWorkFragment = AddWorkFragment.newInstance(workIndex);
			transaction.add(R.id.main_frame, addWorkFragment,
					AddWorkFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}

	public void ShowAddMaterialFragment(int materialIndex) {
		AddMaterialFragment addMaterialFragment = (AddMaterialFragment) currentFragmentManager
				.findFragmentByTag(AddMaterialFragment.TAG);
		if (addMaterialFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(AddMaterialFragment.TAG);
			transaction.setCustomAnimations(R.anim.enter, R.anim.exit,
					R.anim.pop_enter, R.anim.pop_exit);
			addMaterialFragment = AddMaterialFragment
					.newInstance(materialIndex);
			transaction.add(R.id.main_frame, addMaterialFragment,
					AddMaterialFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The advice, edit-work and edit-material screens slide vertically instead of horizontally.
	 */
	public void ShowAdviceFragment(String tutorialName) {
		AdviceFragment adviceFragment = (AdviceFragment) currentFragmentManager
				.findFragmentByTag(AdviceFragment.TAG);
		if (adviceFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(AdviceFragment.TAG);
			transaction.setCustomAnimations(R.anim.vertical_enter,
					R.anim.vertical_exit,
					R.anim.vertical_pop_enter, R.anim.vertical_pop_exit);
			adviceFragment = AdviceFragment.newInstance(tutorialName);
			transaction.add(R.id.main_frame, adviceFragment,
					AdviceFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * workIndex is passed through newInstance. When this screen is closed with Back, onBackPressed
	 * first tells the edit-rates list to refresh.
	 */
	public void ShowEditWorkFragment(int workIndex) {
		EditWorkFragment editWorkFragment = (EditWorkFragment) currentFragmentManager
				.findFragmentByTag(EditWorkFragment.TAG);
		if (editWorkFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(EditWorkFragment.TAG);
			transaction.setCustomAnimations(R.anim.vertical_enter,
					R.anim.vertical_exit,
					R.anim.vertical_pop_enter, R.anim.vertical_pop_exit);
			editWorkFragment = EditWorkFragment.newInstance(workIndex);
			transaction.add(R.id.main_frame, editWorkFragment,
					EditWorkFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}
	
	public void ShowEditMaterialFragment(int materialIndex) {
		EditMaterialFragment editMaterialFragment = (EditMaterialFragment) currentFragmentManager
				.findFragmentByTag(EditMaterialFragment.TAG);
		if (editMaterialFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(EditMaterialFragment.TAG);
			transaction.setCustomAnimations(R.anim.vertical_enter,
					R.anim.vertical_exit,
					R.anim.vertical_pop_enter, R.anim.vertical_pop_exit);
			editMaterialFragment = EditMaterialFragment
					.newInstance(materialIndex);
			transaction.add(R.id.main_frame, editMaterialFragment,
					EditMaterialFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * setCurrency is forwarded through newInstance. While this fragment is present, onBackPressed
	 * does not hand Back to the tabs screen.
	 */
	public void ShowDropDownMenuFragment(boolean setCurrency) {
		DropDownMenuFragment dropDownMenuFragment = (DropDownMenuFragment) currentFragmentManager
				.findFragmentByTag(DropDownMenuFragment.TAG);
		if (dropDownMenuFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(DropDownMenuFragment.TAG);
			dropDownMenuFragment = DropDownMenuFragment
					.newInstance(setCurrency);
			transaction.add(R.id.main_frame, dropDownMenuFragment,
					DropDownMenuFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * Same pattern as ShowDropDownMenuFragment, but OptionsFragment is not among the screens that
	 * onBackPressed looks up.
	 */
	public void ShowOptionsFragment(boolean setCurrency) {
		OptionsFragment optionsFragment = (OptionsFragment) currentFragmentManager
				.findFragmentByTag(OptionsFragment.TAG);
		if (optionsFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(OptionsFragment.TAG);
			optionsFragment = OptionsFragment
					.newInstance(setCurrency);
			transaction.add(R.id.main_frame, optionsFragment,
					OptionsFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * The help, about, contacts and currency screens are pushed without custom animations.
	 */
	public void ShowHelpFragment() {
		HelpFragment helpFragment  = (HelpFragment) currentFragmentManager
				.findFragmentByTag(HelpFragment.TAG);
		if (helpFragment  == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(HelpFragment.TAG);
			helpFragment = new HelpFragment();
			transaction.add(R.id.main_frame, 
					helpFragment,
					HelpFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}
	
	public void ShowAboutFragment() {
		AboutFragment aboutFragment  = (AboutFragment) currentFragmentManager
				.findFragmentByTag(AboutFragment.TAG);
		if (aboutFragment  == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(AboutFragment.TAG);
			aboutFragment = new AboutFragment();
			transaction.add(R.id.main_frame, 
					aboutFragment,
					AboutFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}
	
	public void ShowContactsFragment() {
		ContactsFragment contactsFragment  = (ContactsFragment) currentFragmentManager
				.findFragmentByTag(ContactsFragment.TAG);
		if (contactsFragment  == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(ContactsFragment.TAG);
			contactsFragment = new ContactsFragment();
			transaction.add(R.id.main_frame, 
					contactsFragment,
					ContactsFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}
	
	public void ShowCurrencyFragment() {
		CurrencyFragment currencyFragment = (CurrencyFragment) currentFragmentManager
				.findFragmentByTag(CurrencyFragment.TAG);
		if (currencyFragment == null) {
			FragmentTransaction transaction = currentFragmentManager
					.beginTransaction();
			transaction.addToBackStack(CurrencyFragment.TAG);
			currencyFragment = new CurrencyFragment();
			transaction.add(R.id.main_frame,
					currencyFragment,
					CurrencyFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Each screen is looked up by tag to decide what Back does, since the back stack alone does
	 * not say which editor is on top.
	 */
	@Override
	public void onBackPressed() {
		MainTabsFragment mainTabsFragment = (MainTabsFragment) currentFragmentManager
				.findFragmentByTag(MainTabsFragment.TAG);
		AddWorkFragment addWorkFragment = (AddWorkFragment) currentFragmentManager
				.findFragmentByTag(AddWorkFragment.TAG);
		AddMaterialFragment addMaterialFragment = (AddMaterialFragment) currentFragmentManager
				.findFragmentByTag(AddMaterialFragment.TAG);
		EditWorkFragment editWorkFragment = (EditWorkFragment) currentFragmentManager
				.findFragmentByTag(EditWorkFragment.TAG);
		EditMaterialFragment editMaterialFragment = (EditMaterialFragment) currentFragmentManager
				.findFragmentByTag(EditMaterialFragment.TAG);
		DropDownMenuFragment dropDownMenuFragment = (DropDownMenuFragment) currentFragmentManager
				.findFragmentByTag(DropDownMenuFragment.TAG);

		// Only the add-work and add-material branch sets this. True means a change dialog is now
		// showing, and the editor must not be popped.
		boolean isChanged = false;
		// An unchanged add screen lets the calculation list refresh before it pops, while a
		// changed one opens the unsaved-changes dialog instead. Example: with addWorkFragment
		// shown, getChange() true and no material screen, both first tests fail, so the else
		// branch sets isChanged to true and shows the dialog.
		if (addWorkFragment != null || addMaterialFragment != null) {
			if (addWorkFragment != null && addWorkFragment.getChange() == false) {
				if (onResumeCalculationSectionsSubInterface != null) {
					onResumeCalculationSectionsSubInterface.OnResume();
				}

			} else if (addMaterialFragment != null && addMaterialFragment.getChange() == false) {
				if (onResumeCalculationSectionsSubInterface != null) {
					onResumeCalculationSectionsSubInterface.OnResume();
				}

			} else {
				if (addWorkFragment != null) {
					isChanged = addWorkFragment.getChange();
					if(isChanged == true) addWorkFragment.showHaveChangeDialog();
				}
				if (addMaterialFragment != null) {
					isChanged = addMaterialFragment.getChange();
					if(isChanged == true) addMaterialFragment.showHaveChangeDialog();
				}
			}
		}
		// Edit screens have no change flag here, so Back pops them after the edit-rates list is
		// told to refresh, unless an add screen with changes is also open.
		if (editWorkFragment != null || editMaterialFragment != null) {
			if (onEditRatesSectionsSubInterface != null) {
				onEditRatesSectionsSubInterface.OnResume();
			}
		}
		// with only the tabs screen on top, the tabs handle back first; otherwise unsaved changes block it
		if ((mainTabsFragment != null && addWorkFragment == null
				&& addMaterialFragment == null && editWorkFragment == null
				&& editMaterialFragment == null && dropDownMenuFragment == null
				&& currentFragmentManager
						.findFragmentByTag(OutlayTabsFragment.TAG) == null)
				? mainTabsFragment.onTabBackPressed() == false
				: isChanged == false) {
			// With nothing on the back stack, Back would leave the app, so it takes two presses
			// within 2000 ms. Example: with backPressed at 0, a press at 10000 fails 0 + 2000 >
			// 10000, shows the hint and stores 10000. A press at 11500 then passes 12000 > 11500
			// and finishes.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				if (backPressed + 2000 > System.currentTimeMillis()) {
					super.onBackPressed();
					this.finish();
				} else {
					Toast.makeText(getBaseContext(), R.string.goExit,
							Toast.LENGTH_SHORT).show();
				}
				backPressed = System.currentTimeMillis();
			} else
				super.onBackPressed();
		}
	}

	/**
	 * count -1 clears the whole back stack in one call. Any other count pops up to that many
	 * entries, one at a time and immediately, skipping pops once the stack is empty. The result
	 * says whether entries remain. Example: count 3 with 2 entries pops both and returns false,
	 * while count 0 pops nothing.
	 */
	public boolean popBackStack(int count) {
		if (count != -1) {
			for (int i = 0; i < count; i++) {
				if (currentFragmentManager.getBackStackEntryCount() > 0)
					currentFragmentManager.popBackStackImmediate();
			}
		} else {
			if (currentFragmentManager.getBackStackEntryCount() > 0)
				currentFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		if (currentFragmentManager.getBackStackEntryCount() == 0)
			return false;
		return true;
	}

	/**
	 * True when the fragment manager currently holds a fragment with this tag, whether or not it
	 * sits on the back stack.
	 */
	public boolean checkFragment(String fragment) {
		Fragment temp = currentFragmentManager.findFragmentByTag(fragment);
		if (temp != null)
			return true;
		return false;
	}

	public void setOnResumeCalculationSectionsSubInterface(
			CalculationSectionsSubListFragment.OnResumeCalculationSectionsSubInterface onResumeCalculationSectionsSubInterface) {
		this.onResumeCalculationSectionsSubInterface = onResumeCalculationSectionsSubInterface;
	}

	public void setOnEditRatesSectionsSubInterface(
			EditRatesSectionsSubListFragment.OnEditRatesSectionsSubInterface onEditRatesSectionsSubInterface) {
		this.onEditRatesSectionsSubInterface = onEditRatesSectionsSubInterface;
	}
	
	public void setOnUpdateOutlaysInterface(
			OutlaysTabFragment.OnUpdateOutlaysInterface onUpdateOutlaysInterface) {
		this.onUpdateOutlaysInterface = onUpdateOutlaysInterface;
	}
	
	/**
	 * The registered outlays handler is called directly, so setOnUpdateOutlaysInterface must have
	 * been called first.
	 */
	public void updateOutlays() {
		onUpdateOutlaysInterface.OnUpdate();
	}
	
	/**
	 * Duplicates are kept, so a listener added twice is called twice for each result.
	 */
	public void addActivityResultInterface(OnActivityResultInterface oari) {
		if(activityResultInterfaces == null) {
			activityResultInterfaces = new ArrayList<OnActivityResultInterface>();
		}
		activityResultInterfaces.add(oari);
	}
	
	/**
	 * This does nothing before the first add, and List.remove drops only the first matching entry.
	 */
	public void removeActivityResultInterface(OnActivityResultInterface oari) {
		if(activityResultInterfaces == null) return;
		activityResultInterfaces.remove(oari);
	}
	
	/**
	 * Every listener gets every result whatever the requestCode, so filtering by request code is
	 * left to each listener. An exception in one listener is printed, and the loop goes on to the
	 * rest.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (activityResultInterfaces != null) {
			for (OnActivityResultInterface oari : activityResultInterfaces) {
				if (oari != null) {
					try {
						oari.OnActivityResult(requestCode, resultCode, data);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
	
}
