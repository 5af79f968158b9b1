/*
 * Holds one option entry (ids, name, level, group, selected value and a raw value) and reads the
 * raw value in whichever shape the option uses: a "1"/"Y" flag, an integer code, file download and
 * document viewer permissions (one entry or a per-module list), or per-module upload limits. JSON
 * shapes are parsed through JsonUtils on first use and cached in one field per shape.
 * Module-scoped checks pick the first entry whose module code equals strFilePathSeq. Failed checks
 * can show an alert through DialogHelper and, when isFinish is set, close the activity once the
 * alert is dismissed.
 */
package com.ixriren.bizbox.next.tab.main.data;

import android.app.Activity;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Iterator;

public class OptionData
{
	/**
	 * 업로드 제한 없음
	 */
	public final static int ATTACH_UNLIMITED 		= 0;
	/**
	 * 업로드 제한 - 총 용량 제한
	 */
	public final static int ATTACH_TOTAL_SIZE 	= ATTACH_UNLIMITED + 1;
	/**
	 * 업로드 제한 - 항목 총 개수 제한
	 */
	public final static int ATTACH_ITEM_COUNT 	= ATTACH_TOTAL_SIZE + 1;
	/**
	 * 업로드 제한 - 항목 개당 용량 제한
	 */
	public final static int ATTACH_ITEM_SIZE 	= ATTACH_ITEM_COUNT + 1;
	// 파일 뷰어 및 다운로드
	public final static int FILE_DOWNLOAD 	= 1;
	/**
	 * Viewer type codes for nViewerType; they share numbers with the ATTACH_ codes (1 and 2), so
	 * the two sets must not be mixed.
	 */
	public final static int DOC_DIRECT_VIEWER 	= FILE_DOWNLOAD + 1;
	
	/**
	 * Codes seeEmployeeType can return; NOLIMIT is also its fallback.
	 */
	public final static int SEE_EMPLOYEE_NOLIMIT 	= 0;
	public final static int SEE_EMPLOYEE_POSITION 	= 1;
	public final static int SEE_EMPLOYEE_DUTY 		= 2;
	
	private String optionId;
	private String optionNm;
	private String pOptionId;
	private String optionLevel;
	private String optionGroup;
	private String selectValue;
	/**
	 * Kept as Object and passed raw to JsonUtils; getOptionValue casts to String with no catch, so
	 * it throws for any other type, while the flag and int readers catch that and return their
	 * defaults.
	 */
	private Object optionValue;
	
	/**
	 * Lazy parse caches, filled on first use and never reset, so calling setOptionValue after a
	 * check does not change later results.
	 */
	private OptionData_FileViewer m_dataFileViewer;
	private ArrayList<OptionData_FileViewer> m_arrFileViewerOrDown;
	
	private ArrayList<OptionData_UploadLimit> m_arrUploadFileLimitData;
	
	
	public void setOptionId(String optionId)
	{
		this.optionId = optionId;
	}
	public String getOptionId()
	{
		return optionId;
	}
	public void setOptionNm(String optionNm)
	{
		this.optionNm = optionNm;
	}
	public String getOptionNm()
	{
		return optionNm;
	}
	public void setpOptionId(String pOptionId)
	{
		this.pOptionId = pOptionId;
	}
	public String getpOptionId()
	{
		return pOptionId;
	}
	public void setOptionLevel(String optionLevel)
	{
		this.optionLevel = optionLevel;
	}
	public String getOptionLevel()
	{
		return optionLevel;
	}
	public void setOptionGroup(String optionGroup)
	{
		this.optionGroup = optionGroup;
	}
	public String getOptionGroup()
	{
		return optionGroup;
	}
	public void setSelectValue(String selectValue)
	{
		this.selectValue = selectValue;
	}
	public String getSelectValue()
	{
		return selectValue;
	}
	public void setOptionValue(Object optionValue) 
	{
		this.optionValue = optionValue;
	}
	public String getOptionValue() 
	{
		return (String)optionValue;
	}
	
	
	/**
	 * True only for exactly "1" or "Y"; any other string gives false, but a null or non-String
	 * value throws inside the try and the option counts as enabled.
	 */
	public boolean isEnableYn()
	{
		try
		{
			String strValue = (String)optionValue;
			AppLog.logVerbose(OptionData.class.getSimpleName(), "- - - - - isEnableYn() strValue:" + strValue);
			
			return strValue.equals("1") || strValue.equals("Y") ? true : false; 
		} 
		catch (Exception ex)
		{
		}
		
		return true;
	}
	
