/*
 * Shows chosen employees as name tokens in a text field, and turns typed text into an employee
 * when completion is asked for. The company ids are collected once at construction and limit every
 * database search. Completion takes a selected suggestion first, then the only suggestion the
 * adapter holds, then a database lookup that counts only when exactly one employee matches. The
 * listener is told only when the fallback path through findEmployee finds someone.
 */
package com.ixriren.bizbox.next.tab.organize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;

/**
 * 직원정보 자동완성에 사용될 View.
 */

public class EmployeeNameCompletionView extends TokenCompleteTextView {

    /**
     * Called after performCompletion's fallback path has written an employee into the field; the
     * boolean returned is not read there.
     */
    public interface OnEmployeeNameCompletionViewListener {
        boolean onEmployeeSelected(EmployeeInfo employeeInfo);
    }

    @Override
    protected View getViewForObject(Object object) {
        return getViewForEmployee((EmployeeInfo) object);
    }

    /**
     * Turns free text into a token object through findEmployee, so the result is null when search
     * mode is off or the text matches zero employees or several.
     */
    @Override
    protected Object defaultObject(String text) {
        return findEmployee(text);
    }

    private OnEmployeeNameCompletionViewListener listener;

    private String[] cids;
    
    /**
     * When false, findEmployee returns null at once, so typed text never becomes a token by
     * lookup.
     */
    private boolean realTimeSearchTokenMode = true;

    public EmployeeNameCompletionView(Context context) {
        super(context);
        setArrCid(context);
    }

    public EmployeeNameCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setArrCid(context);
    }

    public EmployeeNameCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setArrCid(context);
    }

    private void setArrCid(Context context) {
        // Casts the application context to BizboxNextApplication, so the view only works inside
        // that application; an empty or null company list leaves cids null.
        ArrayList<CompInfo> comList = BizboxNextApplication.getCompInfoList(((BizboxNextApplication)context.getApplicationContext()).getNextSContext(), context);
        if(comList != null && !comList.isEmpty()) {
            cids = new String[comList.size()];
            for(int i = 0; i < comList.size(); i ++) {
                cids[i] = comList.get(i).getCid();
            }
        }
    }
    
    public void setOnEmployeeNameCompletionViewListener(OnEmployeeNameCompletionViewListener listener) {
        this.listener = listener;
    }

    protected View getViewForEmployee(EmployeeInfo object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView view = (TextView) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        // A null or empty name falls back to the localized unknown label, so a token is never
        // blank.
        if(object.getEname() != null && object.getEname().length() >= 1) {
            view.setText(object.getEname());
        } else {
            view.setText(getContext().getString(R.string.unknown));
        }
        return view;
    }

    protected EmployeeInfo findEmployee(String completionText) {
        if(!realTimeSearchTokenMode) return null;
        ArrayList<EmployeeInfo> list;

        EmployeeInfo object = null;
        // An adapter holding exactly one suggestion is taken as the answer without touching the
        // database; two or more fall through to the lookup.
        if(getAdapter() != null && getAdapter().getCount() == 1) {
            object = (EmployeeInfo) getAdapter().getItem(0);
        }

        if(object != null) {
            return object;
        } else {
            list = OrganizeHelper.getInstance(getContext(), OrganizeHelper.getMode()).findEmployees(cids, completionText);
            // Only a single hit counts: zero or several matches leave object null, so ambiguous
            // text is not guessed.
            if(list != null && list.size() == 1) {
                object = list.get(0);
            }
        }
        return object;
    }

    /**
     * 자동완성 완료 요청에 응답하는 메소드.
     */
    @Override
    public void performCompletion() {
        // Parsed as (adapter present and a row selected) or too little text to filter; either case
        // hands off to the parent completion, and only the rest tries findEmployee.
        if (getAdapter() != null && getListSelection() != ListView.INVALID_POSITION || !enoughToFilter()) {
            super.performCompletion();
        } else {
            EmployeeInfo object = findEmployee(currentCompletionText());
            if(object != null) {
                // The typed text is replaced by the employee's display string before the listener
                // hears of it.
                replaceText(convertSelectionToString(object));
                if(listener != null) {
                    listener.onEmployeeSelected(object);
                }
            } else {
                AppLog.debug(TAG, "performCompletion() Object is NULL............");
            }
        }
    }

    public void setRealTimeSearchTokenMode(boolean realTimeSearchTokenMode) {
        this.realTimeSearchTokenMode = realTimeSearchTokenMode;
    }
    
}
