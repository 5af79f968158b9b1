/*
 * Runs an org-chart picker: it reads the launching intent to choose a select type, a select mode
 * and the helper's list mode, and hands the same argument bundle to the organize and
 * organization-info fragments. The chosen entries live in one map keyed by makeSelectionKey
 * strings, which fragments read and change through the public accessors and through
 * applySelection. Child screens started for a result send back a recipient list that replaces the
 * map, or, with no select type, a new intent that rebuilds the organize fragment. A static count
 * listener hears the map size after each applySelection call.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.organize.data.BizInfo;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.ContactInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OrgSelectActivity extends SlidingContentActivity {
	private static final String LOG_TAG = OrgSelectActivity.class.getSimpleName();

	/**
	 * Intent extra keys read by parseIntent and forwarded to child screens. An explicit
	 * EXTRA_SELECT_TYPE overrides the type derived from the action.
	 */
	public static final String EXTRA_SELECT_TYPE			= "select_type";
	public static final String EXTRA_SELECT_MODE			= "select_mode";
	public static final String EXTRA_FROM_ORG				= "from_org";

	public static final String EXTRA_ACTION					= "extra_action";	
	public static final String EXTRA_TARGET_DATA			= "target_data";
	public static final String EXTRA_SET_TITLE				= "extra_set_title";
	public static final String EXTRA_RECIPIENT_INFO        = "select_recipient_info";
	public static final  String EXTRA_IS_OUTSIDE_CALL 		= "extra_is_outside_call";

	/**
	 * The select type decides what applySelection accepts. PERSON takes companies, businesses,
	 * departments and employees. EMAIL also takes contacts. SIGN takes only employees. MESSENGER
	 * takes companies, businesses and departments but not employees. NONE accepts nothing, and the
	 * current selection is then not passed on to child screens.
	 */
	public static final int SELECT_TYPE_NONE        = 0;
	public static final int SELECT_TYPE_PERSON      = 1;
	public static final int SELECT_TYPE_EMAIL       = 2;
	public static final int SELECT_TYPE_SIGN        = 3;
	public static final int SELECT_TYPE_MESSENGER   = 4;

	/**
	 * Of these request codes, onActivityResult acts only on REQUEST_NEW, REQUEST_SELECT and
	 * REQUEST_SELECT_EMPLOYEE.
	 */
	public static final int REQUEST_TREE            = 200;
	public static final int REQUEST_NEW             = 201;
	public static final int REQUEST_SELECT          = 202;
	public static final int REQUEST_SELECT_EMPLOYEE = 203;
	public static final int REQUEST_SELECT_ALT      = 204;

	/**
	 * 추가 요청
	 */
	public static final int REQUEST_SELECT_EXTRA	= 300;

	/**
	 * In MODE_SINGLE each add clears the map first, even when the object is then not accepted for
	 * the type, which leaves the selection empty.
	 */
	public static final int MODE_SINGLE				= 1000;
	public static final int MODE_MULTI				= 1001;

	public static final String EXTRA_SELECT_CID = "select_cid";
	public static final  String EXTRA_IS_NEW     = "is_new";

	/**
	 * Both fragments are built in onCreate from initialArgs, but this class does not attach them.
	 */
	public OrganizeFragment selectFragment;
	public OrganizationInfoFragment     organizationFragment;
	public int                                 selectType;
	public int                                 selectMode;
	public boolean                             fromOrg;
	public boolean                             hasTargetData;
	/**
	 * Keys are "C/cid", "B/cid/bid", "D/cid/pid" or "E/cid/eid" for org entries, and an email or a
	 * time stamp for others. The prefix checks below depend on this format.
	 */
	private HashMap<String, OrgSelectedPerson> selectedPersons = new HashMap<String, OrgSelectedPerson>();
	private BackListener backListener;

	/**
	 * Null when the activity was started without an intent, because parseIntent returns null then.
	 */
	public Bundle initialArgs;

	/**
	 * If the session check fails, the method returns before the download observer, intent parsing
	 * and fragments are set up, so both fragment fields stay null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BizboxNextApplication application = (BizboxNextApplication)getApplicationContext();
		if(!application.checkSessionData(OrgSelectActivity.this) ) return;

		observeDataDownload();

		initialArgs = parseIntent(getIntent());

		selectFragment = new OrganizeFragment();
		selectFragment.setArguments(initialArgs);

		organizationFragment = new OrganizationInfoFragment();
		organizationFragment.setArguments(initialArgs);

		BizboxNextApplication.trackScreen(getString(R.string.analytics_org));
	}

	/**
	 * Registers a listener only while the local org DB file is missing. onStart and onProgress
	 * show the progress view just once each, because they check isProgressVisible first. On
	 * success the activity is recreated so onCreate runs again against the downloaded DB.
	 */
	private void observeDataDownload() {
		OrganizeHelper helper = OrganizeHelper.getInstance(this, OrganizeHelper.getMode());
		if(!helper.isDbFileReady()) {
			final OrgChartDbManager chartDbManager = OrgChartDbManager.getInstance(this);
			chartDbManager.setDownloadListener(new OrgChartDbManager.DownloadListener2() {
				@Override public void onStart(long received) {
					if(!isProgressVisible()) {
						showDefaultProgress();
						setMessage(getString(R.string.org_download_loading_data));
						// The 4 dip are converted to pixels for the current screen density before
						// being applied.
						setMessageTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
					}
				}
				@Override public void onProgress(long received, long total, int progress) {
					if(!isProgressVisible()) {
						showDefaultProgress();
						setMessage(getString(R.string.org_download_loading_data));
						setMessageTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
					}
				}
				@Override public void onSuccess() {
					hideProgress(true);
					hideMessage();
					recreate();
				}
				@Override public void onFailure() {
					hideProgress(false);
					hideMessage();
				}
				@Override public void onCancel() {
					hideProgress(false);
					hideMessage();
				}
			});
		}
	}

	/**
	 * Rebinds the MQTT service each time the activity becomes visible, not only on first creation.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		AppLog.debug(LOG_TAG, "onStart() " + "/****************************** applyMqttPahoServiceBinding() ------------");
		applyMqttPahoServiceBinding();
	}

	/**
	 * Sets selectType, selectMode, fromOrg and hasTargetData, replaces the selection with the
	 * intent's recipient list, and switches the shared OrganizeHelper list mode. It then returns
	 * the bundle the fragments read. A null intent returns null and changes nothing.
	 */
	private Bundle parseIntent(final Intent intent) {
		if(intent == null) return null;

		final String action = intent.getAction();

		// SIGN_RECEIVE maps to the PERSON type but to its own list mode below, and SIGN_REFERENCE
		// shares the SIGN type with SIGN.
		if (IntentActions.ACTION_ORG_SELECT_PERSON.equals(action)
				|| IntentActions.ACTION_ORG_SELECT_MESSENGER.equals(action)
				|| IntentActions.ACTION_ORG_SELECT_SIGN_RECEIVE.equals(action)) {
			selectType = SELECT_TYPE_PERSON;
		} else if(IntentActions.ACTION_ORG_SELECT_EMAIL.equals(action)) {
			selectType = SELECT_TYPE_EMAIL;
		} else if(IntentActions.ACTION_ORG_SELECT_SIGN.equals(action)) {
			selectType = SELECT_TYPE_SIGN;
		} else if(IntentActions.ACTION_ORG_SELECT_UNIT.equals(action)) {
			selectType = SELECT_TYPE_MESSENGER;
		} else if(IntentActions.ACTION_ORG_SELECT_SIGN_REFERENCE.equals(action)) {
			selectType = SELECT_TYPE_SIGN;
		} else {
			selectType = SELECT_TYPE_NONE;
		}

		// Only EMAIL, SIGN_RECEIVE and MESSENGER get a matching list mode. Every other action, and
		// a missing action, falls back to MESSENGER.
		final OrganizeHelper helper = OrganizeHelper.getInstance(this);
		if(StringUtils.isNotEmpty(action)) {
			if(IntentActions.ACTION_ORG_SELECT_EMAIL.equals(action)) {
				helper.setMode(OrganizeHelper.ListMode.EMAIL);
			} else if(IntentActions.ACTION_ORG_SELECT_SIGN_RECEIVE.equals(action)) {
				helper.setMode(OrganizeHelper.ListMode.SIGN_RECEIVE);
			} else if(IntentActions.ACTION_ORG_SELECT_MESSENGER.equals(action)) {
				helper.setMode(OrganizeHelper.ListMode.MESSENGER);
			} else {
				helper.setMode(OrganizeHelper.ListMode.MESSENGER);
			}
		} else {
			helper.setMode(OrganizeHelper.ListMode.MESSENGER);
		}

		// For example, the EMAIL action with EXTRA_SELECT_TYPE set to 1 gives type PERSON but
		// keeps list mode EMAIL, because the mode was already set from the action.
		selectType = intent.getIntExtra(EXTRA_SELECT_TYPE, selectType);
		// Without the extra, the mode defaults to MODE_MULTI.
		selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		fromOrg    = intent.getBooleanExtra(EXTRA_FROM_ORG, false);
		hasTargetData = intent.hasExtra(EXTRA_TARGET_DATA);

		// The map is cleared before the recipients are read, so a missing or empty list leaves no
		// selection at all.
		selectedPersons.clear();
		ArrayList<OrgSelectedPerson> recipients = intent.getParcelableArrayListExtra(EXTRA_RECIPIENT_INFO);
		if(recipients != null && !recipients.isEmpty()) {
			setSelectedPersons(recipients);
		}

		AppLog.debug(LOG_TAG, "parsingGetIntent() mSelectType:" + selectType);
		AppLog.debug(LOG_TAG, "parsingGetIntent() mSelectMode:" + selectMode);
		AppLog.debug(LOG_TAG, "parsingGetIntent() mFromOrg:" + fromOrg);
		AppLog.debug(LOG_TAG, "parsingGetIntent() mHasTarget:" + hasTargetData);

		// The title and target data are copied only when present, so fragments can test for them
		// with containsKey.
		final Bundle bundle = new Bundle();
		bundle.putString(EXTRA_ACTION, action);
		bundle.putInt(EXTRA_SELECT_TYPE, selectType);
		bundle.putInt(EXTRA_SELECT_MODE, selectMode);
		bundle.putBoolean(EXTRA_FROM_ORG, fromOrg);
		if(intent.hasExtra(EXTRA_SET_TITLE)) bundle.putString(EXTRA_SET_TITLE, intent.getStringExtra(EXTRA_SET_TITLE));
		if(intent.hasExtra(EXTRA_TARGET_DATA)) bundle.putParcelable(EXTRA_TARGET_DATA, intent.getParcelableExtra(EXTRA_TARGET_DATA));

		return bundle;
	}

	/**
	 * Replaces the whole selection with the given list. An employee who no longer exists in the
	 * local org database is dropped. A null list returns early and leaves the current
	 * selection as it is.
	 */
	private void setSelectedPersons(ArrayList<OrgSelectedPerson> recipients) {
		if(recipients == null) return;
		selectedPersons.clear();
		OrganizeHelper helper = OrganizeHelper.getInstance(this, OrganizeHelper.getMode());
		for(OrgSelectedPerson recipient : recipients) {
			if(recipient == null) continue;
			if(recipient.isEmployeeInfo()) {
				// The lookup only checks that the employee still exists. The stored entry is the
				// recipient itself, not the fetched EmployeeInfo.
				EmployeeInfo employeeInfo = helper.getEmployee(recipient.getCid(), recipient.getEid());
				if(employeeInfo == null) continue;
			}
			String key = makeSelectionKey(recipient);
			// Fallback for an empty key, as when a non-org entry's email is the empty string.
			if(key == null || key.length() == 0) key = String.valueOf(recipient.getValue());
			selectedPersons.put(key, recipient);
		}
		// A null bundle tells each fragment to reload from the updated selection rather than from
		// new arguments.
		notifyFragments(null);
	}

	/**
	 * Calls onInitData on each BaseFragment the support manager holds, skipping null entries and
	 * other fragment types.
	 */
	private void notifyFragments(Bundle bundle) {
		final FragmentManager fm = getSupportFragmentManager();
		if(fm == null) return;

		final List<Fragment> fragments = getFragmentsFromManager(fm);
		if(fragments == null || fragments.isEmpty()) return;
		BaseFragment fragment;
		for(Fragment fr : fragments) {
			if(fr == null || !(fr instanceof BaseFragment)) continue;
			fragment = (BaseFragment)fr;
			fragment.onInitData(bundle);
		}
	}

	/**
	 * header의 모드값 리턴
	 * @return int
	 */
	public int getSelectMode() {
		return this.selectMode;
	}

	public int getSelectType() {
		return selectType;
	}

	public boolean isFromOrg() {
		return fromOrg;
	}

	/**
	 * The key must be built with makeSelectionKey, or the lookup misses.
	 */
	public boolean containsPerson(String key) {
		if(selectedPersons == null || selectedPersons.isEmpty()) return false;
		return selectedPersons.containsKey(key);
	}

	/**
	 * Unlike applySelection, this overwrites an existing entry with the same key and does not
	 * notify the count listener.
	 */
	public boolean addPerson(String key, OrgSelectedPerson person) {
		if(selectedPersons == null) return false;
		else if(key == null || person == null) return false;
		selectedPersons.put(key, person);
		return true;
	}

	/**
	 * Returns true even when the key was not in the map.
	 */
	public boolean removePerson(String key) {
		if(selectedPersons == null) return false;
		else if(key == null) return false;
		selectedPersons.remove(key);
		return true;
	}

	public boolean isSelectionEmpty() {
		return selectedPersons == null || selectedPersons.isEmpty();
	}

	public void clearSelection() {
		if(selectedPersons == null) return;
		selectedPersons.clear();
	}

	/**
	 * Returns the live map, so callers that change it change this activity's selection.
	 */
	public HashMap<String, OrgSelectedPerson> getSelectedMap() {
		return selectedPersons;
	}

	/**
	 * Businesses ("B/") have no matching check here.
	 */
	public boolean hasCompanySelection() {
		return hasSelectionWithPrefix("C/");
	}

	public boolean hasDepartmentSelection() {
		return hasSelectionWithPrefix("D/");
	}

	public boolean hasEmployeeSelection() {
		return hasSelectionWithPrefix("E/");
	}

	private boolean hasSelectionWithPrefix(String prefix) {
		if(selectedPersons == null || selectedPersons.isEmpty()) return false;
		for(String key : selectedPersons.keySet()) {
			if(key == null) continue;
			if(key.startsWith(prefix)) return true;
		}
		return false;
	}

	/**
	 * Opens the company screen for the given cid, ignoring null or empty ids. It uses the fromOrg
	 * argument, not the field. Both branches use REQUEST_SELECT; only the recipient list differs.
	 */
	public void startSelectByCid(final String cid, boolean fromOrg) {
		if(cid == null || cid.length() == 0) return;
		Intent i = IntentFactory.createIntent(true, IntentActions.ACTION_ORG_COMPANY);
		i.putExtra(EXTRA_SELECT_TYPE, getSelectType());
		i.putExtra(EXTRA_SELECT_MODE, getSelectMode());
		i.putExtra(EXTRA_FROM_ORG, fromOrg);
		i.putExtra(EXTRA_SELECT_CID, cid);
		if(selectType == SELECT_TYPE_NONE) {
			startActivityForResult(i, OrgSelectActivity.REQUEST_SELECT);
		} else {
			i.putExtra(EXTRA_RECIPIENT_INFO, getSelectedList());
			startActivityForResult(i, OrgSelectActivity.REQUEST_SELECT);
		}
	}

	public void startEmployeeSelect(EmployeeInfo data, boolean fromOrg) {
		if(data == null) return;
		startSelectActivity(this, data, selectType, selectMode, fromOrg, getSelectedList());
	}

	/**
	 * With SELECT_TYPE_NONE the info screen starts without a result, so the caller's
	 * onActivityResult never hears from it. Otherwise it gets the recipients and reports back
	 * under REQUEST_SELECT_EMPLOYEE.
	 */
	public static void startSelectActivity(Activity activity, EmployeeInfo data, int selectType, int selectMode, boolean fromOrg, ArrayList<OrgSelectedPerson> recipients) {
		if(activity == null) return;
		if(data == null) return;
		Intent i = new Intent(IntentActions.ACTION_ORG_INFO);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		i.putExtra("data", data);
		i.putExtra(EXTRA_SELECT_TYPE, selectType);
		i.putExtra(EXTRA_SELECT_MODE, selectMode);
		i.putExtra(EXTRA_FROM_ORG, fromOrg);
		if(selectType == SELECT_TYPE_NONE) {
			activity.startActivity(i);
		} else {
			i.putExtra(EXTRA_RECIPIENT_INFO, recipients);
			activity.startActivityForResult(i, REQUEST_SELECT_EMPLOYEE);
		}
	}

	/**
	 * The list follows HashMap order, not the order in which entries were selected.
	 */
	public ArrayList<OrgSelectedPerson> getSelectedList() {
		return OrgSelectActivity.toPersonList(selectedPersons);
	}

	/**
	 * Resolves each entry to its org object through toDataObjects, using this activity as the
	 * context.
	 */
	public ArrayList<Object> getSelectedObjects(Context context) {
		return OrgSelectActivity.toDataObjects(this, selectedPersons);
	}

	public void updateSelection(Context context, Object o, int type, int mode, boolean bAddData) {
		applySelection(context, selectedPersons, o, type, mode, bAddData);
	}

	/**
	 * Always returns a new list, empty rather than null, with null values skipped.
	 */
	public static ArrayList<OrgSelectedPerson> toPersonList(HashMap<String, OrgSelectedPerson> data) {
		final ArrayList<OrgSelectedPerson> persons = new ArrayList<OrgSelectedPerson>();
		if(data == null || data.isEmpty()) return persons;
		final Collection<OrgSelectedPerson> values = data.values();
		if(values == null || values.isEmpty()) return persons;
		for (OrgSelectedPerson o : values) {
			if(o == null) continue;
			persons.add(o);
		}
		return persons;
	}

	/**
	 * Uses an entry's attached data when present, otherwise fetches it from the local DB by its
	 * ids. A failed lookup, or an entry of none of the four org kinds without data, adds null. For
	 * example, three non-null entries always yield three items, some possibly null.
	 */
	public static ArrayList<Object> toDataObjects(Context context, HashMap<String, OrgSelectedPerson> data) {
		final ArrayList<Object> objects = new ArrayList<Object>();
		if(data == null || data.isEmpty()) return objects;
		final Collection<OrgSelectedPerson> values = data.values();
		if(values == null || values.isEmpty()) return objects;

		Object target;
		final Iterator<OrgSelectedPerson> iterator = values.iterator();
		final OrganizeHelper helper = OrganizeHelper.getInstance(context, OrganizeHelper.getMode());
		while (iterator.hasNext()) {
			final OrgSelectedPerson person = iterator.next();
			if(person == null) continue;
			target = person.getData();
			if(target == null) {
				// The employee lookup uses cid, pid and eid, while setSelectedPersons checks
				// existence with cid and eid only.
				if(person.isPartInfo()) 		target = helper.findPartById(person.getPid());
				else if(person.isEmployeeInfo()) 		target = helper.getEmployee(person.getCid(), person.getPid(), person.getEid());
				else if(person.isComInfo()) 			target = helper.getCompany(person.getCid());
				else if(person.isBizInfo()) 			target = helper.getBizInfo(person.getCid(), person.getBid());
			}
			objects.add(target);
		}

		return objects;
	}

	/**
	 * Adds or removes one object in the given map, depending on bAddData. An add happens only when
	 * the key is absent, so re-adding keeps the first entry, and a remove of an absent key does
	 * nothing. Whatever the object's type, the static count listener then gets the new map size.
	 */
	public static void applySelection(Context context, HashMap<String, OrgSelectedPerson> checkSelectMap, Object o, int type, int mode, boolean bAddData) {
		if(checkSelectMap !=null){
			Collection<OrgSelectedPerson> values = checkSelectMap.values();
			// Only logs each current entry's email; the map is not changed here.
			for (OrgSelectedPerson person : values) {
				AppLog.debug(LOG_TAG, "checkSelectData : "+person.getEmail());
			}
		}else{
			AppLog.warn(LOG_TAG, "checkSelectData() checkSelectData null !!!!!!!!!!!");
		}
		if(checkSelectMap == null) return;
		if(o == null) return;
		// This clear runs before the type checks, so a single-mode add of an unaccepted object
		// still empties the map.
		if(MODE_SINGLE == mode && true == bAddData) {
			if(!checkSelectMap.isEmpty()) {
				checkSelectMap.clear();
			}
		}

		if(o instanceof CompInfo) {
			final CompInfo comInfo = (CompInfo)o;
			switch(type) {
				case SELECT_TYPE_PERSON:
				case SELECT_TYPE_EMAIL:
				case SELECT_TYPE_MESSENGER:
					final String key = OrgSelectActivity.makeSelectionKey(comInfo);
					if(bAddData) {
						if(!checkSelectMap.containsKey(key)) {
							final OrgSelectedPerson person = new OrgSelectedPerson(comInfo.getCname(), comInfo.getCid(), null);
							person.setData(comInfo);
							checkSelectMap.put(key, person);
						}
					} else {
						if(checkSelectMap.containsKey(key)) {
							checkSelectMap.remove(key);
						}
					}
					break;
				default:
					break;
			}
		} else if(o instanceof PartInfo) {
			// 부서 메신져, 메일의 경우 부서의 경로를 가지고 checkSelectData 에서 삭제한다.
			final PartInfo partInfo = (PartInfo)o;
			switch(type) {
				case SELECT_TYPE_PERSON:
				case SELECT_TYPE_EMAIL:
				case SELECT_TYPE_MESSENGER:
					final String key = OrgSelectActivity.makeSelectionKey(partInfo);
					// Resolving through toDataObjects gives entries from the intent, which may
					// carry no data, a path to compare against.
					final List<Object> objectList = OrgSelectActivity.toDataObjects(context, checkSelectMap);
					for(Object a : objectList) {
						if(a instanceof PartInfo) {
							final PartInfo selectedPartInfo = (PartInfo)a;
							// Path match: a department also drops every already-selected
							// sub-department and employee whose path lies on or below its own, so the
							// department replaces them in the selection. This runs for add and
							// remove alike, and before the department key itself is added or
							// removed.
							if(isOnOrBelow(selectedPartInfo.getPath(), partInfo.getPath())) {
								final String keyChild = OrgSelectActivity.makeSelectionKey(selectedPartInfo);
								if(checkSelectMap.containsKey(keyChild)) {
									checkSelectMap.remove(keyChild);
								}
							}
						} else if(a instanceof EmployeeInfo) {
							final EmployeeInfo employeeInfo = (EmployeeInfo)a;
							if(isOnOrBelow(employeeInfo.getPath(), partInfo.getPath())) {
								final String keyChild = OrgSelectActivity.makeSelectionKey(employeeInfo);
								if(checkSelectMap.containsKey(keyChild)) {
									checkSelectMap.remove(keyChild);
								}
							}
						}
					}
					if(bAddData) {
						if(!checkSelectMap.containsKey(key)) {
							final OrgSelectedPerson person = new OrgSelectedPerson(partInfo.getPname(), partInfo.getCid(), partInfo.getPid());
							person.setData(partInfo);
							checkSelectMap.put(key, person);
						}
					} else {
						if(checkSelectMap.containsKey(key)) {
							checkSelectMap.remove(key);
						}
					}
					// This switch has no default, so a department under SIGN or NONE changes
					// nothing.
					break;
			}
		} else if(o instanceof EmployeeInfo) {
			final EmployeeInfo employeeInfo = (EmployeeInfo)o;
			// The key is built once here and shared by both the add and remove branches.
			final String key = OrgSelectActivity.makeSelectionKey(employeeInfo);
			switch(type) {
				case SELECT_TYPE_SIGN:
				case SELECT_TYPE_PERSON:
					if(bAddData) {
						if(!checkSelectMap.containsKey(key)) {
							// The entry keeps all four ids plus duty and position, so
							// makeSelectionKey on it gives the same "E/" key as on the
							// EmployeeInfo.
							final OrgSelectedPerson person = new OrgSelectedPerson(employeeInfo.getEname(), employeeInfo.getCid(), employeeInfo.getBid(), employeeInfo.getPid(), employeeInfo.getEid());
							person.setData(employeeInfo);
							person.setDuty(employeeInfo.getDuty());
							person.setPosition(employeeInfo.getPosition());
							checkSelectMap.put(key, person);
						}
					} else {
						if(checkSelectMap.containsKey(key)) {
							checkSelectMap.remove(key);
						}
					}
					break;
				case SELECT_TYPE_EMAIL:
					if(bAddData) {
						if(!checkSelectMap.containsKey(key)) {
							// For email, the profile is loaded into the caller's EmployeeInfo when
							// it is not loaded yet, before the entry is built from that employee.
							OrganizeHelper organizeHelper = OrganizeHelper.getInstance(context, OrganizeHelper.getMode());
							if(!employeeInfo.isLoadProfileInfo()){
								employeeInfo.setProfileInfo(organizeHelper.findProfile(employeeInfo.getPid(), employeeInfo.getEid()));
							}
							final OrgSelectedPerson person = new OrgSelectedPerson(employeeInfo);
							checkSelectMap.put(key, person);
						}
					} else {
						if(checkSelectMap.containsKey(key)) {
							checkSelectMap.remove(key);
						}
					}
					break;
				default:
					break;
			}
		} else if(o instanceof ContactInfo) {
			final ContactInfo contactInfo = (ContactInfo)o;
			// Contacts use their raw email as key, with no prefix, so the company, department and
			// employee checks never count them.
			final String key = contactInfo.getEmail();
			switch(type) {
				case SELECT_TYPE_EMAIL:
					if(bAddData) {
						if(!checkSelectMap.containsKey(key)) {
							final OrgSelectedPerson person = new OrgSelectedPerson(contactInfo.getName(), contactInfo.getEmail());
							person.setData(contactInfo);
							checkSelectMap.put(key, person);
						}
					} else {
						if(checkSelectMap.containsKey(key)) {
							checkSelectMap.remove(key);
						}
					}
					break;
				default:
					break;
			}
		} else if(o instanceof BizInfo) {
			final BizInfo bizInfo = (BizInfo)o;
			switch(type) {
				case SELECT_TYPE_PERSON:
				case SELECT_TYPE_EMAIL:
				case SELECT_TYPE_MESSENGER:
					final String key = OrgSelectActivity.makeSelectionKey(bizInfo);
					if(bAddData) {
						if(!checkSelectMap.containsKey(key)) {
							final OrgSelectedPerson person = new OrgSelectedPerson(bizInfo.getBname(), bizInfo.getCid(), bizInfo.getBid(), null, null);
							person.setData(bizInfo);
							checkSelectMap.put(key, person);
						}
					} else {
						if(checkSelectMap.containsKey(key)) {
							checkSelectMap.remove(key);
						}
					}
					break;
				default:
					break;
			}
		}

		// The listener is static, so the last one registered by any instance receives this count.
		if(countListener != null) {
			countListener.onCountChanged(checkSelectMap.size());
		}
	}

	/** Whether a path is the department's own or lies below it: "10|2" covers "10|2|5" but not "10|20". */
	static boolean isOnOrBelow(String path, String partPath) {
		return path.equals(partPath) || path.startsWith(partPath + "|");
	}

	/**
	 * Builds the map key for an org object or a selected entry, and returns an empty string for
	 * null. For example, a PartInfo with cid "A" and pid "7" gives "D/A/7", and an entry for that
	 * department gives the same key.
	 */
	public static String makeSelectionKey(Object object) {
		if(object == null) return "";

		if(object instanceof PartInfo) {
			final PartInfo partInfo = (PartInfo)object;
			return "D/"+partInfo.getCid()+"/"+partInfo.getPid();
		} else if(object instanceof EmployeeInfo) {
			final EmployeeInfo employeeInfo = (EmployeeInfo)object;
			return "E/"+employeeInfo.getCid()+"/"+employeeInfo.getEid();
		} else if(object instanceof CompInfo) {
			return "C/"+((CompInfo)object).getCid();
		} else if (object instanceof BizInfo) {
			return "B/" + ((BizInfo) object).getCid() + "/" + ((BizInfo) object).getBid();
		} else if(object instanceof OrgSelectedPerson) {
			final OrgSelectedPerson person = (OrgSelectedPerson)object;
			// For entries, the employee check wins over the others, and an empty or null cid is
			// written as NONE.
			if(person.isComInfo() || person.isBizInfo() || person.isPartInfo() || person.isEmployeeInfo()) {
				String cid;
				String key = "NONE";
				if(person.getCid() == null || person.getCid().length() == 0) {
					cid = "NONE";
				} else {
					cid = person.getCid();
				}
				if(person.isEmployeeInfo()) {
					key = "E/"+cid+"/"+person.getEid();
				} else if(person.isPartInfo()) {
					key = "D/"+cid+"/"+person.getPid();
				} else if(person.isComInfo()) {
					key = "C/"+cid;
				} else if(person.isBizInfo()) {
					key = "B/"+cid+"/"+person.getBid();
				}
				return key;
			} else {
				// Non-org entries use their email, or their creation time as a decimal string when
				// the email is null.
				if(person.getEmail() == null) {
					return Long.toString(person.makeTime);
				} else {
					return person.getEmail();
				}
			}
		} else {
			// Any other object falls back to its toString value.
			return object.toString();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		int t = RESULT_OK;
		if(t != resultCode) return;

		Bundle bundle;
		OrganizeFragment fragment;
		switch(requestCode) {
			case REQUEST_NEW:
			case REQUEST_SELECT:
			case REQUEST_SELECT_EMPLOYEE:
				if(selectType == SELECT_TYPE_NONE) {
					bundle = parseIntent(data);
					fragment = new OrganizeFragment();
					fragment.setArguments(bundle);
					// Clearing the back stack first leaves the new fragment as the only one shown.
					clearBackStackAll();
					onOpen(fragment, false);
				} else {
					setSelectedPersons(data.getParcelableArrayListExtra(EXTRA_RECIPIENT_INFO));
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		if(backListener != null) {
			backListener.onBack();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		if(!selectedPersons.isEmpty()) {
			selectedPersons.clear();
		}
	}

	/**
	 * These MQTT and push overrides only pass the call on to the superclass.
	 */
	@Override
	public void onMqttConnectionStatus(MQTTConnectionStatusType type) {
		super.onMqttConnectionStatus(type);
	}

	@Override
	public void onMqttMessage(String topic, MQTTDataResponse message) {
		super.onMqttMessage(topic, message);
	}

	@Override
	public void onMqttPushMessage(PushMessageData data) {
		super.onMqttPushMessage(data);
	}

	@Override
	public AlarmAction getPushNotificationAction(PushMessageData data) {
		return super.getPushNotificationAction(data);
	}

	public void setBackListener(BackListener listener) {
		backListener = listener;
	}

	/**
	 * Static, so it is shared by every instance and stays set after the activity that registered
	 * it is gone.
	 */
	private static CountListener countListener;

	/**
	 * Registers the listener and at once reports the current selection size, so its display is
	 * right before the next change. Passing null unregisters it.
	 */
	public void showProgressFor(CountListener listener) {
		countListener = listener;
		if(countListener != null) {
			countListener.onCountChanged(this.selectedPersons.size());
		}
	}

	@Override
	public void onEvent(String event, Bundle bundle) {

		OrganizeFragment organizeFragmentBase;

		if(bundle.containsKey("data")){
			organizeFragmentBase  = (OrganizeFragment) findFragmentByTag(IntentActions.ACTION_ORGANIZE);
			EmployeeInfo employeeInfo = bundle.getParcelable("data");
			organizeFragmentBase.setSelectedEmployee(employeeInfo);
		}

		if(event.equals(IntentActions.ACTION_ORG_INFO)){
			OrganizationInfoFragment organizationInfoFragment = (OrganizationInfoFragment) findFragmentByTag(IntentActions.ACTION_ORG_INFO);
			if(organizationInfoFragment!=null){
				organizationInfoFragment.onInitData(bundle);
			}
		}else if(event.equals(IntentActions.ACTION_ORG_TREE)){
			selectFragment.setArguments(bundle);
			selectFragment.restoreState(bundle);
		}
	}

	/**
	 * Set through setBackListener to take over the back key from finish.
	 */
	public interface BackListener {
		void onBack();
	}

	/**
	 * The count is the whole map size, with companies, departments, employees and contacts counted
	 * alike.
	 */
	public static interface CountListener {
		void onCountChanged(int count);
	}
}