	/**
	 * FILE_DOWNLOAD reads fileDown and DOC_DIRECT_VIEWER reads docViewer, each enabled only when
	 * equal to "1", and the DRM flag in context turns the viewer off regardless. A parse failure,
	 * a null field or any other viewer type falls through to the default at the end.
	 */
	public boolean isEnableViewer(final Activity activity, int nViewerType, boolean bShowAlert, boolean isFinish, NextSContext context)
	{
		try
		{
			if(m_dataFileViewer == null)
				m_dataFileViewer = JsonUtils.fromJson(optionValue, OptionData_FileViewer.class);
			
			if(m_dataFileViewer != null) 
			{
				if(FILE_DOWNLOAD == nViewerType)
				{
					boolean bEnable = m_dataFileViewer.getFileDown().equals("1");
					
					// The alert is shown only for a blocked download, never for the viewer.
					if(bEnable == false && bShowAlert == true)
					{
						if(isFinish)
						{
							DialogHelper.showDialog(activity, null, activity.getString(R.string.disalble_attach_file_download_viewer), new DismissCallback() {
								@Override
								public void onDismiss() {
									activity.finish();
								}
							});
						}
						else
						{
							DialogHelper.showDialog(activity, null, activity.getString(R.string.disalble_attach_file_download_viewer));
						}
					}
					
					return bEnable;
				}
				else if(DOC_DIRECT_VIEWER == nViewerType)
				{
					// DRM 파일 사용인 경우
					if( context.isMobileId_From_DrmFileUse() == true ) {
						return false;
					} else {
						return m_dataFileViewer.getDocViewer().equals("1");
					}
				}
			}
		} 
		catch (Exception ex)
		{
		}
		
		// Default is allowed, except the document viewer under DRM: DOC_DIRECT_VIEWER with DRM
		// gives !true || false = false, FILE_DOWNLOAD with DRM gives false || true = true.
		return ( !context.isMobileId_From_DrmFileUse() || DOC_DIRECT_VIEWER != nViewerType );  
	}
	
	/**
	 * 모듈 코드(strFilePathSeq)에 해당하는 파일 다운로드 / 문서 뷰어 사용 여부를 확인한다.
	 */
	public boolean isEnableViewer(final Activity activity, String strFilePathSeq, int nViewerType, boolean bShowAlert, boolean isFinish, NextSContext context)
	{
		try
		{
			if(m_arrFileViewerOrDown == null)
			{
				// Cached in the field the module-scoped isEnableViewerBoth also uses, so whichever
				// runs first parses for both.
				m_arrFileViewerOrDown = JsonUtils.fromJson(optionValue, new TypeReference<ArrayList<OptionData_FileViewer>>() {});
			}
			
			OptionData_FileViewer dataFileview = null;
			
			if(m_arrFileViewerOrDown != null && !m_arrFileViewerOrDown.isEmpty())
			{
				for(OptionData_FileViewer data : m_arrFileViewerOrDown)
				{
					if(strFilePathSeq.equals(data.getModuleCode()))
					{
						dataFileview = data;
						break;
					}
				}
			}

			AppLog.debug("OptionData", "isEnableViewer() OneSide strFilePathSeq:" + strFilePathSeq + ", m_arrFileViewerOrDown.size:" + m_arrFileViewerOrDown.size() + ", nViewerType:" + nViewerType);
			
			if(dataFileview != null) 
			{
				if(FILE_DOWNLOAD == nViewerType)
				{
					boolean bEnable = dataFileview.getFileDown().equals("1");
					
					if(bEnable == false && bShowAlert == true)
					{
						if(isFinish)
						{
							DialogHelper.showDialog(activity, null, activity.getString(R.string.disalble_attach_file_download_viewer), new DismissCallback() {
								@Override
								public void onDismiss() {
									activity.finish();
								}
							});
						}
						else
						{
							DialogHelper.showDialog(activity, null, activity.getString(R.string.disalble_attach_file_download_viewer));
						}
					}
					
					return bEnable;
				}
				else if(DOC_DIRECT_VIEWER == nViewerType)
				{
					// DRM 파일 사용인 경우
					if( context.isMobileId_From_DrmFileUse() == true ) {
						return false;
					} else {
						return dataFileview.getDocViewer().equals("1");
					}
				}
			}
		} 
		catch (Exception ex)
		{
		}

		return ( !context.isMobileId_From_DrmFileUse() || DOC_DIRECT_VIEWER != nViewerType );
	}
	
