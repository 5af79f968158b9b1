/*
 * Loads position or duty entries for a company through OrganizeHelper and returns them as a list
 * that is never null. When the company has no rows, the same query runs again with company id "0".
 */
package com.ixriren.bizbox.next.tab.organize.data;

import android.content.Context;
import android.database.Cursor;

import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.ArrayList;

public class SchDataBase {
	public ArrayList<PositionDutyData> getPositionDutyList(Context context, String strCoId, String strType)
	{
		OrganizeHelper mOrgHelper = OrganizeHelper.getInstance(context);
		Cursor cur = null;
		
		ArrayList<PositionDutyData> listData = new ArrayList<PositionDutyData>();
		
		try {
			cur = mOrgHelper.getPositionDutyCursor(strCoId, strType);
			
			// getCount is checked first so that the do-while loop reads a first row only when one
			// exists.
			if(cur != null && cur.getCount() > 0)
			{
				cur.moveToFirst();
				do
				{
					listData.add(new PositionDutyData(cur));
				}while(cur.moveToNext());
				
			}else
			{
				// The first cursor is closed before cur is reassigned, so only one cursor is open
				// at a time and the finally block closes whichever is last.
				if(cur != null)
				{
					cur.close();
				}
				cur = null;
				
				// 결과가 없으면 "0"으로 다시 쿼리
				cur = mOrgHelper.getPositionDutyCursor("0", strType);
				if(cur != null && cur.getCount() > 0)
				{
					cur.moveToFirst();
					do
					{
						listData.add(new PositionDutyData(cur));
					}while(cur.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cur != null)
				cur.close();
		}
		return listData;
	}
}
