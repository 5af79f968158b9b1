/*
 * Token entry field for choosing message recipients. Each token is an OrgSelectedPerson drawn as
 * an inflated contact_token TextView, and text handed to defaultObject is resolved by findPerson.
 * Resolution tries, in order, a lone adapter suggestion, a single matching employee, a company
 * whose name equals the text, and then a department whose name equals the text, returning null if
 * none fits. Every constructor first builds the cids array of company ids from the application's
 * company list, and every search passes those ids.
 */
package com.ixriren.bizbox.next.tab.message.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;

public class EmpPartCompletionView extends TokenCompleteTextView
{
    /**
     * Stays null when the application returns no companies, and searches then receive null.
     */
    private String[] cids;                          // 회사 Cid 목록

    @Override
    protected View getViewForObject(Object completion)
    {
        // Assumes every token object is an OrgSelectedPerson; any other type throws
        // ClassCastException.
        return getViewForPerson((OrgSelectedPerson) completion);
    }

    @Override
    protected Object defaultObject(String completionText)
    {
        // Returns null when nothing matches the text.
        return findPerson(completionText);
    }

    public EmpPartCompletionView(Context context)
    {
        super(context);
        setArrCid(context);
    }

    public EmpPartCompletionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setArrCid(context);
    }

    public EmpPartCompletionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setArrCid(context);
    }

    private void setArrCid(Context context)
    {
        NextSContext nextSContext = ((BizboxNextApplication)context.getApplicationContext()).getNextSContext();
        ArrayList<CompInfo> companyInfoList = BizboxNextApplication.getCompInfoList(nextSContext, context);
        // A null or empty company list leaves cids untouched.
        if (companyInfoList != null && !companyInfoList.isEmpty())
        {
            cids = new String[companyInfoList.size()];
            for (int i = 0; i < companyInfoList.size(); i++)
            {
                cids[i] = companyInfoList.get(i).getCid();
            }
        }
    }

    protected View getViewForPerson(OrgSelectedPerson person)
    {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the parent for its layout parameters but not attached to it.
        TextView view = (TextView) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        // A null or empty name shows the unknown string instead.
        if ((person.getName() != null) && (person.getName().length() >= 1))
        {

            view.setText(person.getName());
        }
        else
        {
            view.setText(getContext().getString(R.string.unknown));
        }
        return view;
    }

    /*
     * 직원/회사/부서 검색
     */
    protected OrgSelectedPerson findPerson(String text)
    {
        OrgSelectedPerson person;
        // A single suggestion wins outright, without checking that it matches the text.
        if ((getAdapter() != null) && (getAdapter().getCount() == 1))
        {
            return (OrgSelectedPerson) getAdapter().getItem(0);
        }

        // 사원 선택
        OrganizeHelper helper = OrganizeHelper.getInstance(getContext(), OrganizeHelper.ListMode.MESSENGER);
        ArrayList<EmployeeInfo> emps = helper.findEmployees(cids, text);
        EmployeeInfo empInfo = null;
        // Only a unique employee match is accepted; zero or several matches fall through to the
        // company search.
        if (emps != null && emps.size() == 1)
        {
            empInfo = emps.get(0);
        }

        if (empInfo != null)
        {
            return new OrgSelectedPerson(empInfo);
        }

        // 회사 검색
        ArrayList<CompInfo> arrComp = helper.queryCompanies(cids);
        if (arrComp != null && !arrComp.isEmpty())
        {
            for (CompInfo com : arrComp)
            {
                if (StringUtils.isNotEmpty(com.getCname()))
                {
                    // Company names must equal the text exactly, case included, and the first
                    // match becomes a token with null as its third argument.
                    if (com.getCname().equals(text))
                    {
                        person = new OrgSelectedPerson(com.getCname(), com.getCid(), null);
                        return person;
                    }
                }
            }
        }

        // 부서 검색
        Cursor departmentCursor = null;
        try
        {
            departmentCursor = helper.getSearchDepartmentInfoCursor(cids, text, false);
            if (departmentCursor != null && departmentCursor.getCount() > 0)
            {
                // The count check guarantees a first row, so the do-while reads it before
                // advancing.
                departmentCursor.moveToFirst();
                do
                {
                    PartInfo partInfo = new PartInfo(departmentCursor, helper);
                    if (StringUtils.isNotEmpty(partInfo.getPname()))
                    {
                        // The first department whose name equals the text exactly is returned with
                        // its Cid and Pid.
                        if (partInfo.getPname().equals(text))
                        {
                            person = new OrgSelectedPerson(partInfo.getPname(), partInfo.getCid(), partInfo.getPid());
                            return person;
                        }
                    }
                } while (departmentCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on every exit, including the early return inside the loop, so the cursor is
            // always closed.
            if (departmentCursor != null)
            {
                departmentCursor.close();
            }
        }

        // Reached when no employee, company or department matched, or when the department search
        // threw.
        return null;
    }

}