	/**
	 * Returns false only when download and viewer are both off, after the optional alert; e.g.
	 * fileDown "0", docViewer "1" with DRM on gives false. A parse failure returns true.
	 */
	public boolean isEnableViewerBoth(final Activity activity, boolean  bShowAlert, boolean isFinish, NextSContext context)
	{
		try
		{
			if(m_dataFileViewer == null)
				m_dataFileViewer = JsonUtils.fromJson(optionValue, OptionData_FileViewer.class);
			
			if(m_dataFileViewer != null) 
			{
				boolean bEnable1 = m_dataFileViewer.getFileDown().equals("1");
				boolean bEnable2 = m_dataFileViewer.getDocViewer().equals("1");
				
				// DRM 파일 사용인 경우 문서 Viewer 무조건 off
				if( context.isMobileId_From_DrmFileUse() == true ) {
					bEnable2 = false;
				}
				
				if(bEnable1 == false && bEnable2 == false)
				{
					if(bShowAlert == true)
					{
						if(isFinish)
						{
							DialogHelper.showDialog(activity, null, activity.getString(R.string.disalble_attach_file_download_viewer), new DismissCallback() {
								@Override
								public void onDismiss() {
									activity.finish();
								}
							});
						}
						else
						{
							DialogHelper.showDialog(activity, null, activity.getString(R.string.disalble_attach_file_download_viewer));
						}
					}
					
					return false;
				}
			}
		} 
		catch (Exception ex)
		{
		}
		
		return true;
	}
	
	/**
	 * 모듈 코드(strFilePathSeq)에 해당하는 파일 다운로드 또는 문서 뷰어 중 하나라도 사용 가능한지 확인한다.
	 */
	public boolean isEnableViewerBoth(final Activity activity, String strFilePathSeq, boolean  bShowAlert, boolean isFinish, NextSContext context)
	{
		try
		{
			if(m_arrFileViewerOrDown == null)
			{
				m_arrFileViewerOrDown = JsonUtils.fromJson(optionValue, new TypeReference<ArrayList<OptionData_FileViewer>>() {});
			}

			AppLog.debug("OptionData", "isEnableViewer() Both strFilePathSeq:" + strFilePathSeq + ", m_arrFileViewerOrDown.size:" + m_arrFileViewerOrDown.size());
			
			OptionData_FileViewer dataFileview = null;
			if(m_arrFileViewerOrDown != null && !m_arrFileViewerOrDown.isEmpty())
			{
				for(OptionData_FileViewer data : m_arrFileViewerOrDown)
				{
					if(strFilePathSeq.equals(data.getModuleCode()))
					{
						dataFileview = data;
						break;
					}
				}
			}
			
			if(dataFileview != null) 
			{
				boolean bEnable1 = dataFileview.getFileDown().equals("1");
				boolean bEnable2 = dataFileview.getDocViewer().equals("1");

				// DRM 파일 사용인 경우 문서 Viewer 무조건 off
				if( context.isMobileId_From_DrmFileUse() == true ) {
					bEnable2 = false;
				}
				
				if(bEnable1 == false && bEnable2 == false)
				{
					if(bShowAlert == true)
					{
						if(isFinish)
						{
							DialogHelper.showDialog(activity, null, activity.getString(R.string.disalble_attach_file_download_viewer), new DismissCallback() {
								@Override
								public void onDismiss() {
									activity.finish();
								}
							});
						}
						else
						{
							DialogHelper.showDialog(activity, null, activity.getString(R.string.disalble_attach_file_download_viewer));
						}
					}
					
					return false;
				}
			}
		} 
		catch (Exception ex)
		{
		}
		
		return true;
	}
	
	/**
	 * Returns any parsed integer unchecked, not only the SEE_EMPLOYEE_ codes; a null or
	 * non-numeric value gives SEE_EMPLOYEE_NOLIMIT.
	 */
	public int seeEmployeeType()
	{
		int nReturn = SEE_EMPLOYEE_NOLIMIT;
		
		try
		{
			String strVal = (String)optionValue;
			nReturn = Integer.parseInt(strVal);
		} 
		catch (Exception ex)
		{
		}
		
		return nReturn;
	}
	
	/**
	 * 직원생일 조회 권한 유형 (값이 없거나 잘못된 경우 1)
	 * @return
	 */
	public int seeBirthDayType()
	{
		int nReturn = 1;
		
		try
		{
			String strVal = (String)optionValue;
			nReturn = Integer.parseInt(strVal);
		} 
		catch (Exception ex)
		{
		}
		return nReturn;
	}

	/**
	 * Returns the number for one limit type as written for the matching module. It returns 0 when
	 * no module matches, when the type is ATTACH_UNLIMITED or unknown, or when parsing fails, and
	 * 0 is what isFileUploadLimit reads as no limit.
	 */
	public long getLimitValue(String strFilePathSeq, int nLimitType)
	{
		try
		{
			if(m_arrUploadFileLimitData == null)
			{
				m_arrUploadFileLimitData = JsonUtils.fromJson(optionValue, new TypeReference<ArrayList<OptionData_UploadLimit>>() {});
			}
			
			if(m_arrUploadFileLimitData != null && m_arrUploadFileLimitData.size() > 0)
			{
				for(OptionData_UploadLimit item : m_arrUploadFileLimitData)
				{
					AppLog.logVerbose("OptionData","getLimitValue() item.getModuleCode():" + item.getModuleCode() + ", ItemCount:" + item.getlimitFileCount() + ", Total Byte:" + item.gettotalCapac() + ", Item Byte:" + item.getavailCapac());
					
					if(strFilePathSeq.equals(item.getModuleCode()))
					{
						// An unmatched type leaves the switch and the loop moves on to later
						// entries.
						switch(nLimitType)
						{
							case ATTACH_TOTAL_SIZE: return Long.parseLong(item.gettotalCapac());
							case ATTACH_ITEM_COUNT: return Long.parseLong(item.getlimitFileCount());
							case ATTACH_ITEM_SIZE:   return Long.parseLong(item.getavailCapac());
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * Returns true when the files break a limit. The checks run count first, then size per file,
	 * then total size, and stop at the first failure, so at most one alert is shown.
	 */
	public boolean isFileUploadLimit(Activity activity, String strFilePathSeq, ArrayList<AttFileInfo> arrAddFiles, boolean bShowAlert)
	{
		AppLog.logVerbose(getClass().getSimpleName(), "isFileUploadLimit() strFilePathSeq:" + strFilePathSeq + ", bShowAlert:" + bShowAlert);
		
		boolean bLimitFailed = false;
		
		OptionData_UploadLimit itemLimit = getLimitData(strFilePathSeq);	// null 이면, 첨부파일 업로드 제한 없음
		if(itemLimit == null)
			return bLimitFailed;
		
		long lLimitTotalMBSize = 0;
		long lLimitItemCount = 0;
		long lLimitItemMBSize = 0;
		
		// Each limit is parsed on its own, so one bad value leaves only that limit at 0, which
		// turns it off.
		try
		{
			lLimitTotalMBSize = Long.parseLong(itemLimit.gettotalCapac());
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			lLimitItemCount = Long.parseLong(itemLimit.getlimitFileCount());
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			lLimitItemMBSize = Long.parseLong(itemLimit.getavailCapac());
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Limits are in megabytes; e.g. 10 becomes 10 * 1024 * 1024 = 10485760 bytes.
		long lLimitTotalByteSize = lLimitTotalMBSize * 1024L * 1024L;
		long lLimitItemByteSize = lLimitItemMBSize * 1024L * 1024L;
		
		AppLog.logVerbose("OptionData","isFileUploadLimit() lLimitTotalMBSize:" + lLimitTotalMBSize + ", lLimitItemCount:" + lLimitItemCount + ", lLimitItemMBSize:" + lLimitItemMBSize + ", lLimitTotalByteSize:" + lLimitTotalByteSize + ", lLimitItemByteSize:" + lLimitItemByteSize);
		
		// 총 개수 제한
		if(lLimitItemCount != 0 && arrAddFiles.size() > lLimitItemCount)
		{
			// Only strictly more files than the limit fail: with a limit of 5, five pass and six
			// fail. The size checks are skipped.
			bLimitFailed = true;
			
			if(bShowAlert == true)
				DialogHelper.showDialog(activity, null, activity.getString(R.string.limit_attach_item_count, String.valueOf(lLimitItemCount)));
		}
		else
		{
			// File sizes are parsed outside any try, so a non-numeric size throws out of this
			// method.
			long lTotalByteSize = 0;
			// 첨부파일 리스트
			for(AttFileInfo info : arrAddFiles)
			{
				// 첨부파일 개당 용량이 설정된 경우에만 용량 체크
				long lFileSize = Long.parseLong(info.getFileSize());
				// The first oversized file stops the loop and leaves the sum partial, which is why
				// the total check requires !bLimitFailed.
				if(lLimitItemByteSize != 0 && lFileSize > lLimitItemByteSize)
				{
					bLimitFailed = true;
					
					if(bShowAlert == true)
						DialogHelper.showDialog(activity, null, activity.getString(R.string.limit_attach_item_size, lLimitItemMBSize + "MB"));					
					break;
				}
				
				lTotalByteSize += lFileSize;
			}
			
			// E.g. a 10 MB limit with files of 6 MB and 5 MB: 11534336 > 10485760 bytes, so this
			// fails.
			if(!bLimitFailed && lLimitTotalByteSize != 0 && lTotalByteSize > lLimitTotalByteSize)
			{
				bLimitFailed = true;
				
				if(bShowAlert == true)
					DialogHelper.showDialog(activity, null, activity.getString(R.string.limit_attach_total_size, lLimitTotalMBSize + "MB"));
			}
		}
		
		return bLimitFailed;
	}
	
	/**
	 * Returns the first entry whose module code equals strFilePathSeq, or null when none matches
	 * or parsing fails.
	 */
	private OptionData_UploadLimit getLimitData(String strFilePathSeq)
	{
		try
		{
			if(m_arrUploadFileLimitData == null)
			{
				m_arrUploadFileLimitData = JsonUtils.fromJson(optionValue, new TypeReference<ArrayList<OptionData_UploadLimit>>() {});
			}
			
			if(m_arrUploadFileLimitData != null && m_arrUploadFileLimitData.size() > 0)
			{
				for(OptionData_UploadLimit item : m_arrUploadFileLimitData)
				{
					if(strFilePathSeq.equals(item.getModuleCode()))
						return item;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
}
